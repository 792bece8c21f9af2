package com.unity3d.player.push.other.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Admodel {
  private Admodel() {}
  public interface UserContextOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>int32 time_zone = 1;</code>
     */
    int getTimeZone();

    /**
     * <pre>
     * 切流时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    long getTimestamp();

    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    String getReqId();
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    ByteString
        getReqIdBytes();

    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    String getAdFormat();
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    ByteString
        getAdFormatBytes();

    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    String getNetwork();
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    ByteString
        getNetworkBytes();

    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    String getIp();
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    ByteString
        getIpBytes();

    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    String getIsFirstAd();
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    ByteString
        getIsFirstAdBytes();

    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    String getIsColdStart();
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    ByteString
        getIsColdStartBytes();

    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    String getOs();
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    ByteString
        getOsBytes();

    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    String getExtra();
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    ByteString
        getExtraBytes();

    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    String getExpName();
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    ByteString
        getExpNameBytes();

    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    String getRankExpName();
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    ByteString
        getRankExpNameBytes();

    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    String getCountry();
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    ByteString
        getCountryBytes();

    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    String getDeviceModel();
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    ByteString
        getDeviceModelBytes();

    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    String getCity();
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    ByteString
        getCityBytes();

    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    String getOsVer();
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    ByteString
        getOsVerBytes();

    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    String getAppVer();
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    ByteString
        getAppVerBytes();

    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    String getManufacturer();
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    ByteString
        getManufacturerBytes();

    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    String getSystemLanguage();
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    ByteString
        getSystemLanguageBytes();

    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    String getRam();
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    ByteString
        getRamBytes();

    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    String getCarrier();
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    ByteString
        getCarrierBytes();

    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    String getCpu();
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    ByteString
        getCpuBytes();

    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    String getDisk();
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    ByteString
        getDiskBytes();
  }
  /**
   * Protobuf type {@code admodel.UserContext}
   */
  public  static final class UserContext extends
      GeneratedMessageLite<
          UserContext, UserContext.Builder> implements
      UserContextOrBuilder {
    private UserContext() {
      reqId_ = "";
      adFormat_ = "";
      network_ = "";
      ip_ = "";
      isFirstAd_ = "";
      isColdStart_ = "";
      os_ = "";
      extra_ = "";
      expName_ = "";
      rankExpName_ = "";
      country_ = "";
      deviceModel_ = "";
      city_ = "";
      osVer_ = "";
      appVer_ = "";
      manufacturer_ = "";
      systemLanguage_ = "";
      ram_ = "";
      carrier_ = "";
      cpu_ = "";
      disk_ = "";
    }
    public static final int TIME_ZONE_FIELD_NUMBER = 1;
    private int timeZone_;
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>int32 time_zone = 1;</code>
     */
    @Override
    public int getTimeZone() {
      return timeZone_;
    }
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>int32 time_zone = 1;</code>
     */
    private void setTimeZone(int value) {
      
      timeZone_ = value;
    }
    /**
     * <pre>
     * 时区
     * </pre>
     *
     * <code>int32 time_zone = 1;</code>
     */
    private void clearTimeZone() {
      
      timeZone_ = 0;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;
    /**
     * <pre>
     * 切流时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    @Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <pre>
     * 切流时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }
    /**
     * <pre>
     * 切流时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0L;
    }

    public static final int REQ_ID_FIELD_NUMBER = 3;
    private String reqId_;
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    @Override
    public String getReqId() {
      return reqId_;
    }
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    @Override
    public ByteString
        getReqIdBytes() {
      return ByteString.copyFromUtf8(reqId_);
    }
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    private void setReqId(
        String value) {
      value.getClass();
  
      reqId_ = value;
    }
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    private void clearReqId() {
      
      reqId_ = getDefaultInstance().getReqId();
    }
    /**
     * <pre>
     * 请求ID
     * </pre>
     *
     * <code>string req_id = 3;</code>
     */
    private void setReqIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      reqId_ = value.toStringUtf8();

    }

    public static final int AD_FORMAT_FIELD_NUMBER = 4;
    private String adFormat_;
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    @Override
    public String getAdFormat() {
      return adFormat_;
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    @Override
    public ByteString
        getAdFormatBytes() {
      return ByteString.copyFromUtf8(adFormat_);
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    private void setAdFormat(
        String value) {
      value.getClass();
  
      adFormat_ = value;
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    private void clearAdFormat() {
      
      adFormat_ = getDefaultInstance().getAdFormat();
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 4;</code>
     */
    private void setAdFormatBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      adFormat_ = value.toStringUtf8();

    }

    public static final int NETWORK_FIELD_NUMBER = 5;
    private String network_;
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    @Override
    public String getNetwork() {
      return network_;
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    @Override
    public ByteString
        getNetworkBytes() {
      return ByteString.copyFromUtf8(network_);
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    private void setNetwork(
        String value) {
      value.getClass();
  
      network_ = value;
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    private void clearNetwork() {
      
      network_ = getDefaultInstance().getNetwork();
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     *
     * <code>string network = 5;</code>
     */
    private void setNetworkBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      network_ = value.toStringUtf8();

    }

    public static final int IP_FIELD_NUMBER = 6;
    private String ip_;
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    @Override
    public String getIp() {
      return ip_;
    }
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    @Override
    public ByteString
        getIpBytes() {
      return ByteString.copyFromUtf8(ip_);
    }
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    private void setIp(
        String value) {
      value.getClass();
  
      ip_ = value;
    }
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    private void clearIp() {
      
      ip_ = getDefaultInstance().getIp();
    }
    /**
     * <pre>
     * ip
     * </pre>
     *
     * <code>string ip = 6;</code>
     */
    private void setIpBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      ip_ = value.toStringUtf8();

    }

    public static final int IS_FIRST_AD_FIELD_NUMBER = 7;
    private String isFirstAd_;
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    @Override
    public String getIsFirstAd() {
      return isFirstAd_;
    }
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    @Override
    public ByteString
        getIsFirstAdBytes() {
      return ByteString.copyFromUtf8(isFirstAd_);
    }
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    private void setIsFirstAd(
        String value) {
      value.getClass();
  
      isFirstAd_ = value;
    }
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    private void clearIsFirstAd() {
      
      isFirstAd_ = getDefaultInstance().getIsFirstAd();
    }
    /**
     * <pre>
     * 是否首次广告
     * </pre>
     *
     * <code>string is_first_ad = 7;</code>
     */
    private void setIsFirstAdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      isFirstAd_ = value.toStringUtf8();

    }

    public static final int IS_COLD_START_FIELD_NUMBER = 8;
    private String isColdStart_;
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    @Override
    public String getIsColdStart() {
      return isColdStart_;
    }
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    @Override
    public ByteString
        getIsColdStartBytes() {
      return ByteString.copyFromUtf8(isColdStart_);
    }
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    private void setIsColdStart(
        String value) {
      value.getClass();
  
      isColdStart_ = value;
    }
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    private void clearIsColdStart() {
      
      isColdStart_ = getDefaultInstance().getIsColdStart();
    }
    /**
     * <pre>
     * 是否冷启动
     * </pre>
     *
     * <code>string is_cold_start = 8;</code>
     */
    private void setIsColdStartBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      isColdStart_ = value.toStringUtf8();

    }

    public static final int OS_FIELD_NUMBER = 9;
    private String os_;
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    @Override
    public String getOs() {
      return os_;
    }
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    @Override
    public ByteString
        getOsBytes() {
      return ByteString.copyFromUtf8(os_);
    }
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    private void setOs(
        String value) {
      value.getClass();
  
      os_ = value;
    }
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    private void clearOs() {
      
      os_ = getDefaultInstance().getOs();
    }
    /**
     * <pre>
     * 操作系统
     * </pre>
     *
     * <code>string os = 9;</code>
     */
    private void setOsBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      os_ = value.toStringUtf8();

    }

    public static final int EXTRA_FIELD_NUMBER = 10;
    private String extra_;
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    @Override
    public String getExtra() {
      return extra_;
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    @Override
    public ByteString
        getExtraBytes() {
      return ByteString.copyFromUtf8(extra_);
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    private void setExtra(
        String value) {
      value.getClass();
  
      extra_ = value;
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    private void clearExtra() {
      
      extra_ = getDefaultInstance().getExtra();
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>string extra = 10;</code>
     */
    private void setExtraBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      extra_ = value.toStringUtf8();

    }

    public static final int EXP_NAME_FIELD_NUMBER = 11;
    private String expName_;
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    @Override
    public String getExpName() {
      return expName_;
    }
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    @Override
    public ByteString
        getExpNameBytes() {
      return ByteString.copyFromUtf8(expName_);
    }
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    private void setExpName(
        String value) {
      value.getClass();
  
      expName_ = value;
    }
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    private void clearExpName() {
      
      expName_ = getDefaultInstance().getExpName();
    }
    /**
     * <pre>
     * 用户桶信息
     * </pre>
     *
     * <code>string exp_name = 11;</code>
     */
    private void setExpNameBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      expName_ = value.toStringUtf8();

    }

    public static final int RANK_EXP_NAME_FIELD_NUMBER = 12;
    private String rankExpName_;
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    @Override
    public String getRankExpName() {
      return rankExpName_;
    }
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    @Override
    public ByteString
        getRankExpNameBytes() {
      return ByteString.copyFromUtf8(rankExpName_);
    }
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    private void setRankExpName(
        String value) {
      value.getClass();
  
      rankExpName_ = value;
    }
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    private void clearRankExpName() {
      
      rankExpName_ = getDefaultInstance().getRankExpName();
    }
    /**
     * <pre>
     * 用户rank桶信息
     * </pre>
     *
     * <code>string rank_exp_name = 12;</code>
     */
    private void setRankExpNameBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      rankExpName_ = value.toStringUtf8();

    }

    public static final int COUNTRY_FIELD_NUMBER = 13;
    private String country_;
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    @Override
    public String getCountry() {
      return country_;
    }
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    @Override
    public ByteString
        getCountryBytes() {
      return ByteString.copyFromUtf8(country_);
    }
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    private void setCountry(
        String value) {
      value.getClass();
  
      country_ = value;
    }
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    private void clearCountry() {
      
      country_ = getDefaultInstance().getCountry();
    }
    /**
     * <pre>
     * 用户所属国家
     * </pre>
     *
     * <code>string country = 13;</code>
     */
    private void setCountryBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      country_ = value.toStringUtf8();

    }

    public static final int DEVICE_MODEL_FIELD_NUMBER = 14;
    private String deviceModel_;
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    @Override
    public String getDeviceModel() {
      return deviceModel_;
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    @Override
    public ByteString
        getDeviceModelBytes() {
      return ByteString.copyFromUtf8(deviceModel_);
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    private void setDeviceModel(
        String value) {
      value.getClass();
  
      deviceModel_ = value;
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    private void clearDeviceModel() {
      
      deviceModel_ = getDefaultInstance().getDeviceModel();
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     *
     * <code>string device_model = 14;</code>
     */
    private void setDeviceModelBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      deviceModel_ = value.toStringUtf8();

    }

    public static final int CITY_FIELD_NUMBER = 15;
    private String city_;
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    @Override
    public String getCity() {
      return city_;
    }
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    @Override
    public ByteString
        getCityBytes() {
      return ByteString.copyFromUtf8(city_);
    }
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    private void setCity(
        String value) {
      value.getClass();
  
      city_ = value;
    }
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    private void clearCity() {
      
      city_ = getDefaultInstance().getCity();
    }
    /**
     * <pre>
     * 所在城市
     * </pre>
     *
     * <code>string city = 15;</code>
     */
    private void setCityBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      city_ = value.toStringUtf8();

    }

    public static final int OS_VER_FIELD_NUMBER = 16;
    private String osVer_;
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    @Override
    public String getOsVer() {
      return osVer_;
    }
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    @Override
    public ByteString
        getOsVerBytes() {
      return ByteString.copyFromUtf8(osVer_);
    }
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    private void setOsVer(
        String value) {
      value.getClass();
  
      osVer_ = value;
    }
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    private void clearOsVer() {
      
      osVer_ = getDefaultInstance().getOsVer();
    }
    /**
     * <pre>
     * 操作系统版本
     * </pre>
     *
     * <code>string os_ver = 16;</code>
     */
    private void setOsVerBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      osVer_ = value.toStringUtf8();

    }

    public static final int APP_VER_FIELD_NUMBER = 17;
    private String appVer_;
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    @Override
    public String getAppVer() {
      return appVer_;
    }
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    @Override
    public ByteString
        getAppVerBytes() {
      return ByteString.copyFromUtf8(appVer_);
    }
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    private void setAppVer(
        String value) {
      value.getClass();
  
      appVer_ = value;
    }
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    private void clearAppVer() {
      
      appVer_ = getDefaultInstance().getAppVer();
    }
    /**
     * <pre>
     * APP版本信息
     * </pre>
     *
     * <code>string app_ver = 17;</code>
     */
    private void setAppVerBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      appVer_ = value.toStringUtf8();

    }

    public static final int MANUFACTURER_FIELD_NUMBER = 18;
    private String manufacturer_;
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    @Override
    public String getManufacturer() {
      return manufacturer_;
    }
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    @Override
    public ByteString
        getManufacturerBytes() {
      return ByteString.copyFromUtf8(manufacturer_);
    }
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    private void setManufacturer(
        String value) {
      value.getClass();
  
      manufacturer_ = value;
    }
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    private void clearManufacturer() {
      
      manufacturer_ = getDefaultInstance().getManufacturer();
    }
    /**
     * <pre>
     * 手机厂商
     * </pre>
     *
     * <code>string manufacturer = 18;</code>
     */
    private void setManufacturerBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      manufacturer_ = value.toStringUtf8();

    }

    public static final int SYSTEM_LANGUAGE_FIELD_NUMBER = 19;
    private String systemLanguage_;
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    @Override
    public String getSystemLanguage() {
      return systemLanguage_;
    }
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    @Override
    public ByteString
        getSystemLanguageBytes() {
      return ByteString.copyFromUtf8(systemLanguage_);
    }
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    private void setSystemLanguage(
        String value) {
      value.getClass();
  
      systemLanguage_ = value;
    }
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    private void clearSystemLanguage() {
      
      systemLanguage_ = getDefaultInstance().getSystemLanguage();
    }
    /**
     * <pre>
     * 系统当前语言
     * </pre>
     *
     * <code>string system_language = 19;</code>
     */
    private void setSystemLanguageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      systemLanguage_ = value.toStringUtf8();

    }

    public static final int RAM_FIELD_NUMBER = 20;
    private String ram_;
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    @Override
    public String getRam() {
      return ram_;
    }
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    @Override
    public ByteString
        getRamBytes() {
      return ByteString.copyFromUtf8(ram_);
    }
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    private void setRam(
        String value) {
      value.getClass();
  
      ram_ = value;
    }
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    private void clearRam() {
      
      ram_ = getDefaultInstance().getRam();
    }
    /**
     * <pre>
     * ram
     * </pre>
     *
     * <code>string ram = 20;</code>
     */
    private void setRamBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      ram_ = value.toStringUtf8();

    }

    public static final int CARRIER_FIELD_NUMBER = 21;
    private String carrier_;
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    @Override
    public String getCarrier() {
      return carrier_;
    }
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    @Override
    public ByteString
        getCarrierBytes() {
      return ByteString.copyFromUtf8(carrier_);
    }
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    private void setCarrier(
        String value) {
      value.getClass();
  
      carrier_ = value;
    }
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    private void clearCarrier() {
      
      carrier_ = getDefaultInstance().getCarrier();
    }
    /**
     * <pre>
     * 运营商
     * </pre>
     *
     * <code>string carrier = 21;</code>
     */
    private void setCarrierBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      carrier_ = value.toStringUtf8();

    }

    public static final int CPU_FIELD_NUMBER = 22;
    private String cpu_;
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    @Override
    public String getCpu() {
      return cpu_;
    }
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    @Override
    public ByteString
        getCpuBytes() {
      return ByteString.copyFromUtf8(cpu_);
    }
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    private void setCpu(
        String value) {
      value.getClass();
  
      cpu_ = value;
    }
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    private void clearCpu() {
      
      cpu_ = getDefaultInstance().getCpu();
    }
    /**
     * <pre>
     * cpu
     * </pre>
     *
     * <code>string cpu = 22;</code>
     */
    private void setCpuBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      cpu_ = value.toStringUtf8();

    }

    public static final int DISK_FIELD_NUMBER = 23;
    private String disk_;
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    @Override
    public String getDisk() {
      return disk_;
    }
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    @Override
    public ByteString
        getDiskBytes() {
      return ByteString.copyFromUtf8(disk_);
    }
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    private void setDisk(
        String value) {
      value.getClass();
  
      disk_ = value;
    }
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    private void clearDisk() {
      
      disk_ = getDefaultInstance().getDisk();
    }
    /**
     * <pre>
     * disk
     * </pre>
     *
     * <code>string disk = 23;</code>
     */
    private void setDiskBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      disk_ = value.toStringUtf8();

    }

    public static UserContext parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserContext parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserContext parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserContext parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserContext parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserContext parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserContext parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserContext parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserContext parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserContext parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserContext parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserContext parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UserContext prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code admodel.UserContext}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserContext, Builder> implements
        UserContextOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>int32 time_zone = 1;</code>
       */
      @Override
      public int getTimeZone() {
        return instance.getTimeZone();
      }
      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>int32 time_zone = 1;</code>
       */
      public Builder setTimeZone(int value) {
        copyOnWrite();
        instance.setTimeZone(value);
        return this;
      }
      /**
       * <pre>
       * 时区
       * </pre>
       *
       * <code>int32 time_zone = 1;</code>
       */
      public Builder clearTimeZone() {
        copyOnWrite();
        instance.clearTimeZone();
        return this;
      }

      /**
       * <pre>
       * 切流时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      @Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <pre>
       * 切流时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <pre>
       * 切流时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string req_id = 3;</code>
       */
      @Override
      public String getReqId() {
        return instance.getReqId();
      }
      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string req_id = 3;</code>
       */
      @Override
      public ByteString
          getReqIdBytes() {
        return instance.getReqIdBytes();
      }
      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string req_id = 3;</code>
       */
      public Builder setReqId(
          String value) {
        copyOnWrite();
        instance.setReqId(value);
        return this;
      }
      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string req_id = 3;</code>
       */
      public Builder clearReqId() {
        copyOnWrite();
        instance.clearReqId();
        return this;
      }
      /**
       * <pre>
       * 请求ID
       * </pre>
       *
       * <code>string req_id = 3;</code>
       */
      public Builder setReqIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setReqIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 4;</code>
       */
      @Override
      public String getAdFormat() {
        return instance.getAdFormat();
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 4;</code>
       */
      @Override
      public ByteString
          getAdFormatBytes() {
        return instance.getAdFormatBytes();
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 4;</code>
       */
      public Builder setAdFormat(
          String value) {
        copyOnWrite();
        instance.setAdFormat(value);
        return this;
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 4;</code>
       */
      public Builder clearAdFormat() {
        copyOnWrite();
        instance.clearAdFormat();
        return this;
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 4;</code>
       */
      public Builder setAdFormatBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAdFormatBytes(value);
        return this;
      }

      /**
       * <pre>
       * 网络类型
       * </pre>
       *
       * <code>string network = 5;</code>
       */
      @Override
      public String getNetwork() {
        return instance.getNetwork();
      }
      /**
       * <pre>
       * 网络类型
       * </pre>
       *
       * <code>string network = 5;</code>
       */
      @Override
      public ByteString
          getNetworkBytes() {
        return instance.getNetworkBytes();
      }
      /**
       * <pre>
       * 网络类型
       * </pre>
       *
       * <code>string network = 5;</code>
       */
      public Builder setNetwork(
          String value) {
        copyOnWrite();
        instance.setNetwork(value);
        return this;
      }
      /**
       * <pre>
       * 网络类型
       * </pre>
       *
       * <code>string network = 5;</code>
       */
      public Builder clearNetwork() {
        copyOnWrite();
        instance.clearNetwork();
        return this;
      }
      /**
       * <pre>
       * 网络类型
       * </pre>
       *
       * <code>string network = 5;</code>
       */
      public Builder setNetworkBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNetworkBytes(value);
        return this;
      }

      /**
       * <pre>
       * ip
       * </pre>
       *
       * <code>string ip = 6;</code>
       */
      @Override
      public String getIp() {
        return instance.getIp();
      }
      /**
       * <pre>
       * ip
       * </pre>
       *
       * <code>string ip = 6;</code>
       */
      @Override
      public ByteString
          getIpBytes() {
        return instance.getIpBytes();
      }
      /**
       * <pre>
       * ip
       * </pre>
       *
       * <code>string ip = 6;</code>
       */
      public Builder setIp(
          String value) {
        copyOnWrite();
        instance.setIp(value);
        return this;
      }
      /**
       * <pre>
       * ip
       * </pre>
       *
       * <code>string ip = 6;</code>
       */
      public Builder clearIp() {
        copyOnWrite();
        instance.clearIp();
        return this;
      }
      /**
       * <pre>
       * ip
       * </pre>
       *
       * <code>string ip = 6;</code>
       */
      public Builder setIpBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIpBytes(value);
        return this;
      }

      /**
       * <pre>
       * 是否首次广告
       * </pre>
       *
       * <code>string is_first_ad = 7;</code>
       */
      @Override
      public String getIsFirstAd() {
        return instance.getIsFirstAd();
      }
      /**
       * <pre>
       * 是否首次广告
       * </pre>
       *
       * <code>string is_first_ad = 7;</code>
       */
      @Override
      public ByteString
          getIsFirstAdBytes() {
        return instance.getIsFirstAdBytes();
      }
      /**
       * <pre>
       * 是否首次广告
       * </pre>
       *
       * <code>string is_first_ad = 7;</code>
       */
      public Builder setIsFirstAd(
          String value) {
        copyOnWrite();
        instance.setIsFirstAd(value);
        return this;
      }
      /**
       * <pre>
       * 是否首次广告
       * </pre>
       *
       * <code>string is_first_ad = 7;</code>
       */
      public Builder clearIsFirstAd() {
        copyOnWrite();
        instance.clearIsFirstAd();
        return this;
      }
      /**
       * <pre>
       * 是否首次广告
       * </pre>
       *
       * <code>string is_first_ad = 7;</code>
       */
      public Builder setIsFirstAdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIsFirstAdBytes(value);
        return this;
      }

      /**
       * <pre>
       * 是否冷启动
       * </pre>
       *
       * <code>string is_cold_start = 8;</code>
       */
      @Override
      public String getIsColdStart() {
        return instance.getIsColdStart();
      }
      /**
       * <pre>
       * 是否冷启动
       * </pre>
       *
       * <code>string is_cold_start = 8;</code>
       */
      @Override
      public ByteString
          getIsColdStartBytes() {
        return instance.getIsColdStartBytes();
      }
      /**
       * <pre>
       * 是否冷启动
       * </pre>
       *
       * <code>string is_cold_start = 8;</code>
       */
      public Builder setIsColdStart(
          String value) {
        copyOnWrite();
        instance.setIsColdStart(value);
        return this;
      }
      /**
       * <pre>
       * 是否冷启动
       * </pre>
       *
       * <code>string is_cold_start = 8;</code>
       */
      public Builder clearIsColdStart() {
        copyOnWrite();
        instance.clearIsColdStart();
        return this;
      }
      /**
       * <pre>
       * 是否冷启动
       * </pre>
       *
       * <code>string is_cold_start = 8;</code>
       */
      public Builder setIsColdStartBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIsColdStartBytes(value);
        return this;
      }

      /**
       * <pre>
       * 操作系统
       * </pre>
       *
       * <code>string os = 9;</code>
       */
      @Override
      public String getOs() {
        return instance.getOs();
      }
      /**
       * <pre>
       * 操作系统
       * </pre>
       *
       * <code>string os = 9;</code>
       */
      @Override
      public ByteString
          getOsBytes() {
        return instance.getOsBytes();
      }
      /**
       * <pre>
       * 操作系统
       * </pre>
       *
       * <code>string os = 9;</code>
       */
      public Builder setOs(
          String value) {
        copyOnWrite();
        instance.setOs(value);
        return this;
      }
      /**
       * <pre>
       * 操作系统
       * </pre>
       *
       * <code>string os = 9;</code>
       */
      public Builder clearOs() {
        copyOnWrite();
        instance.clearOs();
        return this;
      }
      /**
       * <pre>
       * 操作系统
       * </pre>
       *
       * <code>string os = 9;</code>
       */
      public Builder setOsBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOsBytes(value);
        return this;
      }

      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>string extra = 10;</code>
       */
      @Override
      public String getExtra() {
        return instance.getExtra();
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>string extra = 10;</code>
       */
      @Override
      public ByteString
          getExtraBytes() {
        return instance.getExtraBytes();
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>string extra = 10;</code>
       */
      public Builder setExtra(
          String value) {
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>string extra = 10;</code>
       */
      public Builder clearExtra() {
        copyOnWrite();
        instance.clearExtra();
        return this;
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>string extra = 10;</code>
       */
      public Builder setExtraBytes(
          ByteString value) {
        copyOnWrite();
        instance.setExtraBytes(value);
        return this;
      }

      /**
       * <pre>
       * 用户桶信息
       * </pre>
       *
       * <code>string exp_name = 11;</code>
       */
      @Override
      public String getExpName() {
        return instance.getExpName();
      }
      /**
       * <pre>
       * 用户桶信息
       * </pre>
       *
       * <code>string exp_name = 11;</code>
       */
      @Override
      public ByteString
          getExpNameBytes() {
        return instance.getExpNameBytes();
      }
      /**
       * <pre>
       * 用户桶信息
       * </pre>
       *
       * <code>string exp_name = 11;</code>
       */
      public Builder setExpName(
          String value) {
        copyOnWrite();
        instance.setExpName(value);
        return this;
      }
      /**
       * <pre>
       * 用户桶信息
       * </pre>
       *
       * <code>string exp_name = 11;</code>
       */
      public Builder clearExpName() {
        copyOnWrite();
        instance.clearExpName();
        return this;
      }
      /**
       * <pre>
       * 用户桶信息
       * </pre>
       *
       * <code>string exp_name = 11;</code>
       */
      public Builder setExpNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setExpNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * 用户rank桶信息
       * </pre>
       *
       * <code>string rank_exp_name = 12;</code>
       */
      @Override
      public String getRankExpName() {
        return instance.getRankExpName();
      }
      /**
       * <pre>
       * 用户rank桶信息
       * </pre>
       *
       * <code>string rank_exp_name = 12;</code>
       */
      @Override
      public ByteString
          getRankExpNameBytes() {
        return instance.getRankExpNameBytes();
      }
      /**
       * <pre>
       * 用户rank桶信息
       * </pre>
       *
       * <code>string rank_exp_name = 12;</code>
       */
      public Builder setRankExpName(
          String value) {
        copyOnWrite();
        instance.setRankExpName(value);
        return this;
      }
      /**
       * <pre>
       * 用户rank桶信息
       * </pre>
       *
       * <code>string rank_exp_name = 12;</code>
       */
      public Builder clearRankExpName() {
        copyOnWrite();
        instance.clearRankExpName();
        return this;
      }
      /**
       * <pre>
       * 用户rank桶信息
       * </pre>
       *
       * <code>string rank_exp_name = 12;</code>
       */
      public Builder setRankExpNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRankExpNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * 用户所属国家
       * </pre>
       *
       * <code>string country = 13;</code>
       */
      @Override
      public String getCountry() {
        return instance.getCountry();
      }
      /**
       * <pre>
       * 用户所属国家
       * </pre>
       *
       * <code>string country = 13;</code>
       */
      @Override
      public ByteString
          getCountryBytes() {
        return instance.getCountryBytes();
      }
      /**
       * <pre>
       * 用户所属国家
       * </pre>
       *
       * <code>string country = 13;</code>
       */
      public Builder setCountry(
          String value) {
        copyOnWrite();
        instance.setCountry(value);
        return this;
      }
      /**
       * <pre>
       * 用户所属国家
       * </pre>
       *
       * <code>string country = 13;</code>
       */
      public Builder clearCountry() {
        copyOnWrite();
        instance.clearCountry();
        return this;
      }
      /**
       * <pre>
       * 用户所属国家
       * </pre>
       *
       * <code>string country = 13;</code>
       */
      public Builder setCountryBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCountryBytes(value);
        return this;
      }

      /**
       * <pre>
       * 设备型号
       * </pre>
       *
       * <code>string device_model = 14;</code>
       */
      @Override
      public String getDeviceModel() {
        return instance.getDeviceModel();
      }
      /**
       * <pre>
       * 设备型号
       * </pre>
       *
       * <code>string device_model = 14;</code>
       */
      @Override
      public ByteString
          getDeviceModelBytes() {
        return instance.getDeviceModelBytes();
      }
      /**
       * <pre>
       * 设备型号
       * </pre>
       *
       * <code>string device_model = 14;</code>
       */
      public Builder setDeviceModel(
          String value) {
        copyOnWrite();
        instance.setDeviceModel(value);
        return this;
      }
      /**
       * <pre>
       * 设备型号
       * </pre>
       *
       * <code>string device_model = 14;</code>
       */
      public Builder clearDeviceModel() {
        copyOnWrite();
        instance.clearDeviceModel();
        return this;
      }
      /**
       * <pre>
       * 设备型号
       * </pre>
       *
       * <code>string device_model = 14;</code>
       */
      public Builder setDeviceModelBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceModelBytes(value);
        return this;
      }

      /**
       * <pre>
       * 所在城市
       * </pre>
       *
       * <code>string city = 15;</code>
       */
      @Override
      public String getCity() {
        return instance.getCity();
      }
      /**
       * <pre>
       * 所在城市
       * </pre>
       *
       * <code>string city = 15;</code>
       */
      @Override
      public ByteString
          getCityBytes() {
        return instance.getCityBytes();
      }
      /**
       * <pre>
       * 所在城市
       * </pre>
       *
       * <code>string city = 15;</code>
       */
      public Builder setCity(
          String value) {
        copyOnWrite();
        instance.setCity(value);
        return this;
      }
      /**
       * <pre>
       * 所在城市
       * </pre>
       *
       * <code>string city = 15;</code>
       */
      public Builder clearCity() {
        copyOnWrite();
        instance.clearCity();
        return this;
      }
      /**
       * <pre>
       * 所在城市
       * </pre>
       *
       * <code>string city = 15;</code>
       */
      public Builder setCityBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCityBytes(value);
        return this;
      }

      /**
       * <pre>
       * 操作系统版本
       * </pre>
       *
       * <code>string os_ver = 16;</code>
       */
      @Override
      public String getOsVer() {
        return instance.getOsVer();
      }
      /**
       * <pre>
       * 操作系统版本
       * </pre>
       *
       * <code>string os_ver = 16;</code>
       */
      @Override
      public ByteString
          getOsVerBytes() {
        return instance.getOsVerBytes();
      }
      /**
       * <pre>
       * 操作系统版本
       * </pre>
       *
       * <code>string os_ver = 16;</code>
       */
      public Builder setOsVer(
          String value) {
        copyOnWrite();
        instance.setOsVer(value);
        return this;
      }
      /**
       * <pre>
       * 操作系统版本
       * </pre>
       *
       * <code>string os_ver = 16;</code>
       */
      public Builder clearOsVer() {
        copyOnWrite();
        instance.clearOsVer();
        return this;
      }
      /**
       * <pre>
       * 操作系统版本
       * </pre>
       *
       * <code>string os_ver = 16;</code>
       */
      public Builder setOsVerBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOsVerBytes(value);
        return this;
      }

      /**
       * <pre>
       * APP版本信息
       * </pre>
       *
       * <code>string app_ver = 17;</code>
       */
      @Override
      public String getAppVer() {
        return instance.getAppVer();
      }
      /**
       * <pre>
       * APP版本信息
       * </pre>
       *
       * <code>string app_ver = 17;</code>
       */
      @Override
      public ByteString
          getAppVerBytes() {
        return instance.getAppVerBytes();
      }
      /**
       * <pre>
       * APP版本信息
       * </pre>
       *
       * <code>string app_ver = 17;</code>
       */
      public Builder setAppVer(
          String value) {
        copyOnWrite();
        instance.setAppVer(value);
        return this;
      }
      /**
       * <pre>
       * APP版本信息
       * </pre>
       *
       * <code>string app_ver = 17;</code>
       */
      public Builder clearAppVer() {
        copyOnWrite();
        instance.clearAppVer();
        return this;
      }
      /**
       * <pre>
       * APP版本信息
       * </pre>
       *
       * <code>string app_ver = 17;</code>
       */
      public Builder setAppVerBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAppVerBytes(value);
        return this;
      }

      /**
       * <pre>
       * 手机厂商
       * </pre>
       *
       * <code>string manufacturer = 18;</code>
       */
      @Override
      public String getManufacturer() {
        return instance.getManufacturer();
      }
      /**
       * <pre>
       * 手机厂商
       * </pre>
       *
       * <code>string manufacturer = 18;</code>
       */
      @Override
      public ByteString
          getManufacturerBytes() {
        return instance.getManufacturerBytes();
      }
      /**
       * <pre>
       * 手机厂商
       * </pre>
       *
       * <code>string manufacturer = 18;</code>
       */
      public Builder setManufacturer(
          String value) {
        copyOnWrite();
        instance.setManufacturer(value);
        return this;
      }
      /**
       * <pre>
       * 手机厂商
       * </pre>
       *
       * <code>string manufacturer = 18;</code>
       */
      public Builder clearManufacturer() {
        copyOnWrite();
        instance.clearManufacturer();
        return this;
      }
      /**
       * <pre>
       * 手机厂商
       * </pre>
       *
       * <code>string manufacturer = 18;</code>
       */
      public Builder setManufacturerBytes(
          ByteString value) {
        copyOnWrite();
        instance.setManufacturerBytes(value);
        return this;
      }

      /**
       * <pre>
       * 系统当前语言
       * </pre>
       *
       * <code>string system_language = 19;</code>
       */
      @Override
      public String getSystemLanguage() {
        return instance.getSystemLanguage();
      }
      /**
       * <pre>
       * 系统当前语言
       * </pre>
       *
       * <code>string system_language = 19;</code>
       */
      @Override
      public ByteString
          getSystemLanguageBytes() {
        return instance.getSystemLanguageBytes();
      }
      /**
       * <pre>
       * 系统当前语言
       * </pre>
       *
       * <code>string system_language = 19;</code>
       */
      public Builder setSystemLanguage(
          String value) {
        copyOnWrite();
        instance.setSystemLanguage(value);
        return this;
      }
      /**
       * <pre>
       * 系统当前语言
       * </pre>
       *
       * <code>string system_language = 19;</code>
       */
      public Builder clearSystemLanguage() {
        copyOnWrite();
        instance.clearSystemLanguage();
        return this;
      }
      /**
       * <pre>
       * 系统当前语言
       * </pre>
       *
       * <code>string system_language = 19;</code>
       */
      public Builder setSystemLanguageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSystemLanguageBytes(value);
        return this;
      }

      /**
       * <pre>
       * ram
       * </pre>
       *
       * <code>string ram = 20;</code>
       */
      @Override
      public String getRam() {
        return instance.getRam();
      }
      /**
       * <pre>
       * ram
       * </pre>
       *
       * <code>string ram = 20;</code>
       */
      @Override
      public ByteString
          getRamBytes() {
        return instance.getRamBytes();
      }
      /**
       * <pre>
       * ram
       * </pre>
       *
       * <code>string ram = 20;</code>
       */
      public Builder setRam(
          String value) {
        copyOnWrite();
        instance.setRam(value);
        return this;
      }
      /**
       * <pre>
       * ram
       * </pre>
       *
       * <code>string ram = 20;</code>
       */
      public Builder clearRam() {
        copyOnWrite();
        instance.clearRam();
        return this;
      }
      /**
       * <pre>
       * ram
       * </pre>
       *
       * <code>string ram = 20;</code>
       */
      public Builder setRamBytes(
          ByteString value) {
        copyOnWrite();
        instance.setRamBytes(value);
        return this;
      }

      /**
       * <pre>
       * 运营商
       * </pre>
       *
       * <code>string carrier = 21;</code>
       */
      @Override
      public String getCarrier() {
        return instance.getCarrier();
      }
      /**
       * <pre>
       * 运营商
       * </pre>
       *
       * <code>string carrier = 21;</code>
       */
      @Override
      public ByteString
          getCarrierBytes() {
        return instance.getCarrierBytes();
      }
      /**
       * <pre>
       * 运营商
       * </pre>
       *
       * <code>string carrier = 21;</code>
       */
      public Builder setCarrier(
          String value) {
        copyOnWrite();
        instance.setCarrier(value);
        return this;
      }
      /**
       * <pre>
       * 运营商
       * </pre>
       *
       * <code>string carrier = 21;</code>
       */
      public Builder clearCarrier() {
        copyOnWrite();
        instance.clearCarrier();
        return this;
      }
      /**
       * <pre>
       * 运营商
       * </pre>
       *
       * <code>string carrier = 21;</code>
       */
      public Builder setCarrierBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCarrierBytes(value);
        return this;
      }

      /**
       * <pre>
       * cpu
       * </pre>
       *
       * <code>string cpu = 22;</code>
       */
      @Override
      public String getCpu() {
        return instance.getCpu();
      }
      /**
       * <pre>
       * cpu
       * </pre>
       *
       * <code>string cpu = 22;</code>
       */
      @Override
      public ByteString
          getCpuBytes() {
        return instance.getCpuBytes();
      }
      /**
       * <pre>
       * cpu
       * </pre>
       *
       * <code>string cpu = 22;</code>
       */
      public Builder setCpu(
          String value) {
        copyOnWrite();
        instance.setCpu(value);
        return this;
      }
      /**
       * <pre>
       * cpu
       * </pre>
       *
       * <code>string cpu = 22;</code>
       */
      public Builder clearCpu() {
        copyOnWrite();
        instance.clearCpu();
        return this;
      }
      /**
       * <pre>
       * cpu
       * </pre>
       *
       * <code>string cpu = 22;</code>
       */
      public Builder setCpuBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCpuBytes(value);
        return this;
      }

      /**
       * <pre>
       * disk
       * </pre>
       *
       * <code>string disk = 23;</code>
       */
      @Override
      public String getDisk() {
        return instance.getDisk();
      }
      /**
       * <pre>
       * disk
       * </pre>
       *
       * <code>string disk = 23;</code>
       */
      @Override
      public ByteString
          getDiskBytes() {
        return instance.getDiskBytes();
      }
      /**
       * <pre>
       * disk
       * </pre>
       *
       * <code>string disk = 23;</code>
       */
      public Builder setDisk(
          String value) {
        copyOnWrite();
        instance.setDisk(value);
        return this;
      }
      /**
       * <pre>
       * disk
       * </pre>
       *
       * <code>string disk = 23;</code>
       */
      public Builder clearDisk() {
        copyOnWrite();
        instance.clearDisk();
        return this;
      }
      /**
       * <pre>
       * disk
       * </pre>
       *
       * <code>string disk = 23;</code>
       */
      public Builder setDiskBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDiskBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserContext();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "timeZone_",
              "timestamp_",
              "reqId_",
              "adFormat_",
              "network_",
              "ip_",
              "isFirstAd_",
              "isColdStart_",
              "os_",
              "extra_",
              "expName_",
              "rankExpName_",
              "country_",
              "deviceModel_",
              "city_",
              "osVer_",
              "appVer_",
              "manufacturer_",
              "systemLanguage_",
              "ram_",
              "carrier_",
              "cpu_",
              "disk_",
            };
            String info =
                "\u0000\u0017\u0000\u0000\u0001\u0017\u0017\u0000\u0000\u0000\u0001\u0004\u0002" +
                "\u0002\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n" +
                "\u0208\u000b\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208\u0012" +
                "\u0208\u0013\u0208\u0014\u0208\u0015\u0208\u0016\u0208\u0017\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UserContext> parser = PARSER;
          if (parser == null) {
            synchronized (UserContext.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UserContext>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final UserContext DEFAULT_INSTANCE;
    static {
      UserContext defaultInstance = new UserContext();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UserContext.class, defaultInstance);
    }

    public static UserContext getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserContext> PARSER;

    public static Parser<UserContext> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UserAdEcpmRespOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>int64 ts = 1;</code>
     */
    long getTs();

    /**
     * <code>double ecpm = 2;</code>
     */
    double getEcpm();

    /**
     * <code>int32 code = 3;</code>
     */
    int getCode();

    /**
     * <code>string extra = 4;</code>
     */
    String getExtra();
    /**
     * <code>string extra = 4;</code>
     */
    ByteString
        getExtraBytes();
  }
  /**
   * 响应
   *
   * Protobuf type {@code admodel.UserAdEcpmResp}
   */
  public  static final class UserAdEcpmResp extends
      GeneratedMessageLite<
          UserAdEcpmResp, UserAdEcpmResp.Builder> implements
      UserAdEcpmRespOrBuilder {
    private UserAdEcpmResp() {
      extra_ = "";
    }
    public static final int TS_FIELD_NUMBER = 1;
    private long ts_;
    /**
     * <code>int64 ts = 1;</code>
     */
    @Override
    public long getTs() {
      return ts_;
    }
    /**
     * <code>int64 ts = 1;</code>
     */
    private void setTs(long value) {
      
      ts_ = value;
    }
    /**
     * <code>int64 ts = 1;</code>
     */
    private void clearTs() {
      
      ts_ = 0L;
    }

    public static final int ECPM_FIELD_NUMBER = 2;
    private double ecpm_;
    /**
     * <code>double ecpm = 2;</code>
     */
    @Override
    public double getEcpm() {
      return ecpm_;
    }
    /**
     * <code>double ecpm = 2;</code>
     */
    private void setEcpm(double value) {
      
      ecpm_ = value;
    }
    /**
     * <code>double ecpm = 2;</code>
     */
    private void clearEcpm() {
      
      ecpm_ = 0D;
    }

    public static final int CODE_FIELD_NUMBER = 3;
    private int code_;
    /**
     * <code>int32 code = 3;</code>
     */
    @Override
    public int getCode() {
      return code_;
    }
    /**
     * <code>int32 code = 3;</code>
     */
    private void setCode(int value) {
      
      code_ = value;
    }
    /**
     * <code>int32 code = 3;</code>
     */
    private void clearCode() {
      
      code_ = 0;
    }

    public static final int EXTRA_FIELD_NUMBER = 4;
    private String extra_;
    /**
     * <code>string extra = 4;</code>
     */
    @Override
    public String getExtra() {
      return extra_;
    }
    /**
     * <code>string extra = 4;</code>
     */
    @Override
    public ByteString
        getExtraBytes() {
      return ByteString.copyFromUtf8(extra_);
    }
    /**
     * <code>string extra = 4;</code>
     */
    private void setExtra(
        String value) {
      value.getClass();
  
      extra_ = value;
    }
    /**
     * <code>string extra = 4;</code>
     */
    private void clearExtra() {
      
      extra_ = getDefaultInstance().getExtra();
    }
    /**
     * <code>string extra = 4;</code>
     */
    private void setExtraBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      extra_ = value.toStringUtf8();

    }

    public static UserAdEcpmResp parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmResp parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmResp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmResp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmResp parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmResp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserAdEcpmResp parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmResp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserAdEcpmResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmResp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UserAdEcpmResp prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 响应
     *
     * Protobuf type {@code admodel.UserAdEcpmResp}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserAdEcpmResp, Builder> implements
        UserAdEcpmRespOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 ts = 1;</code>
       */
      @Override
      public long getTs() {
        return instance.getTs();
      }
      /**
       * <code>int64 ts = 1;</code>
       */
      public Builder setTs(long value) {
        copyOnWrite();
        instance.setTs(value);
        return this;
      }
      /**
       * <code>int64 ts = 1;</code>
       */
      public Builder clearTs() {
        copyOnWrite();
        instance.clearTs();
        return this;
      }

      /**
       * <code>double ecpm = 2;</code>
       */
      @Override
      public double getEcpm() {
        return instance.getEcpm();
      }
      /**
       * <code>double ecpm = 2;</code>
       */
      public Builder setEcpm(double value) {
        copyOnWrite();
        instance.setEcpm(value);
        return this;
      }
      /**
       * <code>double ecpm = 2;</code>
       */
      public Builder clearEcpm() {
        copyOnWrite();
        instance.clearEcpm();
        return this;
      }

      /**
       * <code>int32 code = 3;</code>
       */
      @Override
      public int getCode() {
        return instance.getCode();
      }
      /**
       * <code>int32 code = 3;</code>
       */
      public Builder setCode(int value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>int32 code = 3;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      /**
       * <code>string extra = 4;</code>
       */
      @Override
      public String getExtra() {
        return instance.getExtra();
      }
      /**
       * <code>string extra = 4;</code>
       */
      @Override
      public ByteString
          getExtraBytes() {
        return instance.getExtraBytes();
      }
      /**
       * <code>string extra = 4;</code>
       */
      public Builder setExtra(
          String value) {
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }
      /**
       * <code>string extra = 4;</code>
       */
      public Builder clearExtra() {
        copyOnWrite();
        instance.clearExtra();
        return this;
      }
      /**
       * <code>string extra = 4;</code>
       */
      public Builder setExtraBytes(
          ByteString value) {
        copyOnWrite();
        instance.setExtraBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserAdEcpmResp();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "ts_",
              "ecpm_",
              "code_",
              "extra_",
            };
            String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002" +
                "\u0000\u0003\u0004\u0004\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UserAdEcpmResp> parser = PARSER;
          if (parser == null) {
            synchronized (UserAdEcpmResp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UserAdEcpmResp>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final UserAdEcpmResp DEFAULT_INSTANCE;
    static {
      UserAdEcpmResp defaultInstance = new UserAdEcpmResp();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UserAdEcpmResp.class, defaultInstance);
    }

    public static UserAdEcpmResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserAdEcpmResp> PARSER;

    public static Parser<UserAdEcpmResp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UserAdEcpmReqOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    boolean hasActUserInfo();
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    ActUserInfo getActUserInfo();

    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    boolean hasUserContext();
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    UserContext getUserContext();

    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    List<AdHistInfo> 
        getAdHistsList();
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    AdHistInfo getAdHists(int index);
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    int getAdHistsCount();
  }
  /**
   * 请求
   *
   * Protobuf type {@code admodel.UserAdEcpmReq}
   */
  public  static final class UserAdEcpmReq extends
      GeneratedMessageLite<
          UserAdEcpmReq, UserAdEcpmReq.Builder> implements
      UserAdEcpmReqOrBuilder {
    private UserAdEcpmReq() {
      adHists_ = emptyProtobufList();
    }
    public static final int ACT_USER_INFO_FIELD_NUMBER = 1;
    private ActUserInfo actUserInfo_;
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    @Override
    public boolean hasActUserInfo() {
      return actUserInfo_ != null;
    }
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    @Override
    public ActUserInfo getActUserInfo() {
      return actUserInfo_ == null ? ActUserInfo.getDefaultInstance() : actUserInfo_;
    }
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    private void setActUserInfo(ActUserInfo value) {
      value.getClass();
  actUserInfo_ = value;
      
      }
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    private void setActUserInfo(
        ActUserInfo.Builder builderForValue) {
      actUserInfo_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    private void mergeActUserInfo(ActUserInfo value) {
      value.getClass();
  if (actUserInfo_ != null &&
          actUserInfo_ != ActUserInfo.getDefaultInstance()) {
        actUserInfo_ =
          ActUserInfo.newBuilder(actUserInfo_).mergeFrom(value).buildPartial();
      } else {
        actUserInfo_ = value;
      }
      
    }
    /**
     * <pre>
     * 用户广告行为数据
     * </pre>
     *
     * <code>.admodel.ActUserInfo act_user_info = 1;</code>
     */
    private void clearActUserInfo() {  actUserInfo_ = null;
      
    }

    public static final int USER_CONTEXT_FIELD_NUMBER = 2;
    private UserContext userContext_;
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    @Override
    public boolean hasUserContext() {
      return userContext_ != null;
    }
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    @Override
    public UserContext getUserContext() {
      return userContext_ == null ? UserContext.getDefaultInstance() : userContext_;
    }
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    private void setUserContext(UserContext value) {
      value.getClass();
  userContext_ = value;
      
      }
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    private void setUserContext(
        UserContext.Builder builderForValue) {
      userContext_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    private void mergeUserContext(UserContext value) {
      value.getClass();
  if (userContext_ != null &&
          userContext_ != UserContext.getDefaultInstance()) {
        userContext_ =
          UserContext.newBuilder(userContext_).mergeFrom(value).buildPartial();
      } else {
        userContext_ = value;
      }
      
    }
    /**
     * <pre>
     * 用户上下文数据
     * </pre>
     *
     * <code>.admodel.UserContext user_context = 2;</code>
     */
    private void clearUserContext() {  userContext_ = null;
      
    }

    public static final int AD_HISTS_FIELD_NUMBER = 3;
    private Internal.ProtobufList<AdHistInfo> adHists_;
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    @Override
    public List<AdHistInfo> getAdHistsList() {
      return adHists_;
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    public List<? extends AdHistInfoOrBuilder> 
        getAdHistsOrBuilderList() {
      return adHists_;
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    @Override
    public int getAdHistsCount() {
      return adHists_.size();
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    @Override
    public AdHistInfo getAdHists(int index) {
      return adHists_.get(index);
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    public AdHistInfoOrBuilder getAdHistsOrBuilder(
        int index) {
      return adHists_.get(index);
    }
    private void ensureAdHistsIsMutable() {
      Internal.ProtobufList<AdHistInfo> tmp = adHists_;
      if (!tmp.isModifiable()) {
        adHists_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void setAdHists(
        int index, AdHistInfo value) {
      value.getClass();
  ensureAdHistsIsMutable();
      adHists_.set(index, value);
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void setAdHists(
        int index, AdHistInfo.Builder builderForValue) {
      ensureAdHistsIsMutable();
      adHists_.set(index, builderForValue.build());
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void addAdHists(AdHistInfo value) {
      value.getClass();
  ensureAdHistsIsMutable();
      adHists_.add(value);
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void addAdHists(
        int index, AdHistInfo value) {
      value.getClass();
  ensureAdHistsIsMutable();
      adHists_.add(index, value);
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void addAdHists(
        AdHistInfo.Builder builderForValue) {
      ensureAdHistsIsMutable();
      adHists_.add(builderForValue.build());
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void addAdHists(
        int index, AdHistInfo.Builder builderForValue) {
      ensureAdHistsIsMutable();
      adHists_.add(index, builderForValue.build());
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void addAllAdHists(
        Iterable<? extends AdHistInfo> values) {
      ensureAdHistsIsMutable();
      AbstractMessageLite.addAll(
          values, adHists_);
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void clearAdHists() {
      adHists_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 用户历史广告数据
     * </pre>
     *
     * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
     */
    private void removeAdHists(int index) {
      ensureAdHistsIsMutable();
      adHists_.remove(index);
    }

    public static UserAdEcpmReq parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmReq parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UserAdEcpmReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UserAdEcpmReq parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserAdEcpmReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UserAdEcpmReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UserAdEcpmReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UserAdEcpmReq prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 请求
     *
     * Protobuf type {@code admodel.UserAdEcpmReq}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UserAdEcpmReq, Builder> implements
        UserAdEcpmReqOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      @Override
      public boolean hasActUserInfo() {
        return instance.hasActUserInfo();
      }
      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      @Override
      public ActUserInfo getActUserInfo() {
        return instance.getActUserInfo();
      }
      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      public Builder setActUserInfo(ActUserInfo value) {
        copyOnWrite();
        instance.setActUserInfo(value);
        return this;
        }
      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      public Builder setActUserInfo(
          ActUserInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setActUserInfo(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      public Builder mergeActUserInfo(ActUserInfo value) {
        copyOnWrite();
        instance.mergeActUserInfo(value);
        return this;
      }
      /**
       * <pre>
       * 用户广告行为数据
       * </pre>
       *
       * <code>.admodel.ActUserInfo act_user_info = 1;</code>
       */
      public Builder clearActUserInfo() {  copyOnWrite();
        instance.clearActUserInfo();
        return this;
      }

      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      @Override
      public boolean hasUserContext() {
        return instance.hasUserContext();
      }
      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      @Override
      public UserContext getUserContext() {
        return instance.getUserContext();
      }
      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      public Builder setUserContext(UserContext value) {
        copyOnWrite();
        instance.setUserContext(value);
        return this;
        }
      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      public Builder setUserContext(
          UserContext.Builder builderForValue) {
        copyOnWrite();
        instance.setUserContext(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      public Builder mergeUserContext(UserContext value) {
        copyOnWrite();
        instance.mergeUserContext(value);
        return this;
      }
      /**
       * <pre>
       * 用户上下文数据
       * </pre>
       *
       * <code>.admodel.UserContext user_context = 2;</code>
       */
      public Builder clearUserContext() {  copyOnWrite();
        instance.clearUserContext();
        return this;
      }

      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      @Override
      public List<AdHistInfo> getAdHistsList() {
        return Collections.unmodifiableList(
            instance.getAdHistsList());
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      @Override
      public int getAdHistsCount() {
        return instance.getAdHistsCount();
      }/**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      @Override
      public AdHistInfo getAdHists(int index) {
        return instance.getAdHists(index);
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder setAdHists(
          int index, AdHistInfo value) {
        copyOnWrite();
        instance.setAdHists(index, value);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder setAdHists(
          int index, AdHistInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setAdHists(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder addAdHists(AdHistInfo value) {
        copyOnWrite();
        instance.addAdHists(value);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder addAdHists(
          int index, AdHistInfo value) {
        copyOnWrite();
        instance.addAdHists(index, value);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder addAdHists(
          AdHistInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addAdHists(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder addAdHists(
          int index, AdHistInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addAdHists(index, builderForValue);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder addAllAdHists(
          Iterable<? extends AdHistInfo> values) {
        copyOnWrite();
        instance.addAllAdHists(values);
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder clearAdHists() {
        copyOnWrite();
        instance.clearAdHists();
        return this;
      }
      /**
       * <pre>
       * 用户历史广告数据
       * </pre>
       *
       * <code>repeated .admodel.AdHistInfo ad_hists = 3;</code>
       */
      public Builder removeAdHists(int index) {
        copyOnWrite();
        instance.removeAdHists(index);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UserAdEcpmReq();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "actUserInfo_",
              "userContext_",
              "adHists_",
              AdHistInfo.class,
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\t\u0002\t" +
                "\u0003\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UserAdEcpmReq> parser = PARSER;
          if (parser == null) {
            synchronized (UserAdEcpmReq.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UserAdEcpmReq>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final UserAdEcpmReq DEFAULT_INSTANCE;
    static {
      UserAdEcpmReq defaultInstance = new UserAdEcpmReq();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UserAdEcpmReq.class, defaultInstance);
    }

    public static UserAdEcpmReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UserAdEcpmReq> PARSER;

    public static Parser<UserAdEcpmReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GetRequestOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string reqID = 1;</code>
     */
    String getReqId();
    /**
     * <code>string reqID = 1;</code>
     */
    ByteString
        getReqIdBytes();
  }
  /**
   * 从模型服务获取模型相关字段
   *
   * Protobuf type {@code admodel.GetRequest}
   */
  public  static final class GetRequest extends
      GeneratedMessageLite<
          GetRequest, GetRequest.Builder> implements
      GetRequestOrBuilder {
    private GetRequest() {
      reqId_ = "";
    }
    public static final int REQID_FIELD_NUMBER = 1;
    private String reqId_;
    /**
     * <code>string reqID = 1;</code>
     */
    @Override
    public String getReqId() {
      return reqId_;
    }
    /**
     * <code>string reqID = 1;</code>
     */
    @Override
    public ByteString
        getReqIdBytes() {
      return ByteString.copyFromUtf8(reqId_);
    }
    /**
     * <code>string reqID = 1;</code>
     */
    private void setReqId(
        String value) {
      value.getClass();
  
      reqId_ = value;
    }
    /**
     * <code>string reqID = 1;</code>
     */
    private void clearReqId() {
      
      reqId_ = getDefaultInstance().getReqId();
    }
    /**
     * <code>string reqID = 1;</code>
     */
    private void setReqIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      reqId_ = value.toStringUtf8();

    }

    public static GetRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GetRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetRequest parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GetRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(GetRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 从模型服务获取模型相关字段
     *
     * Protobuf type {@code admodel.GetRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetRequest, Builder> implements
        GetRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string reqID = 1;</code>
       */
      @Override
      public String getReqId() {
        return instance.getReqId();
      }
      /**
       * <code>string reqID = 1;</code>
       */
      @Override
      public ByteString
          getReqIdBytes() {
        return instance.getReqIdBytes();
      }
      /**
       * <code>string reqID = 1;</code>
       */
      public Builder setReqId(
          String value) {
        copyOnWrite();
        instance.setReqId(value);
        return this;
      }
      /**
       * <code>string reqID = 1;</code>
       */
      public Builder clearReqId() {
        copyOnWrite();
        instance.clearReqId();
        return this;
      }
      /**
       * <code>string reqID = 1;</code>
       */
      public Builder setReqIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setReqIdBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "reqId_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<GetRequest> parser = PARSER;
          if (parser == null) {
            synchronized (GetRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GetRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final GetRequest DEFAULT_INSTANCE;
    static {
      GetRequest defaultInstance = new GetRequest();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        GetRequest.class, defaultInstance);
    }

    public static GetRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<GetRequest> PARSER;

    public static Parser<GetRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AdModelResponseOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string status = 1;</code>
     */
    String getStatus();
    /**
     * <code>string status = 1;</code>
     */
    ByteString
        getStatusBytes();

    /**
     * <code>string message = 2;</code>
     */
    String getMessage();
    /**
     * <code>string message = 2;</code>
     */
    ByteString
        getMessageBytes();

    /**
     * <code>string data = 3;</code>
     */
    String getData();
    /**
     * <code>string data = 3;</code>
     */
    ByteString
        getDataBytes();
  }
  /**
   * 模型服务返回值结构
   *
   * Protobuf type {@code admodel.AdModelResponse}
   */
  public  static final class AdModelResponse extends
      GeneratedMessageLite<
          AdModelResponse, AdModelResponse.Builder> implements
      AdModelResponseOrBuilder {
    private AdModelResponse() {
      status_ = "";
      message_ = "";
      data_ = "";
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    private String status_;
    /**
     * <code>string status = 1;</code>
     */
    @Override
    public String getStatus() {
      return status_;
    }
    /**
     * <code>string status = 1;</code>
     */
    @Override
    public ByteString
        getStatusBytes() {
      return ByteString.copyFromUtf8(status_);
    }
    /**
     * <code>string status = 1;</code>
     */
    private void setStatus(
        String value) {
      value.getClass();
  
      status_ = value;
    }
    /**
     * <code>string status = 1;</code>
     */
    private void clearStatus() {
      
      status_ = getDefaultInstance().getStatus();
    }
    /**
     * <code>string status = 1;</code>
     */
    private void setStatusBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      status_ = value.toStringUtf8();

    }

    public static final int MESSAGE_FIELD_NUMBER = 2;
    private String message_;
    /**
     * <code>string message = 2;</code>
     */
    @Override
    public String getMessage() {
      return message_;
    }
    /**
     * <code>string message = 2;</code>
     */
    @Override
    public ByteString
        getMessageBytes() {
      return ByteString.copyFromUtf8(message_);
    }
    /**
     * <code>string message = 2;</code>
     */
    private void setMessage(
        String value) {
      value.getClass();
  
      message_ = value;
    }
    /**
     * <code>string message = 2;</code>
     */
    private void clearMessage() {
      
      message_ = getDefaultInstance().getMessage();
    }
    /**
     * <code>string message = 2;</code>
     */
    private void setMessageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      message_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 3;
    private String data_;
    /**
     * <code>string data = 3;</code>
     */
    @Override
    public String getData() {
      return data_;
    }
    /**
     * <code>string data = 3;</code>
     */
    @Override
    public ByteString
        getDataBytes() {
      return ByteString.copyFromUtf8(data_);
    }
    /**
     * <code>string data = 3;</code>
     */
    private void setData(
        String value) {
      value.getClass();
  
      data_ = value;
    }
    /**
     * <code>string data = 3;</code>
     */
    private void clearData() {
      
      data_ = getDefaultInstance().getData();
    }
    /**
     * <code>string data = 3;</code>
     */
    private void setDataBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      data_ = value.toStringUtf8();

    }

    public static AdModelResponse parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelResponse parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelResponse parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdModelResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdModelResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AdModelResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 模型服务返回值结构
     *
     * Protobuf type {@code admodel.AdModelResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          AdModelResponse, Builder> implements
        AdModelResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string status = 1;</code>
       */
      @Override
      public String getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>string status = 1;</code>
       */
      @Override
      public ByteString
          getStatusBytes() {
        return instance.getStatusBytes();
      }
      /**
       * <code>string status = 1;</code>
       */
      public Builder setStatus(
          String value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>string status = 1;</code>
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }
      /**
       * <code>string status = 1;</code>
       */
      public Builder setStatusBytes(
          ByteString value) {
        copyOnWrite();
        instance.setStatusBytes(value);
        return this;
      }

      /**
       * <code>string message = 2;</code>
       */
      @Override
      public String getMessage() {
        return instance.getMessage();
      }
      /**
       * <code>string message = 2;</code>
       */
      @Override
      public ByteString
          getMessageBytes() {
        return instance.getMessageBytes();
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder setMessage(
          String value) {
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder clearMessage() {
        copyOnWrite();
        instance.clearMessage();
        return this;
      }
      /**
       * <code>string message = 2;</code>
       */
      public Builder setMessageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setMessageBytes(value);
        return this;
      }

      /**
       * <code>string data = 3;</code>
       */
      @Override
      public String getData() {
        return instance.getData();
      }
      /**
       * <code>string data = 3;</code>
       */
      @Override
      public ByteString
          getDataBytes() {
        return instance.getDataBytes();
      }
      /**
       * <code>string data = 3;</code>
       */
      public Builder setData(
          String value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      /**
       * <code>string data = 3;</code>
       */
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }
      /**
       * <code>string data = 3;</code>
       */
      public Builder setDataBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDataBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AdModelResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "status_",
              "message_",
              "data_",
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0208\u0003\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<AdModelResponse> parser = PARSER;
          if (parser == null) {
            synchronized (AdModelResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AdModelResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final AdModelResponse DEFAULT_INSTANCE;
    static {
      AdModelResponse defaultInstance = new AdModelResponse();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        AdModelResponse.class, defaultInstance);
    }

    public static AdModelResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AdModelResponse> PARSER;

    public static Parser<AdModelResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AdModelRequestOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    String getType();
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    ByteString
        getTypeBytes();

    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    List<String>
        getValueList();
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    int getValueCount();
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    String getValue(int index);
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    ByteString
        getValueBytes(int index);
  }
  /**
   * 向模型服务发送请求的结构
   *
   * Protobuf type {@code admodel.AdModelRequest}
   */
  public  static final class AdModelRequest extends
      GeneratedMessageLite<
          AdModelRequest, AdModelRequest.Builder> implements
      AdModelRequestOrBuilder {
    private AdModelRequest() {
      type_ = "";
      value_ = emptyProtobufList();
    }
    public static final int TYPE_FIELD_NUMBER = 1;
    private String type_;
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    @Override
    public String getType() {
      return type_;
    }
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    @Override
    public ByteString
        getTypeBytes() {
      return ByteString.copyFromUtf8(type_);
    }
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    private void setType(
        String value) {
      value.getClass();
  
      type_ = value;
    }
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    private void clearType() {
      
      type_ = getDefaultInstance().getType();
    }
    /**
     * <pre>
     * 类型标记
     * </pre>
     *
     * <code>string type = 1;</code>
     */
    private void setTypeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      type_ = value.toStringUtf8();

    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private Internal.ProtobufList<String> value_;
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    @Override
    public List<String>
        getValueList() {
      return value_;
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    @Override
    public int getValueCount() {
      return value_.size();
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    @Override
    public String getValue(int index) {
      return value_.get(index);
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    @Override
    public ByteString
        getValueBytes(int index) {
      return ByteString.copyFromUtf8(
          value_.get(index));
    }
    private void ensureValueIsMutable() {
      Internal.ProtobufList<String> tmp = value_;
      if (!tmp.isModifiable()) {
        value_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    private void setValue(
        int index, String value) {
      value.getClass();
  ensureValueIsMutable();
      value_.set(index, value);
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    private void addValue(
        String value) {
      value.getClass();
  ensureValueIsMutable();
      value_.add(value);
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    private void addAllValue(
        Iterable<String> values) {
      ensureValueIsMutable();
      AbstractMessageLite.addAll(
          values, value_);
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    private void clearValue() {
      value_ = emptyProtobufList();
    }
    /**
     * <pre>
     * 路径参数列表
     * </pre>
     *
     * <code>repeated string value = 2;</code>
     */
    private void addValueBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      ensureValueIsMutable();
      value_.add(value.toStringUtf8());
    }

    public static AdModelRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdModelRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdModelRequest parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdModelRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdModelRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdModelRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AdModelRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * 向模型服务发送请求的结构
     *
     * Protobuf type {@code admodel.AdModelRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          AdModelRequest, Builder> implements
        AdModelRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 类型标记
       * </pre>
       *
       * <code>string type = 1;</code>
       */
      @Override
      public String getType() {
        return instance.getType();
      }
      /**
       * <pre>
       * 类型标记
       * </pre>
       *
       * <code>string type = 1;</code>
       */
      @Override
      public ByteString
          getTypeBytes() {
        return instance.getTypeBytes();
      }
      /**
       * <pre>
       * 类型标记
       * </pre>
       *
       * <code>string type = 1;</code>
       */
      public Builder setType(
          String value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <pre>
       * 类型标记
       * </pre>
       *
       * <code>string type = 1;</code>
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }
      /**
       * <pre>
       * 类型标记
       * </pre>
       *
       * <code>string type = 1;</code>
       */
      public Builder setTypeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTypeBytes(value);
        return this;
      }

      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      @Override
      public List<String>
          getValueList() {
        return Collections.unmodifiableList(
            instance.getValueList());
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      @Override
      public int getValueCount() {
        return instance.getValueCount();
      }/**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      @Override
      public String getValue(int index) {
        return instance.getValue(index);
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      @Override
      public ByteString
          getValueBytes(int index) {
        return instance.getValueBytes(index);
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      public Builder setValue(
          int index, String value) {
        copyOnWrite();
        instance.setValue(index, value);
        return this;
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      public Builder addValue(
          String value) {
        copyOnWrite();
        instance.addValue(value);
        return this;
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      public Builder addAllValue(
          Iterable<String> values) {
        copyOnWrite();
        instance.addAllValue(values);
        return this;
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }
      /**
       * <pre>
       * 路径参数列表
       * </pre>
       *
       * <code>repeated string value = 2;</code>
       */
      public Builder addValueBytes(
          ByteString value) {
        copyOnWrite();
        instance.addValueBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AdModelRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "type_",
              "value_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002" +
                "\u021a";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<AdModelRequest> parser = PARSER;
          if (parser == null) {
            synchronized (AdModelRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AdModelRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final AdModelRequest DEFAULT_INSTANCE;
    static {
      AdModelRequest defaultInstance = new AdModelRequest();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        AdModelRequest.class, defaultInstance);
    }

    public static AdModelRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AdModelRequest> PARSER;

    public static Parser<AdModelRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AdHistInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * 广告收入价值
     * </pre>
     *
     * <code>double revenue = 1;</code>
     */
    double getRevenue();

    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    long getTimestamp();

    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    String getAdFormat();
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    ByteString
        getAdFormatBytes();

    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    String getAdPlatform();
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    ByteString
        getAdPlatformBytes();

    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    int getExtraCount();
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    boolean containsExtra(
        String key);
    /**
     * Use {@link #getExtraMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getExtra();
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    Map<String, String>
    getExtraMap();
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    String getExtraOrDefault(
        String key,
        String defaultValue);
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    String getExtraOrThrow(String key);
  }
  /**
   * Protobuf type {@code admodel.AdHistInfo}
   */
  public  static final class AdHistInfo extends
      GeneratedMessageLite<
          AdHistInfo, AdHistInfo.Builder> implements
      AdHistInfoOrBuilder {
    private AdHistInfo() {
      adFormat_ = "";
      adPlatform_ = "";
    }
    public static final int REVENUE_FIELD_NUMBER = 1;
    private double revenue_;
    /**
     * <pre>
     * 广告收入价值
     * </pre>
     *
     * <code>double revenue = 1;</code>
     */
    @Override
    public double getRevenue() {
      return revenue_;
    }
    /**
     * <pre>
     * 广告收入价值
     * </pre>
     *
     * <code>double revenue = 1;</code>
     */
    private void setRevenue(double value) {
      
      revenue_ = value;
    }
    /**
     * <pre>
     * 广告收入价值
     * </pre>
     *
     * <code>double revenue = 1;</code>
     */
    private void clearRevenue() {
      
      revenue_ = 0D;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    @Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int64 timestamp = 2;</code>
     */
    private void clearTimestamp() {
      
      timestamp_ = 0L;
    }

    public static final int AD_FORMAT_FIELD_NUMBER = 3;
    private String adFormat_;
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    @Override
    public String getAdFormat() {
      return adFormat_;
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    @Override
    public ByteString
        getAdFormatBytes() {
      return ByteString.copyFromUtf8(adFormat_);
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    private void setAdFormat(
        String value) {
      value.getClass();
  
      adFormat_ = value;
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    private void clearAdFormat() {
      
      adFormat_ = getDefaultInstance().getAdFormat();
    }
    /**
     * <pre>
     * 广告格式
     * </pre>
     *
     * <code>string ad_format = 3;</code>
     */
    private void setAdFormatBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      adFormat_ = value.toStringUtf8();

    }

    public static final int AD_PLATFORM_FIELD_NUMBER = 4;
    private String adPlatform_;
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    @Override
    public String getAdPlatform() {
      return adPlatform_;
    }
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    @Override
    public ByteString
        getAdPlatformBytes() {
      return ByteString.copyFromUtf8(adPlatform_);
    }
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    private void setAdPlatform(
        String value) {
      value.getClass();
  
      adPlatform_ = value;
    }
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    private void clearAdPlatform() {
      
      adPlatform_ = getDefaultInstance().getAdPlatform();
    }
    /**
     * <pre>
     * 广告平台
     * </pre>
     *
     * <code>string ad_platform = 4;</code>
     */
    private void setAdPlatformBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      adPlatform_ = value.toStringUtf8();

    }

    public static final int EXTRA_FIELD_NUMBER = 5;
    public static final class ExtraDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite
              .<String, String>newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");

      private ExtraDefaultEntryHolder() {}
    }
    private MapFieldLite<
        String, String> extra_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, String>
    internalGetExtra() {
      return extra_;
    }
    private MapFieldLite<String, String>
    internalGetMutableExtra() {
      if (!extra_.isMutable()) {
        extra_ = extra_.mutableCopy();
      }
      return extra_;
    }
    @Override
    public int getExtraCount() {
      return internalGetExtra().size();
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    @Override
    public boolean containsExtra(
        String key) {
      key.getClass();
      return internalGetExtra().containsKey(key);
    }
    /**
     * Use {@link #getExtraMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, String> getExtra() {
      return getExtraMap();
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    @Override
    public Map<String, String> getExtraMap() {
      return Collections.unmodifiableMap(
          internalGetExtra());
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    @Override
    public String getExtraOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      Map<String, String> map =
          internalGetExtra();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 额外信息
     * </pre>
     *
     * <code>map&lt;string, string&gt; extra = 5;</code>
     */
    @Override
    public String getExtraOrThrow(
        String key) {
      key.getClass();
      Map<String, String> map =
          internalGetExtra();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    private Map<String, String>
    getMutableExtra() {
      return internalGetMutableExtra();
    }

    public static AdHistInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdHistInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdHistInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdHistInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdHistInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AdHistInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AdHistInfo parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdHistInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdHistInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AdHistInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AdHistInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static AdHistInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AdHistInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code admodel.AdHistInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          AdHistInfo, Builder> implements
        AdHistInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 广告收入价值
       * </pre>
       *
       * <code>double revenue = 1;</code>
       */
      @Override
      public double getRevenue() {
        return instance.getRevenue();
      }
      /**
       * <pre>
       * 广告收入价值
       * </pre>
       *
       * <code>double revenue = 1;</code>
       */
      public Builder setRevenue(double value) {
        copyOnWrite();
        instance.setRevenue(value);
        return this;
      }
      /**
       * <pre>
       * 广告收入价值
       * </pre>
       *
       * <code>double revenue = 1;</code>
       */
      public Builder clearRevenue() {
        copyOnWrite();
        instance.clearRevenue();
        return this;
      }

      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      @Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <pre>
       * 时间戳
       * </pre>
       *
       * <code>int64 timestamp = 2;</code>
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 3;</code>
       */
      @Override
      public String getAdFormat() {
        return instance.getAdFormat();
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 3;</code>
       */
      @Override
      public ByteString
          getAdFormatBytes() {
        return instance.getAdFormatBytes();
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 3;</code>
       */
      public Builder setAdFormat(
          String value) {
        copyOnWrite();
        instance.setAdFormat(value);
        return this;
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 3;</code>
       */
      public Builder clearAdFormat() {
        copyOnWrite();
        instance.clearAdFormat();
        return this;
      }
      /**
       * <pre>
       * 广告格式
       * </pre>
       *
       * <code>string ad_format = 3;</code>
       */
      public Builder setAdFormatBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAdFormatBytes(value);
        return this;
      }

      /**
       * <pre>
       * 广告平台
       * </pre>
       *
       * <code>string ad_platform = 4;</code>
       */
      @Override
      public String getAdPlatform() {
        return instance.getAdPlatform();
      }
      /**
       * <pre>
       * 广告平台
       * </pre>
       *
       * <code>string ad_platform = 4;</code>
       */
      @Override
      public ByteString
          getAdPlatformBytes() {
        return instance.getAdPlatformBytes();
      }
      /**
       * <pre>
       * 广告平台
       * </pre>
       *
       * <code>string ad_platform = 4;</code>
       */
      public Builder setAdPlatform(
          String value) {
        copyOnWrite();
        instance.setAdPlatform(value);
        return this;
      }
      /**
       * <pre>
       * 广告平台
       * </pre>
       *
       * <code>string ad_platform = 4;</code>
       */
      public Builder clearAdPlatform() {
        copyOnWrite();
        instance.clearAdPlatform();
        return this;
      }
      /**
       * <pre>
       * 广告平台
       * </pre>
       *
       * <code>string ad_platform = 4;</code>
       */
      public Builder setAdPlatformBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAdPlatformBytes(value);
        return this;
      }


      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      @Override
      public int getExtraCount() {
        return instance.getExtraMap().size();
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      @Override
      public boolean containsExtra(
          String key) {
        key.getClass();
        return instance.getExtraMap().containsKey(key);
      }

      public Builder clearExtra() {
        copyOnWrite();
        instance.getMutableExtra().clear();
        return this;
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      public Builder removeExtra(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExtra().remove(key);
        return this;
      }
      /**
       * Use {@link #getExtraMap()} instead.
       */
      @Override
      @Deprecated
      public Map<String, String> getExtra() {
        return getExtraMap();
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      @Override
      public Map<String, String> getExtraMap() {
        return Collections.unmodifiableMap(
            instance.getExtraMap());
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      @Override
      public String getExtraOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getExtraMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      @Override
      public String getExtraOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getExtraMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putExtra(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableExtra().put(key, value);
        return this;
      }
      /**
       * <pre>
       * 额外信息
       * </pre>
       *
       * <code>map&lt;string, string&gt; extra = 5;</code>
       */
      public Builder putAllExtra(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExtra().putAll(values);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AdHistInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "revenue_",
              "timestamp_",
              "adFormat_",
              "adPlatform_",
              "extra_",
              ExtraDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0001\u0000\u0000\u0001\u0000\u0002" +
                "\u0002\u0003\u0208\u0004\u0208\u00052";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<AdHistInfo> parser = PARSER;
          if (parser == null) {
            synchronized (AdHistInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<AdHistInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final AdHistInfo DEFAULT_INSTANCE;
    static {
      AdHistInfo defaultInstance = new AdHistInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        AdHistInfo.class, defaultInstance);
    }

    public static AdHistInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AdHistInfo> PARSER;

    public static Parser<AdHistInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ActUserInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string distinct_id = 1;</code>
     */
    String getDistinctId();
    /**
     * <code>string distinct_id = 1;</code>
     */
    ByteString
        getDistinctIdBytes();

    /**
     * <code>string install_time = 2;</code>
     */
    String getInstallTime();
    /**
     * <code>string install_time = 2;</code>
     */
    ByteString
        getInstallTimeBytes();

    /**
     * <code>string media_source = 3;</code>
     */
    String getMediaSource();
    /**
     * <code>string media_source = 3;</code>
     */
    ByteString
        getMediaSourceBytes();

    /**
     * <code>string campaign_id = 4;</code>
     */
    String getCampaignId();
    /**
     * <code>string campaign_id = 4;</code>
     */
    ByteString
        getCampaignIdBytes();

    /**
     * <code>string carrier = 5;</code>
     */
    String getCarrier();
    /**
     * <code>string carrier = 5;</code>
     */
    ByteString
        getCarrierBytes();

    /**
     * <code>string state = 6;</code>
     */
    String getState();
    /**
     * <code>string state = 6;</code>
     */
    ByteString
        getStateBytes();

    /**
     * <code>string city = 7;</code>
     */
    String getCity();
    /**
     * <code>string city = 7;</code>
     */
    ByteString
        getCityBytes();

    /**
     * <code>string language = 8;</code>
     */
    String getLanguage();
    /**
     * <code>string language = 8;</code>
     */
    ByteString
        getLanguageBytes();

    /**
     * <code>string site_id = 9;</code>
     */
    String getSiteId();
    /**
     * <code>string site_id = 9;</code>
     */
    ByteString
        getSiteIdBytes();

    /**
     * <code>string campaign = 10;</code>
     */
    String getCampaign();
    /**
     * <code>string campaign = 10;</code>
     */
    ByteString
        getCampaignBytes();

    /**
     * <code>string user_agent = 11;</code>
     */
    String getUserAgent();
    /**
     * <code>string user_agent = 11;</code>
     */
    ByteString
        getUserAgentBytes();

    /**
     * <code>string app_version = 12;</code>
     */
    String getAppVersion();
    /**
     * <code>string app_version = 12;</code>
     */
    ByteString
        getAppVersionBytes();

    /**
     * <code>string postal_code = 13;</code>
     */
    String getPostalCode();
    /**
     * <code>string postal_code = 13;</code>
     */
    ByteString
        getPostalCodeBytes();

    /**
     * <code>string country = 14;</code>
     */
    String getCountry();
    /**
     * <code>string country = 14;</code>
     */
    ByteString
        getCountryBytes();

    /**
     * <code>string operator = 15;</code>
     */
    String getOperator();
    /**
     * <code>string operator = 15;</code>
     */
    ByteString
        getOperatorBytes();

    /**
     * <code>string device_model = 16;</code>
     */
    String getDeviceModel();
    /**
     * <code>string device_model = 16;</code>
     */
    ByteString
        getDeviceModelBytes();

    /**
     * <code>string advertising_id = 17;</code>
     */
    String getAdvertisingId();
    /**
     * <code>string advertising_id = 17;</code>
     */
    ByteString
        getAdvertisingIdBytes();

    /**
     * <code>int32 source = 18;</code>
     */
    int getSource();

    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    String getExtra();
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    ByteString
        getExtraBytes();
  }
  /**
   * Protobuf type {@code admodel.ActUserInfo}
   */
  public  static final class ActUserInfo extends
      GeneratedMessageLite<
          ActUserInfo, ActUserInfo.Builder> implements
      ActUserInfoOrBuilder {
    private ActUserInfo() {
      distinctId_ = "";
      installTime_ = "";
      mediaSource_ = "";
      campaignId_ = "";
      carrier_ = "";
      state_ = "";
      city_ = "";
      language_ = "";
      siteId_ = "";
      campaign_ = "";
      userAgent_ = "";
      appVersion_ = "";
      postalCode_ = "";
      country_ = "";
      operator_ = "";
      deviceModel_ = "";
      advertisingId_ = "";
      extra_ = "";
    }
    public static final int DISTINCT_ID_FIELD_NUMBER = 1;
    private String distinctId_;
    /**
     * <code>string distinct_id = 1;</code>
     */
    @Override
    public String getDistinctId() {
      return distinctId_;
    }
    /**
     * <code>string distinct_id = 1;</code>
     */
    @Override
    public ByteString
        getDistinctIdBytes() {
      return ByteString.copyFromUtf8(distinctId_);
    }
    /**
     * <code>string distinct_id = 1;</code>
     */
    private void setDistinctId(
        String value) {
      value.getClass();
  
      distinctId_ = value;
    }
    /**
     * <code>string distinct_id = 1;</code>
     */
    private void clearDistinctId() {
      
      distinctId_ = getDefaultInstance().getDistinctId();
    }
    /**
     * <code>string distinct_id = 1;</code>
     */
    private void setDistinctIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      distinctId_ = value.toStringUtf8();

    }

    public static final int INSTALL_TIME_FIELD_NUMBER = 2;
    private String installTime_;
    /**
     * <code>string install_time = 2;</code>
     */
    @Override
    public String getInstallTime() {
      return installTime_;
    }
    /**
     * <code>string install_time = 2;</code>
     */
    @Override
    public ByteString
        getInstallTimeBytes() {
      return ByteString.copyFromUtf8(installTime_);
    }
    /**
     * <code>string install_time = 2;</code>
     */
    private void setInstallTime(
        String value) {
      value.getClass();
  
      installTime_ = value;
    }
    /**
     * <code>string install_time = 2;</code>
     */
    private void clearInstallTime() {
      
      installTime_ = getDefaultInstance().getInstallTime();
    }
    /**
     * <code>string install_time = 2;</code>
     */
    private void setInstallTimeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      installTime_ = value.toStringUtf8();

    }

    public static final int MEDIA_SOURCE_FIELD_NUMBER = 3;
    private String mediaSource_;
    /**
     * <code>string media_source = 3;</code>
     */
    @Override
    public String getMediaSource() {
      return mediaSource_;
    }
    /**
     * <code>string media_source = 3;</code>
     */
    @Override
    public ByteString
        getMediaSourceBytes() {
      return ByteString.copyFromUtf8(mediaSource_);
    }
    /**
     * <code>string media_source = 3;</code>
     */
    private void setMediaSource(
        String value) {
      value.getClass();
  
      mediaSource_ = value;
    }
    /**
     * <code>string media_source = 3;</code>
     */
    private void clearMediaSource() {
      
      mediaSource_ = getDefaultInstance().getMediaSource();
    }
    /**
     * <code>string media_source = 3;</code>
     */
    private void setMediaSourceBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      mediaSource_ = value.toStringUtf8();

    }

    public static final int CAMPAIGN_ID_FIELD_NUMBER = 4;
    private String campaignId_;
    /**
     * <code>string campaign_id = 4;</code>
     */
    @Override
    public String getCampaignId() {
      return campaignId_;
    }
    /**
     * <code>string campaign_id = 4;</code>
     */
    @Override
    public ByteString
        getCampaignIdBytes() {
      return ByteString.copyFromUtf8(campaignId_);
    }
    /**
     * <code>string campaign_id = 4;</code>
     */
    private void setCampaignId(
        String value) {
      value.getClass();
  
      campaignId_ = value;
    }
    /**
     * <code>string campaign_id = 4;</code>
     */
    private void clearCampaignId() {
      
      campaignId_ = getDefaultInstance().getCampaignId();
    }
    /**
     * <code>string campaign_id = 4;</code>
     */
    private void setCampaignIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      campaignId_ = value.toStringUtf8();

    }

    public static final int CARRIER_FIELD_NUMBER = 5;
    private String carrier_;
    /**
     * <code>string carrier = 5;</code>
     */
    @Override
    public String getCarrier() {
      return carrier_;
    }
    /**
     * <code>string carrier = 5;</code>
     */
    @Override
    public ByteString
        getCarrierBytes() {
      return ByteString.copyFromUtf8(carrier_);
    }
    /**
     * <code>string carrier = 5;</code>
     */
    private void setCarrier(
        String value) {
      value.getClass();
  
      carrier_ = value;
    }
    /**
     * <code>string carrier = 5;</code>
     */
    private void clearCarrier() {
      
      carrier_ = getDefaultInstance().getCarrier();
    }
    /**
     * <code>string carrier = 5;</code>
     */
    private void setCarrierBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      carrier_ = value.toStringUtf8();

    }

    public static final int STATE_FIELD_NUMBER = 6;
    private String state_;
    /**
     * <code>string state = 6;</code>
     */
    @Override
    public String getState() {
      return state_;
    }
    /**
     * <code>string state = 6;</code>
     */
    @Override
    public ByteString
        getStateBytes() {
      return ByteString.copyFromUtf8(state_);
    }
    /**
     * <code>string state = 6;</code>
     */
    private void setState(
        String value) {
      value.getClass();
  
      state_ = value;
    }
    /**
     * <code>string state = 6;</code>
     */
    private void clearState() {
      
      state_ = getDefaultInstance().getState();
    }
    /**
     * <code>string state = 6;</code>
     */
    private void setStateBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      state_ = value.toStringUtf8();

    }

    public static final int CITY_FIELD_NUMBER = 7;
    private String city_;
    /**
     * <code>string city = 7;</code>
     */
    @Override
    public String getCity() {
      return city_;
    }
    /**
     * <code>string city = 7;</code>
     */
    @Override
    public ByteString
        getCityBytes() {
      return ByteString.copyFromUtf8(city_);
    }
    /**
     * <code>string city = 7;</code>
     */
    private void setCity(
        String value) {
      value.getClass();
  
      city_ = value;
    }
    /**
     * <code>string city = 7;</code>
     */
    private void clearCity() {
      
      city_ = getDefaultInstance().getCity();
    }
    /**
     * <code>string city = 7;</code>
     */
    private void setCityBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      city_ = value.toStringUtf8();

    }

    public static final int LANGUAGE_FIELD_NUMBER = 8;
    private String language_;
    /**
     * <code>string language = 8;</code>
     */
    @Override
    public String getLanguage() {
      return language_;
    }
    /**
     * <code>string language = 8;</code>
     */
    @Override
    public ByteString
        getLanguageBytes() {
      return ByteString.copyFromUtf8(language_);
    }
    /**
     * <code>string language = 8;</code>
     */
    private void setLanguage(
        String value) {
      value.getClass();
  
      language_ = value;
    }
    /**
     * <code>string language = 8;</code>
     */
    private void clearLanguage() {
      
      language_ = getDefaultInstance().getLanguage();
    }
    /**
     * <code>string language = 8;</code>
     */
    private void setLanguageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      language_ = value.toStringUtf8();

    }

    public static final int SITE_ID_FIELD_NUMBER = 9;
    private String siteId_;
    /**
     * <code>string site_id = 9;</code>
     */
    @Override
    public String getSiteId() {
      return siteId_;
    }
    /**
     * <code>string site_id = 9;</code>
     */
    @Override
    public ByteString
        getSiteIdBytes() {
      return ByteString.copyFromUtf8(siteId_);
    }
    /**
     * <code>string site_id = 9;</code>
     */
    private void setSiteId(
        String value) {
      value.getClass();
  
      siteId_ = value;
    }
    /**
     * <code>string site_id = 9;</code>
     */
    private void clearSiteId() {
      
      siteId_ = getDefaultInstance().getSiteId();
    }
    /**
     * <code>string site_id = 9;</code>
     */
    private void setSiteIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      siteId_ = value.toStringUtf8();

    }

    public static final int CAMPAIGN_FIELD_NUMBER = 10;
    private String campaign_;
    /**
     * <code>string campaign = 10;</code>
     */
    @Override
    public String getCampaign() {
      return campaign_;
    }
    /**
     * <code>string campaign = 10;</code>
     */
    @Override
    public ByteString
        getCampaignBytes() {
      return ByteString.copyFromUtf8(campaign_);
    }
    /**
     * <code>string campaign = 10;</code>
     */
    private void setCampaign(
        String value) {
      value.getClass();
  
      campaign_ = value;
    }
    /**
     * <code>string campaign = 10;</code>
     */
    private void clearCampaign() {
      
      campaign_ = getDefaultInstance().getCampaign();
    }
    /**
     * <code>string campaign = 10;</code>
     */
    private void setCampaignBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      campaign_ = value.toStringUtf8();

    }

    public static final int USER_AGENT_FIELD_NUMBER = 11;
    private String userAgent_;
    /**
     * <code>string user_agent = 11;</code>
     */
    @Override
    public String getUserAgent() {
      return userAgent_;
    }
    /**
     * <code>string user_agent = 11;</code>
     */
    @Override
    public ByteString
        getUserAgentBytes() {
      return ByteString.copyFromUtf8(userAgent_);
    }
    /**
     * <code>string user_agent = 11;</code>
     */
    private void setUserAgent(
        String value) {
      value.getClass();
  
      userAgent_ = value;
    }
    /**
     * <code>string user_agent = 11;</code>
     */
    private void clearUserAgent() {
      
      userAgent_ = getDefaultInstance().getUserAgent();
    }
    /**
     * <code>string user_agent = 11;</code>
     */
    private void setUserAgentBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      userAgent_ = value.toStringUtf8();

    }

    public static final int APP_VERSION_FIELD_NUMBER = 12;
    private String appVersion_;
    /**
     * <code>string app_version = 12;</code>
     */
    @Override
    public String getAppVersion() {
      return appVersion_;
    }
    /**
     * <code>string app_version = 12;</code>
     */
    @Override
    public ByteString
        getAppVersionBytes() {
      return ByteString.copyFromUtf8(appVersion_);
    }
    /**
     * <code>string app_version = 12;</code>
     */
    private void setAppVersion(
        String value) {
      value.getClass();
  
      appVersion_ = value;
    }
    /**
     * <code>string app_version = 12;</code>
     */
    private void clearAppVersion() {
      
      appVersion_ = getDefaultInstance().getAppVersion();
    }
    /**
     * <code>string app_version = 12;</code>
     */
    private void setAppVersionBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      appVersion_ = value.toStringUtf8();

    }

    public static final int POSTAL_CODE_FIELD_NUMBER = 13;
    private String postalCode_;
    /**
     * <code>string postal_code = 13;</code>
     */
    @Override
    public String getPostalCode() {
      return postalCode_;
    }
    /**
     * <code>string postal_code = 13;</code>
     */
    @Override
    public ByteString
        getPostalCodeBytes() {
      return ByteString.copyFromUtf8(postalCode_);
    }
    /**
     * <code>string postal_code = 13;</code>
     */
    private void setPostalCode(
        String value) {
      value.getClass();
  
      postalCode_ = value;
    }
    /**
     * <code>string postal_code = 13;</code>
     */
    private void clearPostalCode() {
      
      postalCode_ = getDefaultInstance().getPostalCode();
    }
    /**
     * <code>string postal_code = 13;</code>
     */
    private void setPostalCodeBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      postalCode_ = value.toStringUtf8();

    }

    public static final int COUNTRY_FIELD_NUMBER = 14;
    private String country_;
    /**
     * <code>string country = 14;</code>
     */
    @Override
    public String getCountry() {
      return country_;
    }
    /**
     * <code>string country = 14;</code>
     */
    @Override
    public ByteString
        getCountryBytes() {
      return ByteString.copyFromUtf8(country_);
    }
    /**
     * <code>string country = 14;</code>
     */
    private void setCountry(
        String value) {
      value.getClass();
  
      country_ = value;
    }
    /**
     * <code>string country = 14;</code>
     */
    private void clearCountry() {
      
      country_ = getDefaultInstance().getCountry();
    }
    /**
     * <code>string country = 14;</code>
     */
    private void setCountryBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      country_ = value.toStringUtf8();

    }

    public static final int OPERATOR_FIELD_NUMBER = 15;
    private String operator_;
    /**
     * <code>string operator = 15;</code>
     */
    @Override
    public String getOperator() {
      return operator_;
    }
    /**
     * <code>string operator = 15;</code>
     */
    @Override
    public ByteString
        getOperatorBytes() {
      return ByteString.copyFromUtf8(operator_);
    }
    /**
     * <code>string operator = 15;</code>
     */
    private void setOperator(
        String value) {
      value.getClass();
  
      operator_ = value;
    }
    /**
     * <code>string operator = 15;</code>
     */
    private void clearOperator() {
      
      operator_ = getDefaultInstance().getOperator();
    }
    /**
     * <code>string operator = 15;</code>
     */
    private void setOperatorBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      operator_ = value.toStringUtf8();

    }

    public static final int DEVICE_MODEL_FIELD_NUMBER = 16;
    private String deviceModel_;
    /**
     * <code>string device_model = 16;</code>
     */
    @Override
    public String getDeviceModel() {
      return deviceModel_;
    }
    /**
     * <code>string device_model = 16;</code>
     */
    @Override
    public ByteString
        getDeviceModelBytes() {
      return ByteString.copyFromUtf8(deviceModel_);
    }
    /**
     * <code>string device_model = 16;</code>
     */
    private void setDeviceModel(
        String value) {
      value.getClass();
  
      deviceModel_ = value;
    }
    /**
     * <code>string device_model = 16;</code>
     */
    private void clearDeviceModel() {
      
      deviceModel_ = getDefaultInstance().getDeviceModel();
    }
    /**
     * <code>string device_model = 16;</code>
     */
    private void setDeviceModelBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      deviceModel_ = value.toStringUtf8();

    }

    public static final int ADVERTISING_ID_FIELD_NUMBER = 17;
    private String advertisingId_;
    /**
     * <code>string advertising_id = 17;</code>
     */
    @Override
    public String getAdvertisingId() {
      return advertisingId_;
    }
    /**
     * <code>string advertising_id = 17;</code>
     */
    @Override
    public ByteString
        getAdvertisingIdBytes() {
      return ByteString.copyFromUtf8(advertisingId_);
    }
    /**
     * <code>string advertising_id = 17;</code>
     */
    private void setAdvertisingId(
        String value) {
      value.getClass();
  
      advertisingId_ = value;
    }
    /**
     * <code>string advertising_id = 17;</code>
     */
    private void clearAdvertisingId() {
      
      advertisingId_ = getDefaultInstance().getAdvertisingId();
    }
    /**
     * <code>string advertising_id = 17;</code>
     */
    private void setAdvertisingIdBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      advertisingId_ = value.toStringUtf8();

    }

    public static final int SOURCE_FIELD_NUMBER = 18;
    private int source_;
    /**
     * <code>int32 source = 18;</code>
     */
    @Override
    public int getSource() {
      return source_;
    }
    /**
     * <code>int32 source = 18;</code>
     */
    private void setSource(int value) {
      
      source_ = value;
    }
    /**
     * <code>int32 source = 18;</code>
     */
    private void clearSource() {
      
      source_ = 0;
    }

    public static final int EXTRA_FIELD_NUMBER = 19;
    private String extra_;
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    @Override
    public String getExtra() {
      return extra_;
    }
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    @Override
    public ByteString
        getExtraBytes() {
      return ByteString.copyFromUtf8(extra_);
    }
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    private void setExtra(
        String value) {
      value.getClass();
  
      extra_ = value;
    }
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    private void clearExtra() {
      
      extra_ = getDefaultInstance().getExtra();
    }
    /**
     * <pre>
     * 算法接口额外需要补充的字段
     * </pre>
     *
     * <code>string extra = 19;</code>
     */
    private void setExtraBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      extra_ = value.toStringUtf8();

    }

    public static ActUserInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActUserInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActUserInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActUserInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActUserInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActUserInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActUserInfo parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActUserInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActUserInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ActUserInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActUserInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActUserInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ActUserInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code admodel.ActUserInfo}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ActUserInfo, Builder> implements
        ActUserInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string distinct_id = 1;</code>
       */
      @Override
      public String getDistinctId() {
        return instance.getDistinctId();
      }
      /**
       * <code>string distinct_id = 1;</code>
       */
      @Override
      public ByteString
          getDistinctIdBytes() {
        return instance.getDistinctIdBytes();
      }
      /**
       * <code>string distinct_id = 1;</code>
       */
      public Builder setDistinctId(
          String value) {
        copyOnWrite();
        instance.setDistinctId(value);
        return this;
      }
      /**
       * <code>string distinct_id = 1;</code>
       */
      public Builder clearDistinctId() {
        copyOnWrite();
        instance.clearDistinctId();
        return this;
      }
      /**
       * <code>string distinct_id = 1;</code>
       */
      public Builder setDistinctIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDistinctIdBytes(value);
        return this;
      }

      /**
       * <code>string install_time = 2;</code>
       */
      @Override
      public String getInstallTime() {
        return instance.getInstallTime();
      }
      /**
       * <code>string install_time = 2;</code>
       */
      @Override
      public ByteString
          getInstallTimeBytes() {
        return instance.getInstallTimeBytes();
      }
      /**
       * <code>string install_time = 2;</code>
       */
      public Builder setInstallTime(
          String value) {
        copyOnWrite();
        instance.setInstallTime(value);
        return this;
      }
      /**
       * <code>string install_time = 2;</code>
       */
      public Builder clearInstallTime() {
        copyOnWrite();
        instance.clearInstallTime();
        return this;
      }
      /**
       * <code>string install_time = 2;</code>
       */
      public Builder setInstallTimeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setInstallTimeBytes(value);
        return this;
      }

      /**
       * <code>string media_source = 3;</code>
       */
      @Override
      public String getMediaSource() {
        return instance.getMediaSource();
      }
      /**
       * <code>string media_source = 3;</code>
       */
      @Override
      public ByteString
          getMediaSourceBytes() {
        return instance.getMediaSourceBytes();
      }
      /**
       * <code>string media_source = 3;</code>
       */
      public Builder setMediaSource(
          String value) {
        copyOnWrite();
        instance.setMediaSource(value);
        return this;
      }
      /**
       * <code>string media_source = 3;</code>
       */
      public Builder clearMediaSource() {
        copyOnWrite();
        instance.clearMediaSource();
        return this;
      }
      /**
       * <code>string media_source = 3;</code>
       */
      public Builder setMediaSourceBytes(
          ByteString value) {
        copyOnWrite();
        instance.setMediaSourceBytes(value);
        return this;
      }

      /**
       * <code>string campaign_id = 4;</code>
       */
      @Override
      public String getCampaignId() {
        return instance.getCampaignId();
      }
      /**
       * <code>string campaign_id = 4;</code>
       */
      @Override
      public ByteString
          getCampaignIdBytes() {
        return instance.getCampaignIdBytes();
      }
      /**
       * <code>string campaign_id = 4;</code>
       */
      public Builder setCampaignId(
          String value) {
        copyOnWrite();
        instance.setCampaignId(value);
        return this;
      }
      /**
       * <code>string campaign_id = 4;</code>
       */
      public Builder clearCampaignId() {
        copyOnWrite();
        instance.clearCampaignId();
        return this;
      }
      /**
       * <code>string campaign_id = 4;</code>
       */
      public Builder setCampaignIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCampaignIdBytes(value);
        return this;
      }

      /**
       * <code>string carrier = 5;</code>
       */
      @Override
      public String getCarrier() {
        return instance.getCarrier();
      }
      /**
       * <code>string carrier = 5;</code>
       */
      @Override
      public ByteString
          getCarrierBytes() {
        return instance.getCarrierBytes();
      }
      /**
       * <code>string carrier = 5;</code>
       */
      public Builder setCarrier(
          String value) {
        copyOnWrite();
        instance.setCarrier(value);
        return this;
      }
      /**
       * <code>string carrier = 5;</code>
       */
      public Builder clearCarrier() {
        copyOnWrite();
        instance.clearCarrier();
        return this;
      }
      /**
       * <code>string carrier = 5;</code>
       */
      public Builder setCarrierBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCarrierBytes(value);
        return this;
      }

      /**
       * <code>string state = 6;</code>
       */
      @Override
      public String getState() {
        return instance.getState();
      }
      /**
       * <code>string state = 6;</code>
       */
      @Override
      public ByteString
          getStateBytes() {
        return instance.getStateBytes();
      }
      /**
       * <code>string state = 6;</code>
       */
      public Builder setState(
          String value) {
        copyOnWrite();
        instance.setState(value);
        return this;
      }
      /**
       * <code>string state = 6;</code>
       */
      public Builder clearState() {
        copyOnWrite();
        instance.clearState();
        return this;
      }
      /**
       * <code>string state = 6;</code>
       */
      public Builder setStateBytes(
          ByteString value) {
        copyOnWrite();
        instance.setStateBytes(value);
        return this;
      }

      /**
       * <code>string city = 7;</code>
       */
      @Override
      public String getCity() {
        return instance.getCity();
      }
      /**
       * <code>string city = 7;</code>
       */
      @Override
      public ByteString
          getCityBytes() {
        return instance.getCityBytes();
      }
      /**
       * <code>string city = 7;</code>
       */
      public Builder setCity(
          String value) {
        copyOnWrite();
        instance.setCity(value);
        return this;
      }
      /**
       * <code>string city = 7;</code>
       */
      public Builder clearCity() {
        copyOnWrite();
        instance.clearCity();
        return this;
      }
      /**
       * <code>string city = 7;</code>
       */
      public Builder setCityBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCityBytes(value);
        return this;
      }

      /**
       * <code>string language = 8;</code>
       */
      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      /**
       * <code>string language = 8;</code>
       */
      @Override
      public ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      /**
       * <code>string language = 8;</code>
       */
      public Builder setLanguage(
          String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }
      /**
       * <code>string language = 8;</code>
       */
      public Builder clearLanguage() {
        copyOnWrite();
        instance.clearLanguage();
        return this;
      }
      /**
       * <code>string language = 8;</code>
       */
      public Builder setLanguageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setLanguageBytes(value);
        return this;
      }

      /**
       * <code>string site_id = 9;</code>
       */
      @Override
      public String getSiteId() {
        return instance.getSiteId();
      }
      /**
       * <code>string site_id = 9;</code>
       */
      @Override
      public ByteString
          getSiteIdBytes() {
        return instance.getSiteIdBytes();
      }
      /**
       * <code>string site_id = 9;</code>
       */
      public Builder setSiteId(
          String value) {
        copyOnWrite();
        instance.setSiteId(value);
        return this;
      }
      /**
       * <code>string site_id = 9;</code>
       */
      public Builder clearSiteId() {
        copyOnWrite();
        instance.clearSiteId();
        return this;
      }
      /**
       * <code>string site_id = 9;</code>
       */
      public Builder setSiteIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSiteIdBytes(value);
        return this;
      }

      /**
       * <code>string campaign = 10;</code>
       */
      @Override
      public String getCampaign() {
        return instance.getCampaign();
      }
      /**
       * <code>string campaign = 10;</code>
       */
      @Override
      public ByteString
          getCampaignBytes() {
        return instance.getCampaignBytes();
      }
      /**
       * <code>string campaign = 10;</code>
       */
      public Builder setCampaign(
          String value) {
        copyOnWrite();
        instance.setCampaign(value);
        return this;
      }
      /**
       * <code>string campaign = 10;</code>
       */
      public Builder clearCampaign() {
        copyOnWrite();
        instance.clearCampaign();
        return this;
      }
      /**
       * <code>string campaign = 10;</code>
       */
      public Builder setCampaignBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCampaignBytes(value);
        return this;
      }

      /**
       * <code>string user_agent = 11;</code>
       */
      @Override
      public String getUserAgent() {
        return instance.getUserAgent();
      }
      /**
       * <code>string user_agent = 11;</code>
       */
      @Override
      public ByteString
          getUserAgentBytes() {
        return instance.getUserAgentBytes();
      }
      /**
       * <code>string user_agent = 11;</code>
       */
      public Builder setUserAgent(
          String value) {
        copyOnWrite();
        instance.setUserAgent(value);
        return this;
      }
      /**
       * <code>string user_agent = 11;</code>
       */
      public Builder clearUserAgent() {
        copyOnWrite();
        instance.clearUserAgent();
        return this;
      }
      /**
       * <code>string user_agent = 11;</code>
       */
      public Builder setUserAgentBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUserAgentBytes(value);
        return this;
      }

      /**
       * <code>string app_version = 12;</code>
       */
      @Override
      public String getAppVersion() {
        return instance.getAppVersion();
      }
      /**
       * <code>string app_version = 12;</code>
       */
      @Override
      public ByteString
          getAppVersionBytes() {
        return instance.getAppVersionBytes();
      }
      /**
       * <code>string app_version = 12;</code>
       */
      public Builder setAppVersion(
          String value) {
        copyOnWrite();
        instance.setAppVersion(value);
        return this;
      }
      /**
       * <code>string app_version = 12;</code>
       */
      public Builder clearAppVersion() {
        copyOnWrite();
        instance.clearAppVersion();
        return this;
      }
      /**
       * <code>string app_version = 12;</code>
       */
      public Builder setAppVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAppVersionBytes(value);
        return this;
      }

      /**
       * <code>string postal_code = 13;</code>
       */
      @Override
      public String getPostalCode() {
        return instance.getPostalCode();
      }
      /**
       * <code>string postal_code = 13;</code>
       */
      @Override
      public ByteString
          getPostalCodeBytes() {
        return instance.getPostalCodeBytes();
      }
      /**
       * <code>string postal_code = 13;</code>
       */
      public Builder setPostalCode(
          String value) {
        copyOnWrite();
        instance.setPostalCode(value);
        return this;
      }
      /**
       * <code>string postal_code = 13;</code>
       */
      public Builder clearPostalCode() {
        copyOnWrite();
        instance.clearPostalCode();
        return this;
      }
      /**
       * <code>string postal_code = 13;</code>
       */
      public Builder setPostalCodeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setPostalCodeBytes(value);
        return this;
      }

      /**
       * <code>string country = 14;</code>
       */
      @Override
      public String getCountry() {
        return instance.getCountry();
      }
      /**
       * <code>string country = 14;</code>
       */
      @Override
      public ByteString
          getCountryBytes() {
        return instance.getCountryBytes();
      }
      /**
       * <code>string country = 14;</code>
       */
      public Builder setCountry(
          String value) {
        copyOnWrite();
        instance.setCountry(value);
        return this;
      }
      /**
       * <code>string country = 14;</code>
       */
      public Builder clearCountry() {
        copyOnWrite();
        instance.clearCountry();
        return this;
      }
      /**
       * <code>string country = 14;</code>
       */
      public Builder setCountryBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCountryBytes(value);
        return this;
      }

      /**
       * <code>string operator = 15;</code>
       */
      @Override
      public String getOperator() {
        return instance.getOperator();
      }
      /**
       * <code>string operator = 15;</code>
       */
      @Override
      public ByteString
          getOperatorBytes() {
        return instance.getOperatorBytes();
      }
      /**
       * <code>string operator = 15;</code>
       */
      public Builder setOperator(
          String value) {
        copyOnWrite();
        instance.setOperator(value);
        return this;
      }
      /**
       * <code>string operator = 15;</code>
       */
      public Builder clearOperator() {
        copyOnWrite();
        instance.clearOperator();
        return this;
      }
      /**
       * <code>string operator = 15;</code>
       */
      public Builder setOperatorBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOperatorBytes(value);
        return this;
      }

      /**
       * <code>string device_model = 16;</code>
       */
      @Override
      public String getDeviceModel() {
        return instance.getDeviceModel();
      }
      /**
       * <code>string device_model = 16;</code>
       */
      @Override
      public ByteString
          getDeviceModelBytes() {
        return instance.getDeviceModelBytes();
      }
      /**
       * <code>string device_model = 16;</code>
       */
      public Builder setDeviceModel(
          String value) {
        copyOnWrite();
        instance.setDeviceModel(value);
        return this;
      }
      /**
       * <code>string device_model = 16;</code>
       */
      public Builder clearDeviceModel() {
        copyOnWrite();
        instance.clearDeviceModel();
        return this;
      }
      /**
       * <code>string device_model = 16;</code>
       */
      public Builder setDeviceModelBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDeviceModelBytes(value);
        return this;
      }

      /**
       * <code>string advertising_id = 17;</code>
       */
      @Override
      public String getAdvertisingId() {
        return instance.getAdvertisingId();
      }
      /**
       * <code>string advertising_id = 17;</code>
       */
      @Override
      public ByteString
          getAdvertisingIdBytes() {
        return instance.getAdvertisingIdBytes();
      }
      /**
       * <code>string advertising_id = 17;</code>
       */
      public Builder setAdvertisingId(
          String value) {
        copyOnWrite();
        instance.setAdvertisingId(value);
        return this;
      }
      /**
       * <code>string advertising_id = 17;</code>
       */
      public Builder clearAdvertisingId() {
        copyOnWrite();
        instance.clearAdvertisingId();
        return this;
      }
      /**
       * <code>string advertising_id = 17;</code>
       */
      public Builder setAdvertisingIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setAdvertisingIdBytes(value);
        return this;
      }

      /**
       * <code>int32 source = 18;</code>
       */
      @Override
      public int getSource() {
        return instance.getSource();
      }
      /**
       * <code>int32 source = 18;</code>
       */
      public Builder setSource(int value) {
        copyOnWrite();
        instance.setSource(value);
        return this;
      }
      /**
       * <code>int32 source = 18;</code>
       */
      public Builder clearSource() {
        copyOnWrite();
        instance.clearSource();
        return this;
      }

      /**
       * <pre>
       * 算法接口额外需要补充的字段
       * </pre>
       *
       * <code>string extra = 19;</code>
       */
      @Override
      public String getExtra() {
        return instance.getExtra();
      }
      /**
       * <pre>
       * 算法接口额外需要补充的字段
       * </pre>
       *
       * <code>string extra = 19;</code>
       */
      @Override
      public ByteString
          getExtraBytes() {
        return instance.getExtraBytes();
      }
      /**
       * <pre>
       * 算法接口额外需要补充的字段
       * </pre>
       *
       * <code>string extra = 19;</code>
       */
      public Builder setExtra(
          String value) {
        copyOnWrite();
        instance.setExtra(value);
        return this;
      }
      /**
       * <pre>
       * 算法接口额外需要补充的字段
       * </pre>
       *
       * <code>string extra = 19;</code>
       */
      public Builder clearExtra() {
        copyOnWrite();
        instance.clearExtra();
        return this;
      }
      /**
       * <pre>
       * 算法接口额外需要补充的字段
       * </pre>
       *
       * <code>string extra = 19;</code>
       */
      public Builder setExtraBytes(
          ByteString value) {
        copyOnWrite();
        instance.setExtraBytes(value);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ActUserInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "distinctId_",
              "installTime_",
              "mediaSource_",
              "campaignId_",
              "carrier_",
              "state_",
              "city_",
              "language_",
              "siteId_",
              "campaign_",
              "userAgent_",
              "appVersion_",
              "postalCode_",
              "country_",
              "operator_",
              "deviceModel_",
              "advertisingId_",
              "source_",
              "extra_",
            };
            String info =
                "\u0000\u0013\u0000\u0000\u0001\u0013\u0013\u0000\u0000\u0000\u0001\u0208\u0002" +
                "\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208" +
                "\n\u0208\u000b\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208" +
                "\u0012\u0004\u0013\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ActUserInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ActUserInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ActUserInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

    private static final ActUserInfo DEFAULT_INSTANCE;
    static {
      ActUserInfo defaultInstance = new ActUserInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ActUserInfo.class, defaultInstance);
    }

    public static ActUserInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ActUserInfo> PARSER;

    public static Parser<ActUserInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}

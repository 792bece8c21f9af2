package cn.prisavan.android;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TrackEvent extends
        GeneratedMessageLite<TrackEvent,
                                        TrackEvent.Builder> implements
        TrackEventOrBuilder {
    private TrackEvent() {
        type_ = "";
        uuid_ = "";
        distinctId_ = "";
        accountId_ = "";
        eventName_ = "";
        networkType_ = "";
        carrier_ = "";
        appVersion_ = "";
        osVersion_ = "";
        libVersion_ = "";
        systemLanguage_ = "";
        cpu_ = "";
        ram_ = "";
        disk_ = "";
        abTestId_ = "";
        properties_ = "";
    }
    public static final int TYPE_FIELD_NUMBER = 1;
    private String type_;

    /**
     * <code>string type = 1;</code>
     * @return The type.
     */
    public String getType() {
        return type_;
    }

    /**
     * <code>string type = 1;</code>
     * @return The bytes for type.
     */
    public ByteString
    getTypeBytes() {
        return ByteString.copyFromUtf8(type_);
    }

    /**
     * <code>string type = 1;</code>
     * @param value The type to set.
     */
    private void setType(
            String value) {
        value.getClass();
        type_ = value;
    }

    /**
     * <code>string type = 1;</code>
     */
    private void clearType() {

        type_ = getDefaultInstance().getType();
    }

    /**
     * <code>string type = 1;</code>
     * @param value The bytes for type to set.
     */
    private void setTypeBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        type_ = value.toStringUtf8();

    }



    public static final int UUID_FIELD_NUMBER = 2;
    private String uuid_;

    /**
     * <code>string uuid = 2;</code>
     * @return The uuid.
     */
    public String getUuid() {
        return uuid_;
    }

    /**
     * <code>string uuid = 2;</code>
     * @return The bytes for uuid.
     */
    public ByteString
    getUuidBytes() {
        return ByteString.copyFromUtf8(uuid_);
    }

    /**
     * <code>string uuid = 2;</code>
     * @param value The uuid to set.
     */
    private void setUuid(
            String value) {
        value.getClass();
        uuid_ = value;
    }

    /**
     * <code>string uuid = 2;</code>
     */
    private void clearUuid() {

        uuid_ = getDefaultInstance().getUuid();
    }

    /**
     * <code>string uuid = 2;</code>
     * @param value The bytes for uuid to set.
     */
    private void setUuidBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        uuid_ = value.toStringUtf8();

    }



    public static final int DISTINCT_ID_FIELD_NUMBER = 3;
    private String distinctId_;

    /**
     * <code>string distinct_id = 3;</code>
     * @return The distinctId.
     */
    public String getDistinctId() {
        return distinctId_;
    }

    /**
     * <code>string distinct_id = 3;</code>
     * @return The bytes for distinctId.
     */
    public ByteString
    getDistinctIdBytes() {
        return ByteString.copyFromUtf8(distinctId_);
    }

    /**
     * <code>string distinct_id = 3;</code>
     * @param value The distinctId to set.
     */
    private void setDistinctId(
            String value) {
        value.getClass();
        distinctId_ = value;
    }

    /**
     * <code>string distinct_id = 3;</code>
     */
    private void clearDistinctId() {

        distinctId_ = getDefaultInstance().getDistinctId();
    }

    /**
     * <code>string distinct_id = 3;</code>
     * @param value The bytes for distinctId to set.
     */
    private void setDistinctIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        distinctId_ = value.toStringUtf8();

    }



    public static final int ACCOUNT_ID_FIELD_NUMBER = 4;
    private String accountId_;

    /**
     * <code>string account_id = 4;</code>
     * @return The accountId.
     */
    public String getAccountId() {
        return accountId_;
    }

    /**
     * <code>string account_id = 4;</code>
     * @return The bytes for accountId.
     */
    public ByteString
    getAccountIdBytes() {
        return ByteString.copyFromUtf8(accountId_);
    }

    /**
     * <code>string account_id = 4;</code>
     * @param value The accountId to set.
     */
    private void setAccountId(
            String value) {
        value.getClass();
        accountId_ = value;
    }

    /**
     * <code>string account_id = 4;</code>
     */
    private void clearAccountId() {

        accountId_ = getDefaultInstance().getAccountId();
    }

    /**
     * <code>string account_id = 4;</code>
     * @param value The bytes for accountId to set.
     */
    private void setAccountIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        accountId_ = value.toStringUtf8();

    }



    public static final int EVENT_NAME_FIELD_NUMBER = 5;
    private String eventName_;

    /**
     * <code>string event_name = 5;</code>
     * @return The eventName.
     */
    public String getEventName() {
        return eventName_;
    }

    /**
     * <code>string event_name = 5;</code>
     * @return The bytes for eventName.
     */
    public ByteString
    getEventNameBytes() {
        return ByteString.copyFromUtf8(eventName_);
    }

    /**
     * <code>string event_name = 5;</code>
     * @param value The eventName to set.
     */
    private void setEventName(
            String value) {
        value.getClass();
        eventName_ = value;
    }

    /**
     * <code>string event_name = 5;</code>
     */
    private void clearEventName() {

        eventName_ = getDefaultInstance().getEventName();
    }

    /**
     * <code>string event_name = 5;</code>
     * @param value The bytes for eventName to set.
     */
    private void setEventNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        eventName_ = value.toStringUtf8();

    }



    public static final int TIME_FIELD_NUMBER = 6;
    private long time_;

    /**
     * <code>int64 time = 6;</code>
     * @return The time.
     */
    public long getTime() {
        return time_;
    }

    /**
     * <code>int64 time = 6;</code>
     * @param value The time to set.
     */
    private void setTime(long value) {

        time_ = value;
    }

    /**
     * <code>int64 time = 6;</code>
     */
    private void clearTime() {

        time_ = 0L;
    }



    public static final int ZONE_OFFSET_FIELD_NUMBER = 7;
    private int zoneOffset_;
    /**
     * <code>int32 zone_offset = 7;</code>
     * @return The zoneOffset.
     */
    public int getZoneOffset() {
        return zoneOffset_;
    }
    /**
     * <code>int32 zone_offset = 7;</code>
     * @param value The zoneOffset to set.
     */
    private void setZoneOffset(int value) {

        zoneOffset_ = value;
    }
    /**
     * <code>int32 zone_offset = 7;</code>
     */
    private void clearZoneOffset() {

        zoneOffset_ = 0;
    }



    public static final int NETWORK_TYPE_FIELD_NUMBER = 8;
    private String networkType_;

    /**
     * <code>string network_type = 8;</code>
     * @return The networkType.
     */
    public String getNetworkType() {
        return networkType_;
    }

    /**
     * <code>string network_type = 8;</code>
     * @return The bytes for networkType.
     */
    public ByteString
    getNetworkTypeBytes() {
        return ByteString.copyFromUtf8(networkType_);
    }

    /**
     * <code>string network_type = 8;</code>
     * @param value The networkType to set.
     */
    private void setNetworkType(
            String value) {
        value.getClass();
        networkType_ = value;
    }

    /**
     * <code>string network_type = 8;</code>
     */
    private void clearNetworkType() {

        networkType_ = getDefaultInstance().getNetworkType();
    }

    /**
     * <code>string network_type = 8;</code>
     * @param value The bytes for networkType to set.
     */
    private void setNetworkTypeBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        networkType_ = value.toStringUtf8();

    }



    public static final int CARRIER_FIELD_NUMBER = 9;
    private String carrier_;

    /**
     * <code>string carrier = 9;</code>
     * @return The carrier.
     */
    public String getCarrier() {
        return carrier_;
    }

    /**
     * <code>string carrier = 9;</code>
     * @return The bytes for carrier.
     */
    public ByteString
    getCarrierBytes() {
        return ByteString.copyFromUtf8(carrier_);
    }

    /**
     * <code>string carrier = 9;</code>
     * @param value The carrier to set.
     */
    private void setCarrier(
            String value) {
        value.getClass();
        carrier_ = value;
    }

    /**
     * <code>string carrier = 9;</code>
     */
    private void clearCarrier() {

        carrier_ = getDefaultInstance().getCarrier();
    }

    /**
     * <code>string carrier = 9;</code>
     * @param value The bytes for carrier to set.
     */
    private void setCarrierBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        carrier_ = value.toStringUtf8();

    }



    public static final int APP_VERSION_FIELD_NUMBER = 10;
    private String appVersion_;

    /**
     * <code>string app_version = 10;</code>
     * @return The appVersion.
     */
    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * <code>string app_version = 10;</code>
     * @return The bytes for appVersion.
     */
    public ByteString
    getAppVersionBytes() {
        return ByteString.copyFromUtf8(appVersion_);
    }

    /**
     * <code>string app_version = 10;</code>
     * @param value The appVersion to set.
     */
    private void setAppVersion(
            String value) {
        value.getClass();
        appVersion_ = value;
    }

    /**
     * <code>string app_version = 10;</code>
     */
    private void clearAppVersion() {

        appVersion_ = getDefaultInstance().getAppVersion();
    }

    /**
     * <code>string app_version = 10;</code>
     * @param value The bytes for appVersion to set.
     */
    private void setAppVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        appVersion_ = value.toStringUtf8();

    }



    public static final int OS_VERSION_FIELD_NUMBER = 11;
    private String osVersion_;

    /**
     * <code>string os_version = 11;</code>
     * @return The osVersion.
     */
    public String getOsVersion() {
        return osVersion_;
    }

    /**
     * <code>string os_version = 11;</code>
     * @return The bytes for osVersion.
     */
    public ByteString
    getOsVersionBytes() {
        return ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string os_version = 11;</code>
     * @param value The osVersion to set.
     */
    private void setOsVersion(
            String value) {
        value.getClass();
        osVersion_ = value;
    }

    /**
     * <code>string os_version = 11;</code>
     */
    private void clearOsVersion() {

        osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string os_version = 11;</code>
     * @param value The bytes for osVersion to set.
     */
    private void setOsVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        osVersion_ = value.toStringUtf8();

    }



    public static final int LIB_VERSION_FIELD_NUMBER = 12;
    private String libVersion_;

    /**
     * <code>string lib_version = 12;</code>
     * @return The libVersion.
     */
    public String getLibVersion() {
        return libVersion_;
    }

    /**
     * <code>string lib_version = 12;</code>
     * @return The bytes for libVersion.
     */
    public ByteString
    getLibVersionBytes() {
        return ByteString.copyFromUtf8(libVersion_);
    }

    /**
     * <code>string lib_version = 12;</code>
     * @param value The libVersion to set.
     */
    private void setLibVersion(
            String value) {
        value.getClass();
        libVersion_ = value;
    }

    /**
     * <code>string lib_version = 12;</code>
     */
    private void clearLibVersion() {

        libVersion_ = getDefaultInstance().getLibVersion();
    }

    /**
     * <code>string lib_version = 12;</code>
     * @param value The bytes for libVersion to set.
     */
    private void setLibVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        libVersion_ = value.toStringUtf8();

    }



    public static final int SYSTEM_LANGUAGE_FIELD_NUMBER = 13;
    private String systemLanguage_;

    /**
     * <code>string system_language = 13;</code>
     * @return The systemLanguage.
     */
    public String getSystemLanguage() {
        return systemLanguage_;
    }

    /**
     * <code>string system_language = 13;</code>
     * @return The bytes for systemLanguage.
     */
    public ByteString
    getSystemLanguageBytes() {
        return ByteString.copyFromUtf8(systemLanguage_);
    }

    /**
     * <code>string system_language = 13;</code>
     * @param value The systemLanguage to set.
     */
    private void setSystemLanguage(
            String value) {
        value.getClass();
        systemLanguage_ = value;
    }

    /**
     * <code>string system_language = 13;</code>
     */
    private void clearSystemLanguage() {

        systemLanguage_ = getDefaultInstance().getSystemLanguage();
    }

    /**
     * <code>string system_language = 13;</code>
     * @param value The bytes for systemLanguage to set.
     */
    private void setSystemLanguageBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        systemLanguage_ = value.toStringUtf8();

    }



    public static final int CPU_FIELD_NUMBER = 14;
    private String cpu_;

    /**
     * <code>string cpu = 14;</code>
     * @return The cpu.
     */
    public String getCpu() {
        return cpu_;
    }

    /**
     * <code>string cpu = 14;</code>
     * @return The bytes for cpu.
     */
    public ByteString
    getCpuBytes() {
        return ByteString.copyFromUtf8(cpu_);
    }

    /**
     * <code>string cpu = 14;</code>
     * @param value The cpu to set.
     */
    private void setCpu(
            String value) {
        value.getClass();
        cpu_ = value;
    }

    /**
     * <code>string cpu = 14;</code>
     */
    private void clearCpu() {

        cpu_ = getDefaultInstance().getCpu();
    }

    /**
     * <code>string cpu = 14;</code>
     * @param value The bytes for cpu to set.
     */
    private void setCpuBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        cpu_ = value.toStringUtf8();

    }



    public static final int RAM_FIELD_NUMBER = 15;
    private String ram_;

    /**
     * <code>string ram = 15;</code>
     * @return The ram.
     */
    public String getRam() {
        return ram_;
    }

    /**
     * <code>string ram = 15;</code>
     * @return The bytes for ram.
     */
    public ByteString
    getRamBytes() {
        return ByteString.copyFromUtf8(ram_);
    }

    /**
     * <code>string ram = 15;</code>
     * @param value The ram to set.
     */
    private void setRam(
            String value) {
        value.getClass();
        ram_ = value;
    }

    /**
     * <code>string ram = 15;</code>
     */
    private void clearRam() {

        ram_ = getDefaultInstance().getRam();
    }

    /**
     * <code>string ram = 15;</code>
     * @param value The bytes for ram to set.
     */
    private void setRamBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ram_ = value.toStringUtf8();

    }



    public static final int DISK_FIELD_NUMBER = 16;
    private String disk_;

    /**
     * <code>string disk = 16;</code>
     * @return The disk.
     */
    public String getDisk() {
        return disk_;
    }

    /**
     * <code>string disk = 16;</code>
     * @return The bytes for disk.
     */
    public ByteString
    getDiskBytes() {
        return ByteString.copyFromUtf8(disk_);
    }

    /**
     * <code>string disk = 16;</code>
     * @param value The disk to set.
     */
    private void setDisk(
            String value) {
        value.getClass();
        disk_ = value;
    }

    /**
     * <code>string disk = 16;</code>
     */
    private void clearDisk() {

        disk_ = getDefaultInstance().getDisk();
    }

    /**
     * <code>string disk = 16;</code>
     * @param value The bytes for disk to set.
     */
    private void setDiskBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        disk_ = value.toStringUtf8();

    }



    public static final int FPS_FIELD_NUMBER = 17;
    private double fps_;

    /**
     * <code>double fps = 17;</code>
     * @return The fps.
     */
    public double getFps() {
        return fps_;
    }

    /**
     * <code>double fps = 17;</code>
     * @param value The fps to set.
     */
    private void setFps(double value) {

        fps_ = value;
    }

    /**
     * <code>double fps = 17;</code>
     */
    private void clearFps() {

        fps_ = 0D;
    }



    public static final int AB_TEST_ID_FIELD_NUMBER = 21;
    private String abTestId_;

    /**
     * <code>string ab_test_id = 21;</code>
     * @return The abTestId.
     */
    public String getAbTestId() {
        return abTestId_;
    }

    /**
     * <code>string ab_test_id = 21;</code>
     * @return The bytes for abTestId.
     */
    public ByteString
    getAbTestIdBytes() {
        return ByteString.copyFromUtf8(abTestId_);
    }

    /**
     * <code>string ab_test_id = 21;</code>
     * @param value The abTestId to set.
     */
    private void setAbTestId(
            String value) {
        value.getClass();
        abTestId_ = value;
    }

    /**
     * <code>string ab_test_id = 21;</code>
     */
    private void clearAbTestId() {

        abTestId_ = getDefaultInstance().getAbTestId();
    }

    /**
     * <code>string ab_test_id = 21;</code>
     * @param value The bytes for abTestId to set.
     */
    private void setAbTestIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        abTestId_ = value.toStringUtf8();

    }



    public static final int PROPERTIES_FIELD_NUMBER = 22;
    private String properties_;

    /**
     * <code>string properties = 22;</code>
     * @return The properties.
     */
    public String getProperties() {
        return properties_;
    }

    /**
     * <code>string properties = 22;</code>
     * @return The bytes for properties.
     */
    public ByteString
    getPropertiesBytes() {
        return ByteString.copyFromUtf8(properties_);
    }

    /**
     * <code>string properties = 22;</code>
     * @param value The properties to set.
     */
    private void setProperties(
            String value) {
        value.getClass();
        properties_ = value;
    }

    /**
     * <code>string properties = 22;</code>
     */
    private void clearProperties() {

        properties_ = getDefaultInstance().getProperties();
    }

    /**
     * <code>string properties = 22;</code>
     * @param value The bytes for properties to set.
     */
    private void setPropertiesBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        properties_ = value.toStringUtf8();

    }



    public static TrackEvent parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TrackEvent parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TrackEvent parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TrackEvent parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TrackEvent parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TrackEvent parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TrackEvent parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TrackEvent parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TrackEvent parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TrackEvent parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TrackEvent parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TrackEvent parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(TrackEvent prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TrackEvent, Builder> implements
            TrackEventOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }



        /**
         * <code>string type = 1;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType2(
                String value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        /**
         * <code>string uuid = 2;</code>
         * @param value The uuid to set.
         * @return This builder for chaining.
         */
        public Builder setUuid2(
                String value) {
            copyOnWrite();
            instance.setUuid(value);
            return this;
        }

        /**
         * <code>string distinct_id = 3;</code>
         * @param value The distinctId to set.
         * @return This builder for chaining.
         */
        public Builder setDistinctId2(
                String value) {
            copyOnWrite();
            instance.setDistinctId(value);
            return this;
        }

        /**
         * <code>string account_id = 4;</code>
         * @param value The accountId to set.
         * @return This builder for chaining.
         */
        public Builder setAccountId2(
                String value) {
            copyOnWrite();
            instance.setAccountId(value);
            return this;
        }

        /**
         * <code>string event_name = 5;</code>
         * @param value The eventName to set.
         * @return This builder for chaining.
         */
        public Builder setEventName2(
                String value) {
            copyOnWrite();
            instance.setEventName(value);
            return this;
        }

        /**
         * <code>int64 time = 6;</code>
         * @param value The time to set.
         * @return This builder for chaining.
         */
        public Builder setTime2(long value) {
            copyOnWrite();
            instance.setTime(value);
            return this;
        }

        /**
         * <code>int32 zone_offset = 7;</code>
         * @param value The zoneOffset to set.
         * @return This builder for chaining.
         */
        public Builder setZoneOffset2(int value) {
            copyOnWrite();
            instance.setZoneOffset(value);
            return this;
        }

        /**
         * <code>string network_type = 8;</code>
         * @param value The networkType to set.
         * @return This builder for chaining.
         */
        public Builder setNetworkType2(
                String value) {
            copyOnWrite();
            instance.setNetworkType(value);
            return this;
        }

        /**
         * <code>string carrier = 9;</code>
         * @param value The carrier to set.
         * @return This builder for chaining.
         */
        public Builder setCarrier2(
                String value) {
            copyOnWrite();
            instance.setCarrier(value);
            return this;
        }

        /**
         * <code>string app_version = 10;</code>
         * @param value The appVersion to set.
         * @return This builder for chaining.
         */
        public Builder setAppVersion2(
                String value) {
            copyOnWrite();
            instance.setAppVersion(value);
            return this;
        }

        /**
         * <code>string os_version = 11;</code>
         * @param value The osVersion to set.
         * @return This builder for chaining.
         */
        public Builder setOsVersion2(
                String value) {
            copyOnWrite();
            instance.setOsVersion(value);
            return this;
        }

        /**
         * <code>string lib_version = 12;</code>
         * @param value The libVersion to set.
         * @return This builder for chaining.
         */
        public Builder setLibVersion2(
                String value) {
            copyOnWrite();
            instance.setLibVersion(value);
            return this;
        }

        /**
         * <code>string system_language = 13;</code>
         * @param value The systemLanguage to set.
         * @return This builder for chaining.
         */
        public Builder setSystemLanguage2(
                String value) {
            copyOnWrite();
            instance.setSystemLanguage(value);
            return this;
        }

        /**
         * <code>string cpu = 14;</code>
         * @param value The cpu to set.
         * @return This builder for chaining.
         */
        public Builder setCpu2(
                String value) {
            copyOnWrite();
            instance.setCpu(value);
            return this;
        }

        /**
         * <code>string ram = 15;</code>
         * @param value The ram to set.
         * @return This builder for chaining.
         */
        public Builder setRam2(
                String value) {
            copyOnWrite();
            instance.setRam(value);
            return this;
        }

        /**
         * <code>string disk = 16;</code>
         * @param value The disk to set.
         * @return This builder for chaining.
         */
        public Builder setDisk2(
                String value) {
            copyOnWrite();
            instance.setDisk(value);
            return this;
        }

        /**
         * <code>double fps = 17;</code>
         * @param value The fps to set.
         * @return This builder for chaining.
         */
        public Builder setFps2(double value) {
            copyOnWrite();
            instance.setFps(value);
            return this;
        }

        /**
         * <code>string ab_test_id = 21;</code>
         * @param value The abTestId to set.
         * @return This builder for chaining.
         */
        public Builder setAbTestId2(
                String value) {
            copyOnWrite();
            instance.setAbTestId(value);
            return this;
        }

        /**
         * <code>string properties = 22;</code>
         * @param value The properties to set.
         * @return This builder for chaining.
         */
        public Builder setProperties2(
                String value) {
            copyOnWrite();
            instance.setProperties(value);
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
                return new TrackEvent();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "type_",
                        "uuid_",
                        "distinctId_",
                        "accountId_",
                        "eventName_",
                        "time_",
                        "zoneOffset_",
                        "networkType_",
                        "carrier_",
                        "appVersion_",
                        "osVersion_",
                        "libVersion_",
                        "systemLanguage_",
                        "cpu_",
                        "ram_",
                        "disk_",
                        "fps_",
                        "abTestId_",
                        "properties_",
                };
                String info =
                        "\u0000\u0013\u0000\u0000\u0001\u0016\u0013\u0000\u0000\u0000\u0001\u0208\u0002"
                                +"\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0002\u0007\u0004\b\u0208"
                                +"\t\u0208\n\u0208\u000b\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010"
                                +"\u0208\u0011\u0000\u0015\u0208\u0016\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<TrackEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (TrackEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<TrackEvent>(DEFAULT_INSTANCE);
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


    private static final TrackEvent DEFAULT_INSTANCE;
    static {
        TrackEvent defaultInstance = new TrackEvent();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                TrackEvent.class, defaultInstance);
    }

    public static TrackEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TrackEvent> PARSER;

    public static Parser<TrackEvent> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}

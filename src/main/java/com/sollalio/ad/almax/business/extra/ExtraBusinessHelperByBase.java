/*
 * Parses remote ad configuration into static fields and lists that the rest of the ad code reads
 * directly, and answers hour-of-day lookups from that state. parseBase walks the banner,
 * bidding_banner, interstitial and reward sections. It stores each section's base and extra abtest
 * strings and passes each section's data object to parseBaseData, which forwards its corridor,
 * multi_scope and multi_time_range objects to their own helpers. The other parse methods each fill
 * one group of interstitial and reward settings from a separate JSON object, and a stored value
 * lasts until a later parse overwrites it. The floor lookups read the ranges built by
 * parseLocalHourRange, so until that method has stored a non-empty list they return the caller's
 * fallback or null.
 */
package com.sollalio.ad.almax.business.extra;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraBusinessHelperByBase {


    private static final String TAG = "ExtraBusinessHelperByBase";

    /**
     * back - 加载大盘配置/差异配置
     */
    //banner => base
    public static String bannerBaseAbtest = "";
    //banner => 差异化
    public static String bannerExtraAbtest = "";
    //bidding banner => base
    public static String biddingBannerBaseAbtest = "";
    //bidding banner => 差异化
    public static String biddingBannerExtraAbtest = "";
    //is, rv => base
    public static String isBaseAbtest = "", rvBaseAbtest = "";
    //is, rv => 差异化
    public static String isExtraAbtest = "", rvExtraAbtest = "";
    //新用户安装隔时间配置(小时)
    public static int isConfigInstallHour = 0, rvConfigInstallHour = 0;
    public static int isConfigInstallHour2 = 0, rvConfigInstallHour2 = 0; // 激励视频,插页广告 安装时间
    //配置: 首次加载失败重试次数
    public static int isRetryCount = 0, rvRetryCount = 0;
    //配置: 加载超时 检测延迟时间
    public static int isLoaderCheckDelayTime = 0, rvLoaderCheckDelayTime = 0;
    //配置:number1
    public static double isExtraNumberDouble = 0.0, rvExtraNumberDouble = 0.0;
    /**
     * Filled from is_number_double2 and rv_number_double2 by parseExtraNumberDouble; they stay 0.0
     * until those keys appear.
     */
    public static double isExtraNumberDouble2 = 0.0, rvExtraNumberDouble2 = 0.0;
    /**
     * Filled from is_number_double3 and rv_number_double3 the same way, each key handled on its
     * own.
     */
    public static double isExtraNumberDouble3 = 0.0, rvExtraNumberDouble3 = 0.0;
    //插页广告地区上下限时间段配置&系数
    public static List<LocalTimeRange> isLocalHourRange = null;
    //激励视频地区上下限时间段配置&系数
    public static List<LocalTimeRange> rvLocalHourRange = null;


    /**
     * A null argument returns at once. Everything runs inside one try, so a single failure ends
     * the whole parse. For example, if "banner" holds a string, getJSONObject throws and the
     * bidding_banner, interstitial and reward sections are all skipped. Values stored before the
     * failure are kept.
     */
    public static void parseBase(JSONObject jsonObject){

        if(jsonObject == null){
            return;
        }

        try {
            //////////banner
            if(jsonObject.has("banner")){
                JSONObject banner = jsonObject.getJSONObject("banner");

                if(banner.has("banner_base_abtest")){
                    bannerBaseAbtest = banner.getString("banner_base_abtest");
                }
                if(banner.has("banner_extra_abtest")){
                    bannerExtraAbtest = banner.getString("banner_extra_abtest");
                }
                if(banner.has("data")){
                    // The data object is read with optJSONObject, so a non-object value passes
                    // null and parseBaseData returns without change. All four sections feed the
                    // same helpers, so a corridor entry in a later section replaces an earlier one
                    // for the same ad unit id.
                    parseBaseData(banner.optJSONObject("data"));
                }
            }

            //////////bidding_banner
            if(jsonObject.has("bidding_banner")){
                JSONObject bannerBidding = jsonObject.getJSONObject("bidding_banner");

                if( bannerBidding != null
                        && bannerBidding.has("bidding_banner_base_abtest")){
                    biddingBannerBaseAbtest = bannerBidding.getString("bidding_banner_base_abtest");
                }
                if( bannerBidding != null
                        && bannerBidding.has("bidding_banner_extra_abtest")){
                    biddingBannerExtraAbtest = bannerBidding.getString("bidding_banner_extra_abtest");
                }

                if(bannerBidding.has("data")){
                    parseBaseData(bannerBidding.optJSONObject("data"));
                }

            }

            //////////插页广告
            if(jsonObject.has("interstitial")){
                JSONObject isScreen = jsonObject.getJSONObject("interstitial");

                if(isScreen.has("is_base_abtest")){
                    isBaseAbtest =  isScreen.getString("is_base_abtest");
                }
                if(isScreen.has("is_extra_abtest")){
                    isExtraAbtest =  isScreen.getString("is_extra_abtest");
                }
                if(isScreen.has("data")){
                    parseBaseData(isScreen.optJSONObject("data"));
                }
            }

            //////////激励视频广告
            if(jsonObject.has("reward")){
                JSONObject rvScreen = jsonObject.getJSONObject("reward");

                if(rvScreen.has("rv_base_abtest")){
                    rvBaseAbtest =  rvScreen.getString("rv_base_abtest");
                }
                if(rvScreen.has("rv_extra_abtest")){
                    rvExtraAbtest =  rvScreen.getString("rv_extra_abtest");
                }
                if(rvScreen.has("data")){
                    parseBaseData(rvScreen.optJSONObject("data"));
                }

            }
        }catch (Exception e){}
    }


    /**
     * Updates only the interstitial abtest strings and leaves the data helpers alone. Keys that
     * are absent keep their earlier values, and any exception is swallowed.
     */
    public static void parseBaseInsert(JSONObject jsonObject){

        try {

            if(jsonObject.has("interstitial")){
                JSONObject isScreen = jsonObject.getJSONObject("interstitial");

                if(isScreen.has("is_base_abtest")){
                    isBaseAbtest =  isScreen.getString("is_base_abtest");
                }
                if(isScreen.has("is_extra_abtest")){
                    isExtraAbtest =  isScreen.getString("is_extra_abtest");
                }
            }

        }catch (Exception e){}
    }


    /**
     * The reward counterpart of parseBaseInsert: it updates rvBaseAbtest and rvExtraAbtest only,
     * and keeps earlier values for keys that are absent.
     */
    public static void parseBaseReward(JSONObject jsonObject){

        try {

            //////////激励视频广告
            if(jsonObject.has("reward")){
                JSONObject rvScreen = jsonObject.getJSONObject("reward");

                if(rvScreen.has("rv_base_abtest")){
                    rvBaseAbtest =  rvScreen.getString("rv_base_abtest");
                }
                if(rvScreen.has("rv_extra_abtest")){
                    rvExtraAbtest =  rvScreen.getString("rv_extra_abtest");
                }
            }

        }catch (Exception e){}
    }



    /**
     * Each child is fetched with optJSONObject, so a key whose value is not an object hands null
     * to its helper. The corridor helper returns on null.
     */
    public static void parseBaseData(JSONObject jsonObject){

        if(jsonObject == null){
            return;
        }

        try {

            /////// corridor
            if(jsonObject.has("corridor")){

                JSONObject corridor = jsonObject.optJSONObject("corridor");
                ExtraCorridorHelper.parseBaseDataCorridor(corridor);
            }

            /////// multi_scope
            if(jsonObject.has("multi_scope")){

                JSONObject multi_scope = jsonObject.optJSONObject("multi_scope");
                ExtraMultiScopeHelper.parseBaseDataScope(multi_scope);
            }

            /////// multi_time_range
            if(jsonObject.has("multi_time_range")){

                JSONObject multi_time_range = jsonObject.optJSONObject("multi_time_range");
                ExtraMultiTimeRangeHelper.parseBaseDataMultiTime(multi_time_range);
            }

        }catch (Exception e){}

    }






    /**
     *  全局配置
     */

    public static void parseConfigInstallHour(JSONObject jsonObject){

        if( jsonObject == null){
            return;
        }

        try {

            // There is no has() check here, so a missing key resets the hour to 0, while the retry
            // and delay parsers keep the old value. For example, {"is_install_hour":24} sets
            // isConfigInstallHour to 24 and rvConfigInstallHour to 0.
            isConfigInstallHour = jsonObject.optInt("is_install_hour");
            rvConfigInstallHour = jsonObject.optInt("rv_install_hour");

        }catch (Exception e){}
    }


    public static void parseConfigRetry(JSONObject jsonObject){

        if( jsonObject == null){
            return;
        }

        try {

            // A key that is absent keeps the earlier count. A value that is present but not a
            // number is read by optInt as 0.
            if(jsonObject.has("is_retry_count")){
                isRetryCount = jsonObject.optInt("is_retry_count");
            }

            if(jsonObject.has("rv_retry_count")){
                rvRetryCount = jsonObject.optInt("rv_retry_count");
            }

        }catch (Exception e){}
    }


    public static void parseConfigDelayTime(JSONObject jsonObject){

        if( jsonObject == null){
            return;
        }

        try {

            // Same rule as the retry counts: a missing key keeps the earlier delay, and a
            // non-numeric value becomes 0.
            if(jsonObject.has("is_load_check_delay")){
                isLoaderCheckDelayTime = jsonObject.optInt("is_load_check_delay");
            }

            if(jsonObject.has("rv_load_check_delay")){
                rvLoaderCheckDelayTime = jsonObject.optInt("rv_load_check_delay");
            }

        }catch (Exception e){}
    }


    public static void parseExtraNumberDouble(JSONObject jsonObjectParent){

        if( jsonObjectParent == null){
            return;
        }

        try {

            if(jsonObjectParent.has("is_number_double")){
                // The 0.0 default of optDouble applies only when the key exists but its value is
                // not numeric. A missing key leaves the field unchanged.
                isExtraNumberDouble = jsonObjectParent.optDouble("is_number_double", 0.0);
            }

            if(jsonObjectParent.has("is_number_double2")){
                isExtraNumberDouble2 = jsonObjectParent.optDouble("is_number_double2", 0.0);
            }

            if(jsonObjectParent.has("is_number_double3")){
                isExtraNumberDouble3 = jsonObjectParent.optDouble("is_number_double3", 0.0);
            }

            if(jsonObjectParent.has("rv_number_double")){
                rvExtraNumberDouble = jsonObjectParent.optDouble("rv_number_double", 0.0);
            }

            if(jsonObjectParent.has("rv_number_double2")){
                rvExtraNumberDouble2 = jsonObjectParent.optDouble("rv_number_double2", 0.0);
            }

            if(jsonObjectParent.has("rv_number_double3")){
                rvExtraNumberDouble3 = jsonObjectParent.optDouble("rv_number_double3", 0.0);
            }



        }catch (Throwable e){}
    }


    /**
     * Scans the ranges in list order and returns the extraFactor of the first range whose start
     * and end hours both include the current hour. With no list or no match it returns
     * gFloorFactor unchanged. For example, with ranges [0..6 → 1.2] and [6..12 → 0.8], hour 6
     * gives 1.2 and hour 13 gives gFloorFactor.
     */
    @Deprecated
    public static double getIsExtraFloorFactorByHour(double gFloorFactor){

        double factor = gFloorFactor;

        if(isLocalHourRange != null && !isLocalHourRange.isEmpty()) {
            int currentHour = TimeUtils.getLocalHour();
            for (LocalTimeRange localTimeRange : isLocalHourRange) {
                if (currentHour >= localTimeRange.startHour && currentHour <= localTimeRange.endHour) {
                    factor = localTimeRange.extraFactor;
                    break;
                }
            }
        }

        return factor;
    }

    /**
     * Uses the same first-match, inclusive test as getIsExtraFloorFactorByHour. It returns the
     * stored range object itself, so a caller that changes its fields changes the shared
     * configuration. Returns null when nothing matches or the lookup throws.
     */
    public static LocalTimeRange getIsExtraFloorLocalTimeRangeByHour(){

        try {

            if (isLocalHourRange != null && !isLocalHourRange.isEmpty()) {

                int currentHour = TimeUtils.getLocalHour();

                for (LocalTimeRange localTimeRange : isLocalHourRange) {
                    if (currentHour >= localTimeRange.startHour && currentHour <= localTimeRange.endHour) {
                        return localTimeRange;
                    }
                }
            }

        }catch (Exception e){}

        return null;
    }



    /**
     * Reward counterpart of getIsExtraFloorFactorByHour over rvLocalHourRange, with the same
     * inclusive bounds, first-match order and gFloorFactor fallback.
     */
    @Deprecated
    public static double getRvExtraFloorFactorByHour(double gFloorFactor){

        double factor = gFloorFactor;

        if(rvLocalHourRange != null && !rvLocalHourRange.isEmpty()) {
            int currentHour = TimeUtils.getLocalHour();
            for (LocalTimeRange localTimeRange : rvLocalHourRange) {
                if (currentHour >= localTimeRange.startHour && currentHour <= localTimeRange.endHour) {
                    factor = localTimeRange.extraFactor;
                    break;
                }
            }
        }

        return factor;
    }


    /**
     * Reward counterpart of getIsExtraFloorLocalTimeRangeByHour: it returns the shared matching
     * range, or null when no range matches.
     */
    public static LocalTimeRange getRvExtraFloorLocalTimeRangeByHour(){
        try {

            if (rvLocalHourRange != null && !rvLocalHourRange.isEmpty()) {

                int currentHour = TimeUtils.getLocalHour();

                for (LocalTimeRange localTimeRange : rvLocalHourRange) {
                    if (currentHour >= localTimeRange.startHour && currentHour <= localTimeRange.endHour) {
                        return localTimeRange;
                    }
                }
            }

        }catch (Exception e){}

        return null;
    }


    /**
     * A missing or empty array leaves the earlier list in place, while a non-empty array rebuilds
     * it from scratch. Non-object entries are skipped, so an array with no object entries leaves
     * the list null. A missing start_hour or end_hour reads as 0, and a missing extra_factor reads
     * as NaN through optDouble.
     */
    public static void parseLocalHourRange(JSONObject jsonObject){

        if( jsonObject == null){
            return;
        }

        try {
            ///// 插页广告
            JSONArray isArray = jsonObject.optJSONArray("interstitial");

            if(isArray != null &&
                    isArray.length() > 0){

                // The list is cleared before the rebuild so that ranges from an earlier config
                // don't mix with the new ones.
                isLocalHourRange = null;
                for(int i = 0; i < isArray.length(); i++){
                    JSONObject obj = isArray.optJSONObject(i);

                    if(obj != null){
                        int start_hour = obj.optInt("start_hour");
                        int end_hour = obj.optInt("end_hour");
                        double extra_factor = obj.optDouble("extra_factor");

                        LocalTimeRange localTimeRange = new LocalTimeRange(start_hour, end_hour, extra_factor);

                        // The list is created lazily and a new array replaces the ranges of an
                        // earlier call. Because lookups stop at the first match, earlier ranges
                        // in the array take precedence over later ones.
                        if(isLocalHourRange == null){
                            isLocalHourRange = new ArrayList<>();
                        }
                        isLocalHourRange.add(localTimeRange);
                    }
                }
            }

            ///// 激励视频
            JSONArray rvArray = jsonObject.optJSONArray("reward");
            if(rvArray != null &&
                    rvArray.length() > 0){

                // Same rebuild as for interstitial. The two arrays are independent, so one can be
                // replaced while the other is kept.
                rvLocalHourRange = null;
                for(int i = 0; i < rvArray.length(); i++){
                    JSONObject obj = rvArray.optJSONObject(i);

                    if(obj != null){
                        int start_hour = obj.optInt("start_hour");
                        int end_hour = obj.optInt("end_hour");
                        double extra_factor = obj.optDouble("extra_factor");

                        LocalTimeRange localTimeRange = new LocalTimeRange(start_hour, end_hour, extra_factor);

                        if(rvLocalHourRange == null){
                            rvLocalHourRange = new ArrayList<>();
                        }
                        rvLocalHourRange.add(localTimeRange);
                    }
                }
            }

        }catch (Exception e){}
    }


    /**
     * A range matches hours h with startHour <= h <= endHour, both ends included. A range whose
     * start is after its end therefore matches no hour. The fields are public and mutable, and the
     * lookups return these same instances.
     */
    public static class LocalTimeRange{
        public int startHour;
        public int endHour;
        public double extraFactor;

        public LocalTimeRange(int startHour, int endHour, double extraFactor) {
            this.startHour = startHour;
            this.endHour = endHour;
            this.extraFactor = extraFactor;
        }

        @NonNull
        @Override
        public String toString() {
            return "localTimeRange:" + "【" +
                    "startHour:" + startHour +
                    ", endHour:" + endHour +
                    ", extraFactor:" + extraFactor +
                    "】";
        }
    }



}

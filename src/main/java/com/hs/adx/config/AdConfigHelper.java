/*
 * Holds the ad SDK's remote configuration in static fields and answers lookups about it: hosts per
 * country, per-placement retry settings, request timeout, event reporting switches, image size
 * limits and request kill switches. setConfigModel stores the raw JSON under the key
 * "config_model" and keeps the parsed model. Each getter first uses its own cached field, then the
 * in-memory model, and finally re-parses the stored JSON with Gson when the model is null, such as
 * after a process restart. Each derived value is cached separately, so it keeps the first value it
 * read until the process ends.
 */
package com.hs.adx.config;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigHelper {

    private static final String HELLA_AD_CONFIG_SETTINGS = "hella_ad_config";
    private static final String TAG = "AdConfigHelper";
    /**
     * Shared by every getter; filled by setConfigModel or lazily from the stored JSON, and set to
     * null by clearExpiredAdConfig.
     */
    private static ConfigModel mConfigModel;
    static List<ConfigModel.AdHostData> mHostList;
    private static List<ConfigModel.PlacementData> mPlacementDataList;
    /**
     * Filled only when getAdConfigByUnitId finds a match, so ids with no placement are not cached
     * and are searched again on every call.
     */
    private static Map<String, ConfigModel.PlacementData> unitJsonMap;
    private static int mGlideMaxWidth;
    private static int mGlideMaxHeight;
    private static Boolean mForbidReportUrl;
    private static Integer mConfigTimeout;
    private static Boolean isReportEvent;
    private static List<ConfigModel.EventsData> mEventNameList;
    private static Integer mShowTrackerRetryCount;
    private static Integer mShowTrackerRetryInterval;
    private static String mCountry;
    /**
     * Starts as "" rather than null so the TextUtils.isEmpty check in getIsCloseAdxRequest
     * triggers a load; an empty or null value from the model keeps it loading on later calls.
     */
    private static String mIsCloseAd = "";
    private static String mIsTempRequestAdxByDeviceList = "";
    private static List<ConfigModel.InstallInfoData> mInstallInfoList;
    private static ConfigModel.InstallInfoConfig mInstallInfoConfig;
    static List<ConfigModel.EventHostData> mEventHostList;


    /**
     * Does nothing when either argument is empty or null, so the string and the model must
     * describe the same config. The string is saved before the model is kept, so later calls to
     * getConfigModelFromSp rebuild the same model. Derived fields cached earlier, such as
     * mHostList or mConfigTimeout, are not reset here and keep their old values.
     */
    public static void setConfigModel(String configString, ConfigModel configModel){
        if(TextUtils.isEmpty(configString) || configModel == null){
            return;
        }
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(),HELLA_AD_CONFIG_SETTINGS);
        boolean saveResult = spSetting.set("config_model",configString);
        mConfigModel = configModel;
        Logger.d(TAG,"#setConfigModel =" + saveResult + ",mConfigModel=" + mConfigModel);
    }

    public static List<ConfigModel.InstallInfoData> getInstallInfos(){
        if(mInstallInfoList == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getInstallInfoDataList() != null){
                mInstallInfoList = mConfigModel.getInstallInfoDataList();
            }
        }
        return mInstallInfoList;
    }

    /**
     * Unlike the other getters, this one re-reads the model on each call. A null config value
     * leaves the previously cached mInstallInfoConfig in place instead of clearing it.
     */
    public static ConfigModel.InstallInfoConfig getInstallConfig() {
        if(mConfigModel == null){
            mConfigModel = getConfigModelFromSp();
        }
        if(mConfigModel != null && mConfigModel.getInstallInfoConfig() != null) {
            mInstallInfoConfig = mConfigModel.getInstallInfoConfig();
        }
        return mInstallInfoConfig;
    }

    /**
     * Scans the placement list in order and returns the first entry whose placement id equals
     * unitId exactly, recording it in unitJsonMap. Returns null for an empty id, a missing list or
     * no match. Exceptions raised during the scan are logged, and the method then returns null.
     */
    public static ConfigModel.PlacementData getAdConfigByUnitId(String unitId){
        if(mPlacementDataList == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getPlacementList() != null){
                mPlacementDataList = mConfigModel.getPlacementList();
            }
        }
        if (mPlacementDataList != null && !TextUtils.isEmpty(unitId)) {
            try {

                for (int i = 0; i < mPlacementDataList.size(); i++) {
                    ConfigModel.PlacementData placementData = mPlacementDataList.get(i);
                    if (placementData != null && unitId.equals(placementData.getPlacementId())) {
                        if (unitJsonMap == null) {
                            unitJsonMap = new HashMap<>();
                        }
                        unitJsonMap.put(unitId, placementData);
                        return placementData;
                    }
                }
            } catch (Exception e){
                Logger.w(TAG,"#getAdConfigByUnitId exception=" + e);
            }
        }
        return null;
    }

    /**
     * Checks unitJsonMap first and only falls back to the list scan on a miss. It returns 0 for an
     * empty id or an unknown placement.
     */
    public static int getRetryTimeByUnitId(String unitId){
        int retryTime = 0;
        if(TextUtils.isEmpty(unitId)){
            return retryTime;
        }
        ConfigModel.PlacementData placementData ;
        //先根据unitId从缓存中取，有的话返回；没有的话从配置中查找
        if (unitJsonMap != null && unitJsonMap.containsKey(unitId)) {
            placementData = unitJsonMap.get(unitId);
        } else {
            placementData = getAdConfigByUnitId(unitId);
        }
        if (placementData == null) {
            return retryTime;
        }
        return placementData.getAdRetry();
    }

    /**
     * Either switch counts only when its value is exactly "1". Any other value, including null or
     * "", leaves requests allowed.
     */
    public static boolean isForbiddenRequestAd() {
        return "1".equals(getIsCloseAdxRequest()) || "1".equals(getTempRequestAdxSwitch());
    }


    /**
     * An empty id gives 0, but an id with no placement gives 100. A found placement returns its
     * own configured interval.
     */
    public static int getRetryIntervalByUnitId(String unitId){
        int retryIntervalTime = 0;
        if(TextUtils.isEmpty(unitId)){
            return retryIntervalTime;
        }

        ConfigModel.PlacementData placementData ;
        //先根据unitId从缓存中取，有的话返回；没有的话从配置中查找
        if (unitJsonMap != null && unitJsonMap.containsKey(unitId)) {
            placementData = unitJsonMap.get(unitId);
        } else {
            placementData = getAdConfigByUnitId(unitId);
        }
        if (placementData == null) {
            return 100;
        }
        return placementData.getAdRetryInterval();
    }

    /**
     * The config stores the timeout in seconds as a string, and this returns milliseconds. For
     * example, "15" is cached as 15 and returns 15000. A missing, empty or "0" value is replaced
     * by 30, giving 30000. The fallback is written to the cache, so later calls skip the lookup.
     */
    public static int getAdRequestTimeout() {
        if(mConfigTimeout == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getBaseData() != null){
                String configTimeout = mConfigModel.getBaseData().getAdReqTimeout();
                if(!TextUtils.isEmpty(configTimeout)){
                    mConfigTimeout = Integer.parseInt(configTimeout);
                }
            }

        }
        if(mConfigTimeout == null || mConfigTimeout == 0){
            mConfigTimeout = 30;
        }
        Logger.d(TAG,"#getAdRequestTimeout configTimeout="+ mConfigTimeout);
        return mConfigTimeout * 1000;
    }

    /**
     * Returns null when the config has no country. Because the cache is null in that case, later
     * calls look it up again.
     */
    private static String getConfigCountry() {
        if(mCountry == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null){
              mCountry =   mConfigModel.getCountry();
            }
        }
        return mCountry;
    }

    /**
     * Returns null when nothing is stored, when clearExpiredAdConfig has emptied the value, or
     * when Gson parsing fails; a failure is only logged.
     */
    private static ConfigModel getConfigModelFromSp() {
        ConfigModel dataModel = null;
        try {
            SpSetting spSetting = new SpSetting(ContextUtils.getContext(),HELLA_AD_CONFIG_SETTINGS);
            String configModelString = spSetting.get("config_model","");
            if(!TextUtils.isEmpty(configModelString)){
                dataModel = new Gson().fromJson(configModelString,ConfigModel.class);
            }
        } catch (Exception e) {
            Logger.w(TAG,"#getConfigModelFromSp exception=" + e);
        }
        return dataModel;
    }

    public static List<ConfigModel.AdHostData> getAdHost() {
        if(mHostList == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getBaseData() != null){
                mHostList = mConfigModel.getBaseData().getAdHostDataList();
            }
        }
        return mHostList;
    }

    public static List<ConfigModel.EventHostData> getEventUrlHostList() {
        if(mEventHostList == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getBaseData() != null){
                mEventHostList = mConfigModel.getBaseData().getEventHostDataList();
            }
        }
        return mEventHostList;
    }

    /**
     * Picks the host whose country matches getCountry() ignoring case, and stops at the first
     * match. An entry with country "all" is the fallback. For example, with entries [all→A, US→B]
     * and country "us", the result is B; with country "FR" it is A; with no "all" entry, "" is
     * returned. If several "all" entries come before the loop stops, the last one seen wins.
     */
    public static String getAdHostByCountry() {
        List<ConfigModel.AdHostData> adHostConfig = getAdHost();
        Logger.d(TAG,"getAdHostByCountry adHostConfig =" + adHostConfig);
        if(adHostConfig == null){
            return "";
        }
        String adHostUrl = "";
        String adHostAll = "";
        String countryCode = AdConfigHelper.getCountry();
        Logger.d(TAG,"getCountryFromConfig countryCode =" + countryCode);
        if(TextUtils.isEmpty(countryCode)) {
            // Without a country code, only entries whose country is "all" can match.
            countryCode = "all";
        }
        try {
            for(int i = 0; i < adHostConfig.size(); i++) {
                ConfigModel.AdHostData adHostData = adHostConfig.get(i);
                if(adHostData == null){
                    continue;
                }
                String country = adHostData.getCountry();
                if(!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryCode)){
                    adHostUrl = adHostData.getHost();
                    break;
                }else if("all".equalsIgnoreCase(country)){
                    adHostAll = adHostData.getHost();
                }
            }
            if(TextUtils.isEmpty(adHostUrl)){
                adHostUrl = adHostAll;
            }
        } catch (Exception exception) {
            Logger.w(TAG,"#getAdHostByCountry e=" + exception);
        }
        return adHostUrl;
    }

    /**
     * Uses the config's country when it is set and falls back to the device's country code
     * otherwise, so the result does not depend only on the config.
     */
    public static String getCountry() {
        String countryFromConfig = getConfigCountry();
        if(TextUtils.isEmpty(countryFromConfig)){
            countryFromConfig = DeviceUtils.getCountryCode(ContextUtils.getContext());
        }
        Logger.d(TAG,"getCountry countryCode =" + countryFromConfig);
        return countryFromConfig;
    }

    /**
     * Used when the config has no image width or height limit, or when it is 0. Being public and
     * mutable, other code can change these fallbacks.
     */
    public static int maxWidth = 4096;
    public static int maxHeight = 4096;

    /**
     * A zero from the config is not cached, so every call repeats the check and returns maxWidth.
     * Exceptions are swallowed silently, which also leads to the default.
     */
    public static int getMaxWidth() {
        try {
            if(mGlideMaxWidth == 0){
                if(mConfigModel == null){
                    mConfigModel = getConfigModelFromSp();
                }
                if(mConfigModel != null){
                    mGlideMaxWidth = mConfigModel.getImgMaxWidth();
                }
            }

        } catch (Exception e) {}
        return mGlideMaxWidth == 0 ? maxWidth : mGlideMaxWidth;
    }

    /**
     * Follows the same rule as getMaxWidth: a non-zero config value is cached for good, and 0
     * falls back to maxHeight.
     */
    public static int getMaxHeight() {
        try {
            if(mGlideMaxHeight == 0){
                if(mConfigModel == null){
                    mConfigModel = getConfigModelFromSp();
                }
                if(mConfigModel != null){
                    mGlideMaxHeight = mConfigModel.getImgMaxHeight();

                }
            }

        } catch (Exception e) {}
        return mGlideMaxHeight == 0 ? maxHeight : mGlideMaxHeight;
    }

    /**
     * Reporting is on unless the config's report data has an isReport value other than 1. With no
     * model or no report data, it defaults to true and caches that.
     */
    public static boolean getEventIsReport() {
        try {
            if(isReportEvent == null){
                if(mConfigModel == null){
                    mConfigModel = getConfigModelFromSp();
                }
                if(mConfigModel != null && mConfigModel.getReportData() != null){
                    isReportEvent = mConfigModel.getReportData().getIsReport() == 1;
                }else{
                    isReportEvent = true ;
                }
            }
        } catch (Exception exception) {
            Logger.w(TAG,"#getEventIsReport e=" + exception);
        }
        return isReportEvent;
    }


    /**
     * Returns the pair (status == 1, samplingRate) for the first entry whose event id equals
     * eventName. An unknown event, an empty name or a missing list gives (true, 100). The event
     * list is cached once loaded, so later config changes do not reach it.
     */
    public static Pair<Boolean, Integer> getEventIsReportByName(String eventName) {
        if(mEventNameList == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null && mConfigModel.getReportData() != null){
                mEventNameList = mConfigModel.getReportData().getEventsDataList();
            }
        }
        // events not listed in the config are reported
        boolean isReportEvent = true;
        int samplingRate = 100;
        if (mEventNameList != null && !TextUtils.isEmpty(eventName)) {
            try {
                for (int i = 0; i < mEventNameList.size(); i++ ) {
                    ConfigModel.EventsData eventsData = mEventNameList.get(i);
                    if (eventsData == null || !eventName.equals(eventsData.getEventId())) {
                        continue;
                    }
                    isReportEvent = eventsData.getStatus() == 1;
                    samplingRate = eventsData.getSamplingRate();
                    break;
                }
            } catch (Exception exception) {
                Logger.w(TAG,"getEventIsReportByName exception =" + exception);
            }
        }

        return new Pair<>(isReportEvent, samplingRate);
    }

    /**
     * Stores extra long values in the same settings file as the config JSON, keyed by the caller;
     * an empty key is ignored.
     */
    public static void setLongConfigWithKey(String key,long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS).setLong(key,value);
    }

    /**
     * Unlike the setter, this does not check for an empty key. It returns whatever
     * SpSetting.getLong gives for a key that was never set.
     */
    public static long getLongConfigWithKey(String key) {
        return new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS).getLong(key);
    }

    /**
     * Uses the same country matching as getAdHostByCountry, but over the event host list: an exact
     * case-insensitive country match wins, and otherwise the last "all" host seen is used.
     */
    public static String getEventHostByCountry() {
        List<ConfigModel.EventHostData> eventHostData = getEventUrlHostList();
        Logger.d(TAG,"getEventIsReportByName list =" + eventHostData);
        if(eventHostData == null){
            return "";
        }
        String eventHost = "";
        String eventHostAll = "";
        String countryCode = AdConfigHelper.getCountry();
        Logger.d(TAG,"getEventHostByCountry countryCode =" + countryCode);
        if(TextUtils.isEmpty(countryCode))
            countryCode = "all";
        try {
            for(int i = 0; i < eventHostData.size(); i++){
                ConfigModel.EventHostData hostData = eventHostData.get(i);
                if(hostData == null){
                    continue;
                }
                String country = hostData.getCountry();
                if(!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryCode)){
                    eventHost = hostData.getHost();
                    break;
                }else if("all".equalsIgnoreCase(country)){
                    eventHostAll = hostData.getHost();
                }
            }
            if(TextUtils.isEmpty(eventHost)){
                eventHost = eventHostAll;
            }
        } catch (Exception exception) {
            Logger.w(TAG,"getEventHostByCountry e =" + exception);
        }
        return  eventHost;
    }

    /**
     * Returns 0 retries when no model is available. Once the config's value is read, it is cached
     * for the life of the process.
     */
    public static int getImpressionRetryCount(){
        if(mShowTrackerRetryCount == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null){
                mShowTrackerRetryCount = mConfigModel.getImpressionRetry();
            }
        }
        return mShowTrackerRetryCount == null ? 0 : mShowTrackerRetryCount;
    }

    /**
     * Returns 2 when no model is available. If the model's getter returns a primitive, the first
     * loaded value is cached permanently.
     */
    public static int getImpressionRetryInterval(){
        if(mShowTrackerRetryInterval == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null){
                mShowTrackerRetryInterval = mConfigModel.getImpressionRetryInterval();
            }
        }
        return mShowTrackerRetryInterval == null ? 2 : mShowTrackerRetryInterval;
    }

    /**
     * Treated as false until a model supplies a value, and re-checked on each call while that is
     * so.
     */
    public static boolean getForbidReportUrl() {
        if(mForbidReportUrl == null){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null){
                mForbidReportUrl = mConfigModel.isForbidReportUrl();

            }
        }
        return mForbidReportUrl != null && mForbidReportUrl;
    }

    public static String getIsCloseAdxRequest() {
        if(TextUtils.isEmpty(mIsCloseAd)){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null){
                mIsCloseAd = mConfigModel.isCloseRequest();

            }
        }
        return mIsCloseAd;
    }

    /**
     * Same lazy pattern as getIsCloseAdxRequest. isForbiddenRequestAd blocks requests when either
     * value is "1".
     */
    public static String getTempRequestAdxSwitch() {
        if(TextUtils.isEmpty(mIsTempRequestAdxByDeviceList)){
            if(mConfigModel == null){
                mConfigModel = getConfigModelFromSp();
            }
            if(mConfigModel != null) {
                mIsTempRequestAdxByDeviceList = mConfigModel.isTempRequestAdx();
            }
        }
        return mIsTempRequestAdxByDeviceList;
    }


    /**
     * Empties the stored JSON and drops the model, so the next getter that needs the model finds
     * nothing and falls back to its defaults. Fields already derived, such as hosts, timeout and
     * switches, are left as they are and keep their values. Any exception, such as no context
     * being available, is swallowed.
     */
    public static void clearExpiredAdConfig(){
        try{
            new SpSetting(ContextUtils.getContext(),HELLA_AD_CONFIG_SETTINGS).set("config_model","");
            if(mConfigModel != null){
                mConfigModel = null;
            }
        }catch (Exception ignored){
        }
    }
}

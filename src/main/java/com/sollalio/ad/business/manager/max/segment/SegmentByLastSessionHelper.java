/*
 * Keeps per-session eCPM records for banner, interstitial and other ad types in VSPUtils storage
 * and its MMKV store, and passes them to SegmentLevelHelper methods. Impression callbacks feed in
 * revenue, scaled by 1000 to eCPM. Each one updates a running "sum, count" string, a session
 * maximum and a last value. Entry points called with an is_first flag read the previous session's
 * records, hand them on and then reset them. Static fields ecpmAndCount and maxEcpm mirror stored
 * values within one process, and keys carry the ad type, the adwaynum or an ad unit so separate
 * streams stay apart. Many methods catch all exceptions and continue silently, leaving defaults or
 * old values in place.
 */
package com.sollalio.ad.business.manager.max.segment;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

/**
 * 上次session策略
 */
public class SegmentByLastSessionHelper extends SegmentLevelHelper {
    public static final String TAG = "SegmentByLastSessionHelper";
    /**
     * Return codes of the setSegment entry points: 1 for the average-based paths, 2 for the
     * maximum-based one.
     */
    public static final int TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM = 1;
    public static final int TYPE_SEGMENT_BY_LAST_SESSION_MAX_ECPM = 2;
    /**
     * Key prefix for the per-ad-type "sum, count" string in VSPUtils; banner keys append the
     * adwaynum with no separator, other types use the ad type alone.
     */
    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ = "key_current_day_and_session_count_by_";
    private static final String KEY_CURRENT_DAY_AND_SESSION_ECPM_MAX_ = "key_current_day_and_session_ecpm_max_";
    private static final String KEY_LAST_SESSION_ALL_ECPM_AND_COUNT_BANNER_ = "key_last_session_all_ecpm_and_count_banner_";
    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER = "key_current_day_and_session_count_banner_";
    /**
     * Last shown banner eCPM, keyed by prefix, ad type, "_" and adwaynum; a read default of -1
     * marks that nothing was written.
     */
    private static final String KEY_LAST_SESSION_LAST_SHOW_BANNER = "key_last_session_last_show_banner_";
    private static final String KEY_LAST_SESSION_LAST_ECPM_BANNER_ = "key_last_session_last_ecpm_banner_";
    private static final String KEY_LAST_SESSION_MAX_ECPM_BANNER_ = "key_last_session_max_ecpm_banner_";
    //记录的是87010banner广告 上次session正常情况的最大值，最小值
    private static final String KEY_LAST_SESSION_NORMAL_MAX_ECPM = "key_last_session_normal_max_ecpm_";
    private static final String KEY_LAST_SESSION_NORMAL_MIN_ECPM = "key_last_session_normal_min_ecpm_";
    /**
     * In-process running "sum, count" pair used by handleReportBannerSessionEcpm; it starts at
     * "0:0" in every process, is reset by reportBannerSession and is not reloaded from storage.
     */
    public static String ecpmAndCount = "0:0";
    //87010记录的是banner广告 上次session正常情况的最大值，最小值
    private static double sLastSessionNormalBannerMaxEcpm;
    /**
     * Both copies start at 0 in every process, and the update methods compare against these
     * copies, not against the stored values.
     */
    private static double sLastSessionNormalBannerMinEcpm;
    /**
     * Highest banner eCPM seen since the last report in this process, mirrored to storage by
     * setSessionMaxEcpm.
     */
    public static double maxEcpm;
    /**
     * True until the first call of setBannerCurrentDaySessionEcpmWithNoClear in this process; one
     * flag is shared by all ad units.
     */
    private static volatile boolean mIsFirstSetBannerEcpmWithNoClear = true;
    private static final String KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR = "key_business_pre_open_app_time_hour";
    /**
     * 插屏上次session的segment
     */
    public static int setSegmentByPreSessionAverage(JSONObject jsonObject) {
        try {
            // Without an is_first field nothing is read or reset, yet the average type is still
            // returned; a null jsonObject throws and is swallowed with the same result.
            if (jsonObject.has("is_first")) {
                int isFirst = jsonObject.getInt("is_first");
                AptLog.e(TAG, "isFirst:" + isFirst);
                //首次安装
                if (isFirst == 1) {
                    //首次上来，平均值设为0.
                    VSPUtils.getInstance().setLastSessionIsAverage(0);
                } else {
                    setInterSegmentLevelByPreSessionEcpm();
                }
                // Runs on both branches, after the level step, so the interstitial accumulator is
                // back at the default pair either way.
                saveCurrentDaySessionEcpmCountByAdType(DEFAULT_ECPM_AND_COUNT, WAdConfig.AdType.interAd);
            }
        } catch (Exception e) {
        }
        return TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM;
    }
    /**
     * Reads the persisted maximum for the current adwaynum; 0.0 when nothing is stored.
     */
    public static double getLastSessionNormalBannerMaxEcpmBy87010() {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_LAST_SESSION_NORMAL_MAX_ECPM + VSPUtils.getInstance().getAdwaynum(), 0.0f);
    }
    public static void updateLastSessionNormalBannerMaxEcpmBy87010(double doubleValue) {
        // Only positive values above the in-process copy are kept; with the copy at 0, values 2.0
        // then 1.5 store only 2.0.
        if (doubleValue > 0.0f && doubleValue > sLastSessionNormalBannerMaxEcpm) {
            sLastSessionNormalBannerMaxEcpm = doubleValue;
            saveLastSessionNormalBannerMaxEcpmBy87010(doubleValue);
        }
    }
    public static void updateLastSessionNormalBannerMinEcpmBy87010(double doubleValue) {
        if (doubleValue > 0.0f) {
            // A copy of 0 or below means no minimum yet in this process, so the first positive
            // value is taken as is; after that only smaller values replace it, e.g. 3.0, 4.0, 2.5
            // stores 3.0 and then 2.5.
            if (sLastSessionNormalBannerMinEcpm <= 0.0f) {
                sLastSessionNormalBannerMinEcpm = doubleValue;
                saveLastSessionNormalBannerMinEcpmBy87010(doubleValue);
            } else if (sLastSessionNormalBannerMinEcpm > doubleValue) {
                sLastSessionNormalBannerMinEcpm = doubleValue;
                saveLastSessionNormalBannerMinEcpmBy87010(doubleValue);
            }
        }
    }
    public static void saveLastSessionNormalBannerMaxEcpmBy87010(double doubleValue) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_NORMAL_MAX_ECPM + VSPUtils.getInstance().getAdwaynum(), doubleValue);
    }
    public static double getLastSessionNormalBannerMinEcpmBy87010() {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_LAST_SESSION_NORMAL_MIN_ECPM + VSPUtils.getInstance().getAdwaynum(), 0.0f);
    }
    public static void saveLastSessionNormalBannerMinEcpmBy87010(double doubleValue) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_NORMAL_MIN_ECPM + VSPUtils.getInstance().getAdwaynum(), doubleValue);
    }
    /**
     * banner上次session的segment
     */
    public static int setBannerSegmentByPreSessionAverage(JSONObject jsonObject) {
        try {
            if (jsonObject.has("is_first")) {
                int isFirst = jsonObject.getInt("is_first");
                AptLog.e(TAG, "isFirst:" + isFirst);
                //首次安装
                if (isFirst == 1) {
                    //首次上来，上报-1
                    SegmentLevelHelper.reportBannerSession(-1, "");
                } else {
                    setBannerSegmentLevelByPreSessionEcpm();
                }
                // Clears the banner accumulator under its adwaynum key after either branch.
                saveCurrentDaySessionEcpmCountByAdType(DEFAULT_ECPM_AND_COUNT, WAdConfig.AdType.bannerAd);
            }
        } catch (Exception e) {
        }
        return TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM;
    }
    /**
     * 根据上次session的平均ecpm设置banner的segment
     */
    public static int setNewAddBannerSegmentByPreSessionAverage() {
        try {
            // Passes the raw stored "sum, count" string read under the prefix plus ad type key;
            // nothing is reset here, unlike the next method.
            SegmentLevelHelper.setNewAddBannerSegmentLevelByPreSessionAverageEcpm(getSessionEcpmCountAndValueByWithAdwaynum(WAdConfig.AdType.bannerAd));
        } catch (Exception e) {
        }
        return TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM;
    }
    /**
     * 87010，banner上次session的segment
     */
    public static int setNewAddBannerSegmentLevelByPreSessionEcpmUSWithAdwaynum() {
        try {
            SegmentLevelHelper.setNewAddBannerSegmentLevelByPreSessionEcpmWithAdwaynum();
            // Clears the banner accumulator under the adwaynum key only after SegmentLevelHelper
            // has run.
            saveCurrentDaySessionEcpmCountByAdTypeWithAdwaynum(DEFAULT_ECPM_AND_COUNT, WAdConfig.AdType.bannerAd);
        } catch (Exception e) {
        }
        return TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM;
    }
    /**
     * 87010，根据上次session最后一次的ecpm，设置banner的segment
     */
    public static void setNewAddBannerSegmentLevelByLastSessionEcpm() {
        try {
            WAdConfig.AdType adType = WAdConfig.AdType.bannerAd;
            // -1.0 when nothing was ever stored for this ad type and adwaynum.
            double lastSessionLastBannerEcpm = SegmentByLastSessionHelper.getLastSessionLastBannerEcpmSegment(adType);
            SegmentLevelHelper.setNewAddBannerSegmentLevelByLastSessionLastEcpmWithAdwaynum(lastSessionLastBannerEcpm);
            // Writing 0 afterwards means a later read returns 0 rather than -1 unless a new value
            // is saved in between.
            SegmentByLastSessionHelper.saveLastSessionLastBannerEcpmSegment(0, adType);
        } catch (Exception e) {
        }
    }
    public static double getLastSessionLastBannerEcpmSegment(@NonNull WAdConfig.AdType adType) {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_LAST_SESSION_LAST_SHOW_BANNER
                + adType + "_" + VSPUtils.getInstance().getAdwaynum(), -1.0f);
    }
    public static void saveLastSessionLastBannerEcpmSegment(double doubleValue, @NonNull WAdConfig.AdType adType) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_LAST_SHOW_BANNER
                + adType + "_" + VSPUtils.getInstance().getAdwaynum(), doubleValue);
    }
    /**
     * banner上次session的segment
     * 增加是否为第一次打开逻辑判断
     */
    public static void setBannerLastSessionAvgEcpmKeywordsWithFirstClear(JSONObject jsonObject, String adunit) {
        try {
            if (jsonObject != null && jsonObject.has("is_first")) {
                int isFirst = jsonObject.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.e(TAG, "setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:" + isFirst);
                }
                if (isFirst == 1) {
                    //首次上来，清空记录并上报-1
                    clearCurrentDayAndSessionEcpmCountBanner(adunit);
                    SegmentLevelHelper.reportBannerSession(-1, "");
                } else {
                    // The average passed is -1 when no impressions were counted for this adunit.
                    SegmentLevelHelper.setNewAddBannerSegmentByLastSessionAverageEcpm(getBannerLastSessionAverageEcpm(adunit));
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * 累加当前session的banner ecpm和count
     */
    public static void setBannerCurrentDaySessionEcpmWithNoClear(WAdConfig wAdConfig, String adunit) {
        try {
            AptLog.e(TAG, "setBannerCurrentDaySessionEcpmWithNoClear: mIsFirstSetBannerEcpmWithNoClear=" + mIsFirstSetBannerEcpmWithNoClear);
            // The first call in the process wipes the previous pair for this adunit before adding;
            // because the flag is shared, a later first call for another adunit does not clear
            // that adunit's pair.
            if (mIsFirstSetBannerEcpmWithNoClear) {
                mIsFirstSetBannerEcpmWithNoClear = false;
                //第一次调用时清空
                clearCurrentDayAndSessionEcpmCountBanner(adunit);
            }
            String oldBannerEcpmAndCount = getCurrentDayAndSessionEcpmCountBanner(adunit);
            // Revenue times 1000 gives eCPM: an adRevenue of 0.002 adds 2.0 to the sum.
            String newEcpmAndCount = getNewEcpmAndCount(oldBannerEcpmAndCount, wAdConfig.adRevenue * 1000);
            AptLog.e(TAG, "oldBannerEcpmAndCount:" + oldBannerEcpmAndCount + ",newBannerEcpmAndCount:" + newEcpmAndCount);
            setCurrentDayAndSessionEcpmCountBanner(adunit, newEcpmAndCount);
        } catch (Exception e) {
        }
    }
    public static double getBannerLastSessionAverageEcpm(String adunit) {
        try {
            String oldBannerEcpmAndCount = getCurrentDayAndSessionEcpmCountBanner(adunit);
            // Returns -1 when the string lacks the separator, still equals the default pair or
            // fails to parse; otherwise sum divided by count, e.g. sum 6.0 and count 3.0 give 2.0.
            if (oldBannerEcpmAndCount.contains(DEFAULT_SIGNAL)) {
                if (!DEFAULT_ECPM_AND_COUNT.equals(oldBannerEcpmAndCount)) {
                    String[] counts = oldBannerEcpmAndCount.split(DEFAULT_SIGNAL);
                    return Double.parseDouble(counts[0]) / Double.parseDouble(counts[1]);
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }
    public static int setSegmentByPreSessionMax(JSONObject jsonObject, WAdConfig.AdType adType) {
        AptLog.e(TAG, "根据上次session的ecpm最大值设置segment, adType:" + adType);
        try {
            if (jsonObject.has("is_first")) {
                int isFirst = jsonObject.getInt("is_first");
                AptLog.e(TAG, "isFirst:" + isFirst);
                //首次安装
                if (isFirst == 1) {
                    // Fresh installs zero the stored maximum for this ad type; returning installs
                    // leave the work to SegmentLevelHelper.
                    setCurrentDaySessionEcpmMax(0, adType);
                } else {
                    SegmentLevelHelper.setSegmentByPreSessionEcpmMax(adType);
                }
            }
        } catch (Exception e) {
        }
        return TYPE_SEGMENT_BY_LAST_SESSION_MAX_ECPM;
    }
    /**
     * Ignores its argument and reads nothing.
     */
    public static int setRewardSegmentByPreSessionAverage(JSONObject jsonObject) {
        return TYPE_SEGMENT_BY_LAST_SESSION_AVERAGE_ECPM;
    }
    public static String getCurrentDaySessionEcpmCountByAdType(@NonNull WAdConfig.AdType adType) {
        try {
            // Banner reads use the ad type plus adwaynum key; if building that key throws, the
            // adType-only key is read instead.
            if (WAdConfig.AdType.bannerAd == adType) {
                return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType + VSPUtils.getInstance().getAdwaynum(), DEFAULT_ECPM_AND_COUNT);
            }
        } catch (Exception e) {
        }
        return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType, DEFAULT_ECPM_AND_COUNT);
    }
    public static String getCurrentDaySessionEcpmCountByAdTypeWithAdwaynum(@NonNull WAdConfig.AdType adType) {
        return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType + VSPUtils.getInstance().getAdwaynum(), DEFAULT_ECPM_AND_COUNT);
    }
    public static void saveCurrentDaySessionEcpmCountByAdTypeWithAdwaynum(String ecpmAndCount, @NonNull WAdConfig.AdType adType) {
        VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType + VSPUtils.getInstance().getAdwaynum(), ecpmAndCount);
    }
    public static void saveCurrentDaySessionEcpmCountByAdType(String ecpmAndCount, @NonNull WAdConfig.AdType adType) {
        try {
            // Writes follow the same key choice as the read above, including the adType-only
            // fallback when the banner path throws.
            if (WAdConfig.AdType.bannerAd == adType) {
                VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType + VSPUtils.getInstance().getAdwaynum(), ecpmAndCount);
            } else {
                VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType, ecpmAndCount);
            }
        } catch (Exception e) {
            VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_ + adType, ecpmAndCount);
        }
    }
    public static void setCurrentDaySessionEcpmMax(double maxEcpm, WAdConfig.AdType adType) {
        VSPUtils.getInstance().getMMKV().encode(KEY_CURRENT_DAY_AND_SESSION_ECPM_MAX_ + adType, maxEcpm);
    }
    public static void setSessionMaxEcpm(WAdConfig.AdType adType, double maxEcpm) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_MAX_ECPM_BANNER_ + adType, maxEcpm);
    }
    public static double getSessionMaxEcpm(WAdConfig.AdType adType) {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_LAST_SESSION_MAX_ECPM_BANNER_ + adType, 0.0f);
    }
    public static double getLastBannerEcpmReport(@NonNull WAdConfig.AdType adType) {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_LAST_SESSION_LAST_ECPM_BANNER_ + adType, 0.0f);
    }
    public static void saveLastBannerEcpmReport(double doubleValue, @NonNull WAdConfig.AdType adType) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_LAST_ECPM_BANNER_ + adType, doubleValue);
    }

    /**
     * The key is built from the prefix and the ad type only; the default pair is returned when
     * absent.
     */
    public static String getSessionEcpmCountAndValueByWithAdwaynum(WAdConfig.AdType rewardAd) {
        return VSPUtils.getInstance().getMMKV().decodeString(KEY_LAST_SESSION_ALL_ECPM_AND_COUNT_BANNER_ + rewardAd, DEFAULT_ECPM_AND_COUNT);
    }

    public static void saveSessionEcpmCountAndValueByWithAdwaynum(WAdConfig.AdType rewardAd, String ecpmAndCount) {
        VSPUtils.getInstance().getMMKV().encode(KEY_LAST_SESSION_ALL_ECPM_AND_COUNT_BANNER_ + rewardAd, ecpmAndCount);
    }

    public static void clearCurrentDayAndSessionEcpmCountBanner(String adunit) {
        setCurrentDayAndSessionEcpmCountBanner(adunit, DEFAULT_ECPM_AND_COUNT);
    }
    /**
     * Keyed per ad unit rather than per ad type.
     */
    public static void setCurrentDayAndSessionEcpmCountBanner(String adunit, String ecpm) {
        VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER + adunit, ecpm);
    }
    public static String getCurrentDayAndSessionEcpmCountBanner(String adunit) {
        return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER + adunit, DEFAULT_ECPM_AND_COUNT);
    }
    public static double getCurrentDaySessionEcpmMax(WAdConfig.AdType adType) {
        return VSPUtils.getInstance().getMMKV().decodeDouble(KEY_CURRENT_DAY_AND_SESSION_ECPM_MAX_ + adType, 0.0f);
    }
    /**
     * 在"ecpm总和:次数"上累加一次ecpm，格式不对时原样返回
     */
    public static String getNewEcpmAndCount(String oldBannerEcpmAndCount, double newBannerEcpm) {
        try {
            // Returns the input unchanged when the separator is missing or a part is absent or
            // unparsable; the count is a double, so sum 3.0, count 2 plus 1.5 yields sum 4.5 and
            // count 3.0.
            if (oldBannerEcpmAndCount.contains(DEFAULT_SIGNAL)) {
                String[] newBannerEcpmAndCountArr = oldBannerEcpmAndCount.split(DEFAULT_SIGNAL);
                if (newBannerEcpmAndCountArr != null && newBannerEcpmAndCountArr.length > 0) {
                    double oldBannerEcpm = Double.parseDouble(newBannerEcpmAndCountArr[0]);
                    double oldBannerCount = Double.parseDouble(newBannerEcpmAndCountArr[1]);
                    oldBannerEcpmAndCount = (oldBannerEcpm + newBannerEcpm) + DEFAULT_SIGNAL + (oldBannerCount + 1);
                }
            }
        } catch (Exception e) {
        }
        return oldBannerEcpmAndCount;
    }
    /**
     * 判断当前时间和pre时间是否满足设置segment的范围，满足则设置
     * 1、当前时间 <=  72h,若pre时间在[0，72]范围内不用设置
     * 若pre时间 不在 [0，72]范围内，说明是新的设置，pre设为当前
     * 其他范围逻辑依次类推
     * 简而言之，只要pre时间和当前时间在同一个范围（ 72h ，168h，336h， Integer.MAX_VALUE h）内,则不设置
     */
    private static boolean isNotSetSegmentBy6326Hour(int currentHourSinceInstall, long preHour, String adunit) {
        // Returns false only when preHour lies in the same bucket as the current hour; otherwise
        // it stores the current hour for this adunit and returns true, e.g. current 100 with pre
        // 50 stores 100 and returns true, and a later call with 120 returns false; the stored
        // default of -1 lies in no bucket, so the first call always stores.
        boolean isNotSetSegment = true;
        if (currentHourSinceInstall <= 72) {
            if (preHour >= 0 && preHour <= 72) {
                isNotSetSegment = false;
            } else {
                setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall, adunit);
            }
        } else if (currentHourSinceInstall <= 168) {
            if (preHour > 72 && preHour <= 168) {
                isNotSetSegment = false;
            } else {
                setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall, adunit);
            }
        } else if (currentHourSinceInstall <= 336) {
            if (preHour > 168 && preHour <= 336) {
                isNotSetSegment = false;
            } else {
                setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall, adunit);
            }
        } else if (currentHourSinceInstall <= Integer.MAX_VALUE) {
            if (preHour > 336 && preHour <= Integer.MAX_VALUE) {
                isNotSetSegment = false;
            } else {
                setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall, adunit);
            }
        } else {
            isNotSetSegment = false;
        }
        if (AptLog.debug) {
            AptLog.e(TAG, "currentHourSinceInstall：" + currentHourSinceInstall + ",preHour:" + preHour + ",isNotSetSegment:" + isNotSetSegment);
        }
        return isNotSetSegment;
    }
    private static void setBusinessPreOpenAppInstallHourBy6326(long currentHourSinceInstall, String adunit) {
        VSPUtils.getInstance().getMMKV().putLong(KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR + "_" + adunit, currentHourSinceInstall);
    }

    private static long getBusinessPreOpenAppInstallHourBy6326(String adunit) {
        // -1 when no hour was stored for this adunit.
        return VSPUtils.getInstance().getMMKV().getLong(KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR + "_" + adunit, -1);
    }

    /**
     * 上报banner广告session的ecpm（最后一次、最大值、平均值）
     */
    public static void reportBannerSession(String adunit, WAdConfig.AdType adType) {
        try {
            // Reads last, max and average before the resets below, so the report carries the
            // finished session's values; the last-eCPM record is left as it is.
            SegmentLevelHelper.reportBannerSession(adunit, getLastBannerEcpmReport(adType), getSessionMaxEcpm(adType), SegmentLevelHelper.getAverageEcpm(getSessionEcpmCountAndValueByWithAdwaynum(adType)));
            //重置记录的最大值
            setSessionMaxEcpm(adType, 0);
            maxEcpm = 0;
            //重置当前ecpm和count为初始值
            ecpmAndCount = "0:0";
            saveSessionEcpmCountAndValueByWithAdwaynum(adType, "0:0");
        } catch (Exception e) {
            AptLog.e(TAG, "reportBannerSession error:" + e.getMessage());
        }
    }
    public static void handleReportBannerSessionEcpm(WAdConfig wAdConfig, WAdConfig.AdType adType) {
        if (wAdConfig == null) {
            return;
        }
        try {
            // Compares with the in-process copy, which starts at 0 after a restart, so the first
            // positive impression then overwrites the stored maximum.
            if (wAdConfig.adRevenue * 1000 > maxEcpm) {
                maxEcpm = wAdConfig.adRevenue * 1000;
                setSessionMaxEcpm(adType, maxEcpm);
            }
            // Every impression overwrites the last value, whatever its size.
            saveLastBannerEcpmReport(wAdConfig.adRevenue * 1000, adType);
            // Adds to the in-process pair and writes the whole pair over the stored one.
            ecpmAndCount = getNewEcpmAndCount(ecpmAndCount, wAdConfig.adRevenue * 1000);
            saveSessionEcpmCountAndValueByWithAdwaynum(adType, ecpmAndCount);
        } catch (Exception e) {
            AptLog.e(TAG, "handleReportBannerSessionEcpm error:" + e.getMessage());
        }
    }
}

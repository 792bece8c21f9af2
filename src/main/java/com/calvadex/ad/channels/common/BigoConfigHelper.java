/*
 * Holds the Bigo channel settings in one lazily created instance: ad unit lists for interstitial
 * and rewarded ads, the app id, an extra-platform switch, retry settings and whether to destroy
 * and reload after a failed bid. parseBigoInfo fills these from the "bigo" object of a JSON
 * payload, and other code reads them through getters. Unit lists are raw strings split on demand.
 * One lookup style falls back to the whole string when there is no separator; the other returns an
 * empty string. Every field is volatile, so values set by parsing on one thread are visible to
 * readers on others.
 */
package com.calvadex.ad.channels.common;

import com.sollalio.common.utils.AptLog;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import org.json.JSONObject;

/**
 * Bigo配置帮助类
 */
 public class BigoConfigHelper {

    /**
     * volatile keeps the double-checked locking in getInstance from publishing a partly built
     * instance.
     */
    private static volatile BigoConfigHelper mInstance = null;

    private BigoConfigHelper() {
    }

    public static BigoConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (BigoConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new BigoConfigHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * The unit lists, platform and app id start null; the numeric and boolean settings start at 0
     * and false and stay there unless parseBigoInfo or a setter changes them.
     */
    private volatile String bigoInsertAdUnits;
    private volatile String bigoRewardAdUnits;
    private volatile String bigoExtraPlatform;
    private volatile String bigoAppId;
    private volatile int bigoInterRetryAttemptCount;
    private volatile long bigoInterRetryAttemptInterval;
    private volatile int bigoRewardRetryAttemptType;
    private volatile int bigoInterRetryAttemptType;
    private volatile long bigoRewardRetryAttemptInterval;
    private volatile int bigoRewardRetryAttemptCount;
    //  插屏广告.竞价失败后，是否销毁并重新加载
    private volatile boolean isInterDestroyAndLoadWhenBidFail;
    //  激励视频广告.竞价失败后，是否销毁并重新加载
    private volatile boolean isRewardDestroyAndLoadWhenBidFail;

    public void setBigoInsertAdUnits(String bigoInsertAdUnits) {
        this.bigoInsertAdUnits = bigoInsertAdUnits;
    }


    public String getBigoInsertAdUnits() {
        return this.bigoInsertAdUnits;
    }

    public void setBigoRewardAdUnits(String bigoRewardUnits) {
        this.bigoRewardAdUnits = bigoRewardUnits;
    }


    public String getBigoRewardAdUnits() {
        return bigoRewardAdUnits;
    }

    //广告位在长度为1或者用，分割数组的第0位
    public String getBigoRewardAdUnitIdPa() {
        // Fallback lookup: "r1,r2" gives "r1", and a single unit "r1" gives "r1" too.
        return getBigoRewardAdUnitIdByIndex(",", 0);
    }
    //广告位在用，分割数组的第1位，不存在则返回空
    public String getBigoRewardAdUnitIdOne() {
        // No-fallback lookup: "r1,r2" gives "r2", but a single unit "r1" gives "" because there is
        // no comma to split on.
        return getBigoRewardAdUnitIdByIndexWithNoDefault(",", 1);
    }

    //广告位在长度为1或者用，分割数组的第0位
    public String getBigoInsertAdUnitIdOrn() {
        // Interstitial counterpart of getBigoRewardAdUnitIdPa: "i1,i2" gives "i1", and "i1" gives
        // "i1".
        return getBigoIntersAdUnitIdByIndex(",", 0);
    }

    //广告位在用，分割数组的第1位，不存在则返回空
    public String getBigoInsertAdUnitIdOne() {
        // Interstitial counterpart of getBigoRewardAdUnitIdOne: "i1,i2" gives "i2", and "i1" gives
        // "".
        return getBigoIntersAdUnitIdByIndexWithNotDefault(",", 1);
    }



    //  检查Bigo的插屏广告的广告位
    public String getBigoIntersAdUnitIdByIndex(String split, int index) {
        // With a separator present the list is split and the entry at index is returned, or "" if
        // the index is past the end. Without one, the whole string is returned for any index.
        // split goes to String.split as a regular expression while contains tests it literally. An
        // unset list gives "", and a negative index throws inside the try, which also yields "".
        try {
            if (DirectAdStringUtils.isNotEmpty(bigoInsertAdUnits)) {
                if (bigoInsertAdUnits.contains(split)) {
                    String[] units = bigoInsertAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return bigoInsertAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
    //  检查Bigo的插屏广告的广告位,没有分隔符的话，不返回广告位
    public String getBigoIntersAdUnitIdByIndexWithNotDefault(String split, int index) {
        try {
            // Unlike getBigoIntersAdUnitIdByIndex, a list with no separator returns "" even at
            // index 0, so a single configured unit is never returned here.
            if (DirectAdStringUtils.isNotEmpty(bigoInsertAdUnits) && bigoInsertAdUnits.contains(split)) {
                String[] units = bigoInsertAdUnits.split(split);
                if (units.length > index) {
                    if (AptLog.debug) {
                        String msg = "getBigoIntersAdUnitIdByIndexWithNotDefault bigoInsertAdUnits:" + bigoInsertAdUnits + ",index:" + index + ",返回的值:" + units[index];
                    }
                    return units[index];
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
    //  检查Bigo的激励广告的广告位
    public String getBigoRewardAdUnitIdByIndex(String split, int index) {
        try {
            // Rewarded counterpart of getBigoIntersAdUnitIdByIndex with the same fallback: "r1,r2"
            // at index 1 gives "r2", and "r1" gives "r1" at any index.
            if (DirectAdStringUtils.isNotEmpty(bigoRewardAdUnits)) {
                if (bigoRewardAdUnits.contains(split)) {
                    String[] units = bigoRewardAdUnits.split(split);
                    if (units.length > index) {
                        return units[index];
                    }
                } else {
                    return bigoRewardAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    //  检查Bigo的激励广告的广告位,没有分隔符的话，不返回广告位
    public String getBigoRewardAdUnitIdByIndexWithNoDefault(String split, int index) {
        try {
            // Requires the separator in the list; otherwise "" is returned, as with the
            // interstitial no-default lookup.
            if (DirectAdStringUtils.isNotEmpty(bigoRewardAdUnits) && bigoRewardAdUnits.contains(split)) {
                String[] units = bigoRewardAdUnits.split(split);
                if (units.length > index) {
                    if (AptLog.debug) {
                        String msg = "getBigoRewardAdUnitIdByIndexWithNoDefault bigoRewardAdUnits:" + bigoRewardAdUnits + ",index:" + index + ",返回的值:" + units[index];
                    }
                    return units[index];
                }
            }
        } catch (Exception e) {
        }
        return "";
    }


    public void setBigoExtraPlatForm(String extraPlatform) {
        this.bigoExtraPlatform = extraPlatform;
    }

    public void setBigoAppId(String bigoAppId) {
        this.bigoAppId = bigoAppId;
    }

    public String getBigoAppId() {
        return bigoAppId;
    }

    public String getBigoExtraPlatform() {
        return bigoExtraPlatform;
    }


    // 判断是否开启 Bigo的额外平台 ，如果extraPlatform = bigo 则判定开启 Bigo平台
    public boolean hasOpenBigoPlatform() {
        // Only the value bigo switches the platform on; parseBigoInfo sets it from bigo_platform
        // or bigo_platform_multiple.
        return DirectAdStringUtils.equals(bigoExtraPlatform, "bigo");
    }

    /**
     * Reads the nested "bigo" object and copies each setting that is present. A key that is absent
     * leaves its field unchanged, so repeated calls merge rather than reset. Any exception inside
     * is swallowed, leaving the fields written before the failure updated and the rest as they
     * were.
     */
    public void parseBigoInfo(JSONObject extraObj) {
        try {
            // A null payload, a missing "bigo" key, or a "bigo" value that is not a JSON object
            // each returns before any field changes.
            if (extraObj == null) {
                return;
            }
            //获取广告信息
            if (!extraObj.has("bigo")) {
                return;
            }
            JSONObject adInfoObj = extraObj.optJSONObject("bigo");
            if (adInfoObj == null) {
                return;
            }
            // 获取平台
            if (adInfoObj.has("bigo_platform")) {
                String bigoPlatform = adInfoObj.optString("bigo_platform");
                setBigoExtraPlatForm(bigoPlatform);
            }
            // 获取平台，多广告位
            if (adInfoObj.has("bigo_platform_multiple")) {
                // The _multiple key is read after the plain key, so when both are present its
                // value overwrites the single one; the same order holds for the unit and app id
                // keys below.
                String bigoPlatFormMultiple = adInfoObj.optString("bigo_platform_multiple");
                setBigoExtraPlatForm(bigoPlatFormMultiple);
                if (AptLog.debug) {
                    String msg = "bigo bigoPlatFormMultiple：" + getBigoExtraPlatform();
                }

            }
            // 获取插屏广告广告位
            if (adInfoObj.has("bigo_is_adunit")) {
                // optString converts a non-string value to text, e.g. a numeric 123 becomes "123".
                String bigoInterAdunit = adInfoObj.optString("bigo_is_adunit");
                setBigoInsertAdUnits(bigoInterAdunit);
            }
            // 获取插屏广告广告位，多广告位
            if (adInfoObj.has("bigo_is_adunit_multiple")) {
                String bigoInterAdunitMultiple = adInfoObj.optString("bigo_is_adunit_multiple");
                setBigoInsertAdUnits(bigoInterAdunitMultiple);
                if (AptLog.debug) {
                    String msg = "bigo bigoInterAdunitMultiple：" + getBigoInsertAdUnits();
                }

            }


            // 获取激励广告广告位
            if (adInfoObj.has("bigo_rv_adunit")) {
                String bigoRewardAdunit = adInfoObj.optString("bigo_rv_adunit");
                setBigoRewardAdUnits(bigoRewardAdunit);
            }
            // 获取激励广告广告位，多广告位
            if (adInfoObj.has("bigo_rv_adunit_multiple")) {
                String bigoRewardAdunitMultiple = adInfoObj.optString("bigo_rv_adunit_multiple");
                setBigoRewardAdUnits(bigoRewardAdunitMultiple);
                if (AptLog.debug) {
                    String msg = "bigo bigoRewardAdunitMultiple：" + getBigoRewardAdUnits();
                }
            }

            //插屏广告的重试机制
            if (adInfoObj.has("bigo_is_retry_attempt_type")) {
                // optInt stores 0 when the value cannot be read as a number, so a present but
                // unreadable key overwrites any earlier setting with 0.
                int bigoInterAttemptType = adInfoObj.optInt("bigo_is_retry_attempt_type", 0);
                setBigoInterRetryAttemptType(bigoInterAttemptType);
                if (AptLog.debug) {
                    String msg = "bigo bigoInterAttemptType：" + getBigoInterRetryAttemptType();
                }

            }
            if (adInfoObj.has("bigo_is_retry_attempt_interval")) {
                // Intervals are read as long with the same fallback to 0.
                long bigoInterAttemptInterval = adInfoObj.optLong("bigo_is_retry_attempt_interval", 0L);
                setBigoInterRetryAttemptInterval(bigoInterAttemptInterval);
                if (AptLog.debug) {
                    String msg = "bigo bigoInterAttemptInterval：" + getBigoInterRetryAttemptInterval();
                }

            }
            if (adInfoObj.has("bigo_is_retry_attempt_count")) {
                int bigoInterAttemptCount = adInfoObj.optInt("bigo_is_retry_attempt_count", 0);
                setBigoInterRetryAttemptCount(bigoInterAttemptCount);
                if (AptLog.debug) {
                    String msg = "bigo bigoInterAttemptCount：" + getBigoInterRetryAttemptCount();
                }

            }

            //激励视频广告的重试机制
            if (adInfoObj.has("bigo_rv_retry_attempt_type")) {
                int bigoRewardAttemptType = adInfoObj.optInt("bigo_rv_retry_attempt_type", 0);
                setBigoRewardRetryAttemptType(bigoRewardAttemptType);
                if (AptLog.debug) {
                    String msg = "bigo bigoRewardAttemptType：" + getBigoRewardRetryAttemptType();
                }

            }
            if (adInfoObj.has("bigo_rv_retry_attempt_interval")) {
                long bigoRewardAttemptInterval = adInfoObj.optLong("bigo_rv_retry_attempt_interval", 0L);
                setBigoRewardRetryAttemptInterval(bigoRewardAttemptInterval);
                if (AptLog.debug) {
                    String msg = "bigo bigoRewardAttemptInterval：" + getBigoRewardRetryAttemptInterval();
                }
            }
            if (adInfoObj.has("bigo_rv_retry_attempt_count")) {
                int bigoRewardAttemptCount = adInfoObj.optInt("bigo_rv_retry_attempt_count", 0);
                setBigoRewardRetryAttemptCount(bigoRewardAttemptCount);
                if (AptLog.debug) {
                    String msg = "bigo bigoRewardAttemptCount：" + getBigoRewardRetryAttemptCount();
                }
            }

            //插屏广告竞价失败是否销毁并重新加载
            if(adInfoObj.has("bigo_is_destroy_when_bid_fail")){
                // optBoolean falls back to false, so a present key with an unreadable value turns
                // off destroy-and-reload for interstitials.
                boolean bigoInterDestroyAndLoadWhenBidFail = adInfoObj.optBoolean("bigo_is_destroy_when_bid_fail",false);
                setBigoInterDestroyAndLoadWhenBidFail(bigoInterDestroyAndLoadWhenBidFail);
                if (AptLog.debug) {
                    String msg = "bigo bigoInterDestroyAndLoadWhenBidFail：" + isBigoInterDestroyAndLoadWhenBidFail();
                }
            }
            //激励视频广告竞价失败是否销毁并重新加载
            if(adInfoObj.has("bigo_rv_destroy_when_bid_fail")){
                // Same false fallback for the rewarded destroy-and-reload flag.
                boolean bigoRewardDestroyAndLoadWhenBidFail = adInfoObj.optBoolean("bigo_rv_destroy_when_bid_fail",false);
                setBigoRewardDestroyAndLoadWhenBidFail(bigoRewardDestroyAndLoadWhenBidFail);
                if (AptLog.debug) {
                    String msg = "bigo bigoRewardDestroyAndLoadWhenBidFail：" + isBigoRewardDestroyAndLoadWhenBidFail();
                }
            }

            //bigo app_id
            if (adInfoObj.has("bigo_appid")) {
                String bigoAppId = adInfoObj.optString("bigo_appid");
                setBigoAppId(bigoAppId);
            }
            // 获取bigo app_id，多应用id
            if (adInfoObj.has("bigo_appid_multiple")) {
                // As with the other _multiple keys, bigo_appid_multiple wins over bigo_appid when
                // both are present.
                String bigoAppIdMultiple = adInfoObj.optString("bigo_appid_multiple");
                setBigoAppId(bigoAppIdMultiple);
                if (AptLog.debug) {
                    String msg = "bigo multiple app_id：" + getBigoAppId();
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Plain volatile accessors; parseBigoInfo writes through these setters, so any change to them
     * also changes what parsing stores.
     */
    public int getBigoInterRetryAttemptCount() {
        return bigoInterRetryAttemptCount;
    }

    public void setBigoInterRetryAttemptCount(int bigoInterRetryAttemptCount) {
        this.bigoInterRetryAttemptCount = bigoInterRetryAttemptCount;
    }


    public long getBigoInterRetryAttemptInterval() {
        return bigoInterRetryAttemptInterval;
    }

    public void setBigoInterRetryAttemptInterval(long bigoInterRetryAttemptInterval) {
        this.bigoInterRetryAttemptInterval = bigoInterRetryAttemptInterval;
    }


    public int getBigoRewardRetryAttemptType() {
        return bigoRewardRetryAttemptType;
    }

    public void setBigoRewardRetryAttemptType(int bigoRewardRetryAttemptType) {
        this.bigoRewardRetryAttemptType = bigoRewardRetryAttemptType;
    }

    public long getBigoRewardRetryAttemptInterval() {
        return bigoRewardRetryAttemptInterval;
    }

    public void setBigoRewardRetryAttemptInterval(long bigoRewardRetryAttemptInterval) {
        this.bigoRewardRetryAttemptInterval = bigoRewardRetryAttemptInterval;
    }

    public int getBigoRewardRetryAttemptCount() {
        return bigoRewardRetryAttemptCount;
    }

    public void setBigoRewardRetryAttemptCount(int bigoRewardRetryAttemptCount) {
        this.bigoRewardRetryAttemptCount = bigoRewardRetryAttemptCount;
    }



    public int getBigoInterRetryAttemptType() {
        return bigoInterRetryAttemptType;
    }

    public void setBigoInterRetryAttemptType(int bigoInterRetryAttemptType) {
        this.bigoInterRetryAttemptType = bigoInterRetryAttemptType;
    }

    public void setBigoInterDestroyAndLoadWhenBidFail(boolean bigoInterDestroyAndLoadWhenBidFail) {
        this.isInterDestroyAndLoadWhenBidFail = bigoInterDestroyAndLoadWhenBidFail;
    }

    public boolean isBigoInterDestroyAndLoadWhenBidFail() {
        return isInterDestroyAndLoadWhenBidFail;
    }

    public void setBigoRewardDestroyAndLoadWhenBidFail(boolean bigoRewardDestroyAndLoadWhenBidFail) {
        this.isRewardDestroyAndLoadWhenBidFail = bigoRewardDestroyAndLoadWhenBidFail;
    }

    public boolean isBigoRewardDestroyAndLoadWhenBidFail() {
        return isRewardDestroyAndLoadWhenBidFail;
    }
}

/*
 * Holds Pangle ad settings (platform flag, single and comma-separated multiple ad unit IDs, app
 * ID, and retry type, count and interval for interstitial and reward ads) in one lazily created,
 * process-wide instance. parsePangleInfo fills these fields from the "pangle" object of a JSON
 * config, and the setters can also change them directly. Every field is volatile, so a read on
 * another thread sees the latest write. The index getters split the multiple-unit strings on a
 * separator to pick out one ID. They return "" instead of throwing when the list is empty, too
 * short or fails to parse.
 */
package com.calvadex.ad.channels.common;

import android.text.TextUtils;

import com.sollalio.common.utils.AptLog;
import com.calvadex.ad.channels.utils.DirectAdStringUtils;

import org.json.JSONObject;

public class PangleConfigHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PangleConfigHelper mInstance;

    private PangleConfigHelper() {
    }

    public static PangleConfigHelper getInstance() {
        // The first null check skips the lock once the instance exists. The second check, made
        // under the class lock, stops two threads that both saw null from each building an
        // instance.
        if (mInstance == null) {
            synchronized (PangleConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new PangleConfigHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * These start as empty strings, so their getters return "" until config sets them. pangleAppId
     * alone starts as null.
     */
    private volatile String panglePlatForm = "";
    private volatile String pangleInterAdunit = "";
    private volatile String pangleRewardAdunit = "";
    private volatile String pangleAppId;

    /**
     * Comma-separated lists of ad unit IDs such as "a,b", read through the index getters below.
     */
    private volatile String panglePlatFormMultiple = "";
    private volatile String pangleInterAdUnitMultiple = "";
    private volatile String pangleRewardAdunitMultiple = "";


    //pangle   插屏
    private volatile int pangleInterRetryAttemptType = 0;
    /**
     * Interstitial retry settings. Each stays 0 until parsePangleInfo sees its matching
     * pangle_is_retry_attempt_* key.
     */
    private volatile int pangleInterRetryAttemptCount = 0;
    private volatile long pangleInterRetryAttemptInterval = 0;
    //pangle   激励
    private volatile int pangleRewardRetryAttemptType = 0;
    /**
     * Reward retry settings, filled from the pangle_rv_retry_attempt_* keys and also 0 by default.
     */
    private volatile int pangleRewardRetryAttemptCount = 0;
    private volatile long pangleRewardRetryAttemptInterval = 0;

    /**
     * True only for the exact, case-sensitive value "pangle". Null, "" and "Pangle" all give
     * false.
     */
    public boolean isPanglePlatform() {
        return !TextUtils.isEmpty(panglePlatForm) && "pangle".equals(panglePlatForm);
    }

    public String getPanglePlatForm() {
        return panglePlatForm;
    }

    public String getPanglePlatFormMultiple() {
        return panglePlatFormMultiple;
    }

    public void setPanglePlatForm(String panglePlatForm) {
        this.panglePlatForm = panglePlatForm;
    }

    public void setPanglePlatFormMultiple(String panglePlatFormMultiple) {
        this.panglePlatFormMultiple = panglePlatFormMultiple;
    }

    /**
     * Applies the same exact "pangle" test as isPanglePlatform, but to the multiple-unit platform
     * flag.
     */
    public boolean isPanglePlatformMultiple() {
        return !TextUtils.isEmpty(panglePlatFormMultiple) && "pangle".equals(panglePlatFormMultiple);
    }


    public String getPangleInterAdunit() {
        return pangleInterAdunit;
    }

    public void setPangleInterAdunit(String pangleInterAdunit) {
        this.pangleInterAdunit = pangleInterAdunit;
    }

    public String getPangleRewardAdunit() {
        return pangleRewardAdunit;
    }

    public void setPangleRewardAdunit(String pangleRewardAdunit) {
        this.pangleRewardAdunit = pangleRewardAdunit;
    }

    /**
     * Both pangle_appid and pangle_appid_multiple write here, since no separate multiple app ID
     * field exists.
     */
    public void setPangleAppId(String appId) {
        pangleAppId = appId;
    }

    public String getPangleAppId() {
        return pangleAppId;
    }

    /**
     * Copies each recognized key under the "pangle" object into this helper. Absent keys leave the
     * current value untouched, so a partial config only updates what it names. A null argument or
     * a missing "pangle" object changes nothing.
     */
    public void parsePangleInfo(JSONObject pangleInfo) {
        // Any exception, such as getString on a value it can't return as a string, is swallowed
        // and stops the remaining keys. Fields set before it keep their new values, and later
        // fields keep their old ones.
        try {
            if (pangleInfo != null && pangleInfo.has("pangle")) {
                JSONObject pangleObject = pangleInfo.optJSONObject("pangle");
                if (pangleObject != null) {
                    if (pangleObject.has("pangle_platform")) {
                        String platFrom = pangleObject.getString("pangle_platform");
                        // These calls go through getInstance(), which returns this same object,
                        // because the private constructor is only reached from getInstance.
                        PangleConfigHelper.getInstance().setPanglePlatForm(platFrom);
                    }
                    if (pangleObject.has("pangle_is_adunit")) {
                        String intersAdUnit = pangleObject.getString("pangle_is_adunit");
                        PangleConfigHelper.getInstance().setPangleInterAdunit(intersAdUnit);
                    }
                    if (pangleObject.has("pangle_rv_adunit")) {
                        String rewardAdUnit = pangleObject.getString("pangle_rv_adunit");
                        PangleConfigHelper.getInstance().setPangleRewardAdunit(rewardAdUnit);
                    }
                    // optString, unlike getString, does not throw, so this key never aborts
                    // parsing.
                    if (pangleObject.has("pangle_appid")) {
                        String appId = pangleObject.optString("pangle_appid");
                        PangleConfigHelper.getInstance().setPangleAppId(appId);
                    }
                    if (pangleObject.has("pangle_platform_multiple")) {
                        String platFrom = pangleObject.getString("pangle_platform_multiple");
                        PangleConfigHelper.getInstance().setPanglePlatFormMultiple(platFrom);
                    }
                    if (pangleObject.has("pangle_is_adunit_multiple")) {
                        String intersAdUnit = pangleObject.getString("pangle_is_adunit_multiple");
                        PangleConfigHelper.getInstance().setPangleIntersAdUnitMultiple(intersAdUnit);
                    }
                    if (pangleObject.has("pangle_rv_adunit_multiple")) {
                        String rewardAdUnit = pangleObject.getString("pangle_rv_adunit_multiple");
                        PangleConfigHelper.getInstance().setPangleRewardAdUnitMultiple(rewardAdUnit);
                    }
                    // This writes the same pangleAppId as pangle_appid, so when both keys are
                    // present this later value is what remains.
                    if (pangleObject.has("pangle_appid_multiple")) {
                        String appId = pangleObject.optString("pangle_appid_multiple");
                        PangleConfigHelper.getInstance().setPangleAppId(appId);
                    }

                    // optInt yields the default 0 when the value can't be read as a number, so a
                    // bad value resets the setting to 0 instead of aborting parsing.
                    if (pangleObject.has("pangle_is_retry_attempt_type")) {
                        int pangle_retry_attempt_type = pangleObject.optInt("pangle_is_retry_attempt_type", 0);
                        PangleConfigHelper.getInstance().setPangleInterRetryAttemptType(pangle_retry_attempt_type);
                        new StringBuilder().append("pangle pangleInterRetryAttemptType：").append(PangleConfigHelper.getInstance().getPangleInterRetryAttemptType());
                    }
                    if (pangleObject.has("pangle_is_retry_attempt_count")) {
                        int pangle_retry_count = pangleObject.optInt("pangle_is_retry_attempt_count", 0);
                        PangleConfigHelper.getInstance().setPangleInterRetryAttemptCount(pangle_retry_count);
                        new StringBuilder().append("pangle pangleInterRetryAttemptCount：").append(PangleConfigHelper.getInstance().getPangleInterRetryAttemptCount());
                    }
                    if (pangleObject.has("pangle_is_retry_attempt_interval")) {
                        // optLong likewise turns a non-numeric interval into 0.
                        long pangle_retry_attempt_interval = pangleObject.optLong("pangle_is_retry_attempt_interval", 0);
                        PangleConfigHelper.getInstance().setPangleInterRetryAttemptInterval(pangle_retry_attempt_interval);
                        new StringBuilder().append("pangle pangleInterRetryAttemptInterval：").append(PangleConfigHelper.getInstance().getPangleInterRetryAttemptInterval());
                    }

                    //激励
                    if (pangleObject.has("pangle_rv_retry_attempt_type")) {
                        int pangle_retry_attempt_type = pangleObject.optInt("pangle_rv_retry_attempt_type", 0);
                        PangleConfigHelper.getInstance().setPangleRewardRetryAttemptType(pangle_retry_attempt_type);
                        new StringBuilder().append("pangle pangleRewardRetryAttemptType：").append(PangleConfigHelper.getInstance().getPangleRewardRetryAttemptType());
                    }
                    if (pangleObject.has("pangle_rv_retry_attempt_count")) {
                        int pangle_retry_count = pangleObject.optInt("pangle_rv_retry_attempt_count", 0);
                        PangleConfigHelper.getInstance().setPangleRewardRetryAttemptCount(pangle_retry_count);
                        new StringBuilder().append("pangle pangleRewardRetryAttemptCount：").append(PangleConfigHelper.getInstance().getPangleRewardRetryAttemptCount());
                    }
                    if (pangleObject.has("pangle_rv_retry_attempt_interval")) {
                        long pangle_retry_attempt_interval = pangleObject.optLong("pangle_rv_retry_attempt_interval", 0);
                        PangleConfigHelper.getInstance().setPangleRewardRetryAttemptInterval(pangle_retry_attempt_interval);
                        new StringBuilder().append("pangle pangleRewardRetryAttemptInterval：").append(PangleConfigHelper.getInstance().getPangleRewardRetryAttemptInterval());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * These return the raw stored lists. A setter given null stores null, and that null is
     * returned here.
     */
    public String getPangleRewardAdUnitMultiple() {
        return pangleRewardAdunitMultiple;
    }

    public String getPangleInterAdUnitMultiple() {
        return pangleInterAdUnitMultiple;
    }

    public void setPangleRewardAdUnitMultiple(String adunitsMultiple) {
        pangleRewardAdunitMultiple = adunitsMultiple;
    }

    public void setPangleIntersAdUnitMultiple(String adunitsMultiple) {
        pangleInterAdUnitMultiple = adunitsMultiple;
    }

    /**
     * Index 0 with fallback: a lone unlisted ID such as "a" is returned as "a".
     */
    public String getPangleRewardAdUnitIdMultiplePa() {
        return getPangleRewardAdUnitIdByIndex(",", 0);
    }

    public String getPangleInsertAdUnitIdMultipleOrn() {
        return getPangleInsertdUnitIdByIndex(",", 0);
    }


    /**
     * Index 1 without fallback: "a,b" gives "b", while a lone "a" gives "", so callers can tell
     * that no second ID exists.
     */
    public String getPangleRewardAdUnitIdMultipleOne() {
        return getPangleRewardAdUnitIdByIndexNoDefault(",", 1);
    }

    public String getPangleInsertAdUnitIdMultipleOne() {
        return getPangleInsertdUnitIdByIndexWithNoDefault(",", 1);
    }

    /**
     * Returns the index-th reward ID from the list split on symbol. An empty list gives "", a list
     * without symbol is returned whole whatever the index, and an index past the end gives "". For
     * example, "a,b,c" with "," and index 2 gives "c".
     */
    public String getPangleRewardAdUnitIdByIndex(String symbol, int index) {
        try {
            if (!DirectAdStringUtils.isNotEmpty(pangleRewardAdunitMultiple)) {
                return "";
            }

            if (!pangleRewardAdunitMultiple.contains(symbol)) {
                return pangleRewardAdunitMultiple;
            }

            // String.split drops trailing empty parts, so "a," splits to ["a"] and index 1 then
            // yields "".
            String stringArray[] = pangleRewardAdunitMultiple.split(symbol);
            if (stringArray.length > index) {
                if (AptLog.debug) {
                    new StringBuilder().append("getPangleRewardAdUnitIdByIndex pangleRewardAdunitMultiple:").append(pangleRewardAdunitMultiple).append(",index:").append(index).append(",返回的值:").append(stringArray[index]);
                }
                return stringArray[index];
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as getPangleRewardAdUnitIdByIndex, except that a list without symbol returns "" instead
     * of the whole string.
     */
    public String getPangleRewardAdUnitIdByIndexNoDefault(String symbol, int index) {
        try {
            if (!DirectAdStringUtils.isNotEmpty(pangleRewardAdunitMultiple)) {
                return "";
            }
            if (!pangleRewardAdunitMultiple.contains(symbol)) {
                return "";
            }
            String stringArray[] = pangleRewardAdunitMultiple.split(symbol);
            if (stringArray.length > index) {
                if (AptLog.debug) {
                    new StringBuilder().append("getPangleRewardAdUnitIdByIndexNoDefault pangleRewardAdunitMultiple:").append(pangleRewardAdunitMultiple).append(",index:").append(index).append(",返回的值:").append(stringArray[index]);
                }
                return stringArray[index];
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Interstitial counterpart of getPangleRewardAdUnitIdByIndex, reading
     * pangleInterAdUnitMultiple with the same fallback, so "x" returns "x" for any index.
     */
    public String getPangleInsertdUnitIdByIndex(String symbol, int index) {
        try {
            if (!DirectAdStringUtils.isNotEmpty(pangleInterAdUnitMultiple)) {
                return "";
            }
            if (!pangleInterAdUnitMultiple.contains(symbol)) {
                return pangleInterAdUnitMultiple;
            }

            String stringArray[] = pangleInterAdUnitMultiple.split(symbol);
            if (stringArray.length > index) {
                if (AptLog.debug) {
                    new StringBuilder().append("getPangleInsertdUnitIdByIndex pangleInterAdUnitMultiple:").append(pangleInterAdUnitMultiple).append(",index:").append(index).append(",返回的值:").append(stringArray[index]);
                }
                return stringArray[index];
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Interstitial counterpart of the no-default reward getter: "x" returns "", and "x,y" with
     * index 1 returns "y".
     */
    public String getPangleInsertdUnitIdByIndexWithNoDefault(String symbol, int index) {
        try {
            if (!DirectAdStringUtils.isNotEmpty(pangleInterAdUnitMultiple)) {
                return "";
            }

            if (!pangleInterAdUnitMultiple.contains(symbol)) {
                return "";
            }

            String stringArray[] = pangleInterAdUnitMultiple.split(symbol);
            if (stringArray.length > index) {
                if (AptLog.debug) {
                    new StringBuilder().append("getPangleInsertdUnitIdByIndexWithNoDefault pangleInterAdUnitMultiple:").append(pangleInterAdUnitMultiple).append(",index:").append(index).append(",返回的值:").append(stringArray[index]);
                }
                return stringArray[index];
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public int getPangleInterRetryAttemptCount() {
        return pangleInterRetryAttemptCount;
    }

    /**
     * The retry setters store their values as given, with no range check, so negative counts or
     * intervals are kept.
     */
    public void setPangleInterRetryAttemptCount(int pangleRetryAttemptCount) {
        this.pangleInterRetryAttemptCount = pangleRetryAttemptCount;
    }

    public long getPangleInterRetryAttemptInterval() {
        return pangleInterRetryAttemptInterval;
    }

    public void setPangleInterRetryAttemptInterval(long pangleRetryAttemptInterval) {
        this.pangleInterRetryAttemptInterval = pangleRetryAttemptInterval;
    }

    public int getPangleInterRetryAttemptType() {
        return pangleInterRetryAttemptType;
    }

    public void setPangleInterRetryAttemptType(int pangleRetryAttemptType) {
        pangleInterRetryAttemptType = pangleRetryAttemptType;
    }


    public int getPangleRewardRetryAttemptCount() {
        return pangleRewardRetryAttemptCount;
    }

    public void setPangleRewardRetryAttemptCount(int pangleRetryAttemptCount) {
        pangleRewardRetryAttemptCount = pangleRetryAttemptCount;
    }

    public int getPangleRewardRetryAttemptType() {
        return pangleRewardRetryAttemptType;
    }

    public void setPangleRewardRetryAttemptType(int pangleRetryAttemptType) {
        pangleRewardRetryAttemptType = pangleRetryAttemptType;
    }

    public long getPangleRewardRetryAttemptInterval() {
        return pangleRewardRetryAttemptInterval;
    }

    public void setPangleRewardRetryAttemptInterval(long pangleRetryAttemptInterval) {
        pangleRewardRetryAttemptInterval = pangleRetryAttemptInterval;
    }
}

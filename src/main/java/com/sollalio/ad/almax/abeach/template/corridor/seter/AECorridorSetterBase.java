/*
 * Base for corridor setters that reads tuning values from the corridor set's CS logic JSON when it
 * is built and then reacts to load and business callbacks. The last_ecpm_clear mode decides where
 * the last shown insert and reward eCPM live. Under cross_session_clear they are kept in fields,
 * and the stored value keyed by adwaynum is also written and zeroed on every config callback.
 * Otherwise only the stored value is used, zeroed on the first config of a day under
 * cross_day_clear. Revenue callbacks record show times in preferences, and load callbacks reset
 * continueFailNum and mark retry-triggered loads.
 */
package com.sollalio.ad.almax.abeach.template.corridor.seter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.base.IAESdkBaseManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public abstract class AECorridorSetterBase implements IAECorridorSetter, IAESdkBaseManager, IAEBusinessListener {

    /** Business - 时间控制侧 */
    public static final String ALL_INSERT_LAST_SHOW_TIME_MILLIS = "all_insert_last_show_time_millis";
    /**
     * Each key holds System.currentTimeMillis() recorded on every revenue event, kept separately
     * for insert and reward.
     */
    public static final String ALL_REWARD_LAST_SHOW_TIME_MILLIS = "all_reward_last_show_time_millis";

    protected String TAG = getClass().getSimpleName();

    protected String adUnitId;
    /**
     * Holds -1 until setAlgorithmFactor is called; no method in this class reads it.
     */
    protected double algorithmFactor = -1;
    protected boolean isFromAlgorithm;
    public AECorridorSet aeCorridorSet;

    /** 场景-辅助判断：是否由重试触发加载 */
    protected boolean isLoadByRetryAttempt;

    /** 场景-辅助判断，用于连续请求失败 */
    protected int continueFailNum;

    /** Business - CS Logic */
    private String lastEcpmClear;
    /**
     * optDouble gives NaN when the key is missing; no method in this class reads the value.
     */
    protected double lastEcpmClearByHour;
    /**
     * In-memory last insert eCPM, read only in cross_session_clear mode; it starts at 0 for each
     * new instance.
     */
    private double interLastShowEcpm;
    private double rewardLastShowEcpm;
    /**
     * NaN here and Integer.MIN_VALUE for the counts mark values absent from the JSON, so the
     * getters return the caller's default.
     */
    private double floorFactor = Double.NaN;
    private double floorFactor2 = Double.NaN;
    private double floorFactor3 = Double.NaN;
    private double threshold = Double.NaN;
    /**
     * count and count2 are set only when the key exists, because optInt returns 0 for a missing
     * key and would hide that it is absent.
     */
    private int count = Integer.MIN_VALUE;
    private int count2 = Integer.MIN_VALUE;

    /**
     * A null aeCorridorSet throws NullPointerException, and a null CS logic JSON leaves every
     * value at its absent marker.
     */
    public AECorridorSetterBase(final AECorridorSet aeCorridorSet) {
        this.aeCorridorSet = aeCorridorSet;

        JSONObject csLogicJson = aeCorridorSet.getCsLogicJson();

        if (csLogicJson != null) {
            try {
                // When the key is missing, the value matches neither clear mode, so both eCPM
                // getters and setters use the stored value only.
                lastEcpmClear = csLogicJson.optString("last_ecpm_clear");
                lastEcpmClearByHour = csLogicJson.optDouble("last_ecpm_clear_by_hour");

                // optDouble returns NaN for a missing or non-numeric value, which keeps the absent
                // marker.
                floorFactor = csLogicJson.optDouble("floor_factor");
                floorFactor2 = csLogicJson.optDouble("floor_factor2");
                floorFactor3 = csLogicJson.optDouble("floor_factor3");
                threshold = csLogicJson.optDouble("threshold");

                if (csLogicJson.has("count")) {
                    count = csLogicJson.optInt("count");
                }

                if (csLogicJson.has("count2")) {
                    count2 = csLogicJson.optInt("count2");
                }
            } catch (Exception ignored) {
            }

        }

    }

    /**
     * Example: with count2 absent, getCount2(5) returns 5; with count2 set to 2 it returns 2. A
     * stored Integer.MIN_VALUE also counts as absent.
     */
    public int getCount2(int defaultValue) {
        return count2 == Integer.MIN_VALUE ? defaultValue : count2;
    }

    public int getCount(int defaultValue) {
        return count == Integer.MIN_VALUE ? defaultValue : count;
    }

    /**
     * A JSON value that parses to NaN looks the same as an absent one and yields the default.
     */
    public double getFloorFactor(double defaultValue) {
        return Double.isNaN(floorFactor) ? defaultValue : floorFactor;
    }

    public double getFloorFactor2(double defaultValue) {
        return Double.isNaN(floorFactor2) ? defaultValue : floorFactor2;
    }

    public double getFloorFactor3(double defaultValue) {
        return Double.isNaN(floorFactor3) ? defaultValue : floorFactor3;
    }

    public double getThreshold(double defaultValue) {
        return Double.isNaN(threshold) ? defaultValue : threshold;
    }

    /**
     * Zeroes the stored insert eCPM for the current adwaynum: under cross_day_clear only when
     * isFirstToday is 1, under cross_session_clear on every call. The in-memory field is not
     * reset.
     */
    @Override
    public void onInsertConfigFromServer(int isFirstToday) {
        // 配置 - 每日重置/跨天清零 ecpm
        if (isFirstToday == 1) {
            if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_day_clear".equals(lastEcpmClear)) {
                VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0);
            }
        }

        // 配置 - 跨会话清零 ecpm
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            // Runs whatever isFirstToday is, on every config callback.
            VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0);
        }

    }

    /**
     * Same clearing rule as the insert side, applied to the stored reward eCPM.
     */
    @Override
    public void onRewardConfigFromServer(int isFirstToday) {
        // 配置 - 每日重置/跨天清零 ecpm
        if (isFirstToday == 1) {
            if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_day_clear".equals(lastEcpmClear)) {
                VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0);
            }
        }

        // 配置 - 跨会话清零 ecpm
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0);
        }

    }

    /**
     * Empty hooks for subclasses.
     */
    @Override
    public void onInsertBeforeShow(long showTimeMillis) {

    }

    @Override
    public void onRewardBeforeShow(long showTimeMillis) {

    }

    /**
     * Stores the current time under the insert key on every revenue event; loadConfig is not read.
     */
    @Override
    public void onInsertEveryAdRevenue(WAdConfig loadConfig) {
        //上次展示插屏广告的时间
        VSPUtils.getInstance().putLong(ALL_INSERT_LAST_SHOW_TIME_MILLIS, System.currentTimeMillis());
    }

    @Override
    public void onRewardEveryAdRevenue(WAdConfig loadConfig) {
        //上次展示激励广告的时间
        VSPUtils.getInstance().putLong(ALL_REWARD_LAST_SHOW_TIME_MILLIS, System.currentTimeMillis());
    }

    /**
     * Keeps the ad unit for later callbacks; each call replaces the previous one.
     */
    @Override
    public void loadStart(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
    }

    /**
     * continueFailNum is reset on every successful load; this class never increments it.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // 成功一次，重置加载失败的次数
        continueFailNum = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError, int retryAttempt) {

    }

    /**
     * Marks later loads as retry-triggered; this class never clears the flag.
     */
    @Override
    public void onReload(int retryAttempt) {
        isLoadByRetryAttempt = true;
    }

    /**
     * Example: under cross_session_clear with no setter call yet, returns 0 even if a stored value
     * exists; in any other mode it reads the value stored for the current adwaynum.
     */
    public double getInterLastShowEcpm() {
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            return interLastShowEcpm;
        } else {
            return VSPUtils.getInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
        }
    }

    /**
     * Ecpm-1：插屏上次展示广告的ecpm
     *
     * @param interLastShowEcpm ecpm
     */
    public void setInterLastShowEcpm(double interLastShowEcpm) {
        // Session mode writes the stored copy as well, even though the getter in this mode reads
        // only the field.
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            this.interLastShowEcpm = interLastShowEcpm;
            VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), interLastShowEcpm);
        } else {
            VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), interLastShowEcpm);
        }
    }

    /**
     * Follows the same mode rule as getInterLastShowEcpm, applied to the reward values.
     */
    public double getRewardLastShowEcpm() {
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            return rewardLastShowEcpm;
        } else {
            return VSPUtils.getRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
        }
    }

    /**
     * Ecpm-1：激励上次展示广告的ecpm
     *
     * @param rewardLastShowEcpm ecpm
     */
    public void setRewardLastShowEcpm(double rewardLastShowEcpm) {
        if (StringUtils.isNotEmpty(lastEcpmClear) && "cross_session_clear".equals(lastEcpmClear)) {
            VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), rewardLastShowEcpm);
            this.rewardLastShowEcpm = rewardLastShowEcpm;
        } else {
            VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), rewardLastShowEcpm);
        }
    }

    public void setAlgorithmFactor(double algorithmFactor) {
        this.algorithmFactor = algorithmFactor;
    }

    public void setFromAlgorithm(boolean fromAlgorithm) {
        isFromAlgorithm = fromAlgorithm;
    }

}

/*
 * Abstract base for corridor updaters. The constructor reads optional tuning values once from the
 * AECorridorUpdate's logic JSON, and getters return them or fall back to a caller-supplied
 * default. Absent keys leave sentinels (Integer.MIN_VALUE or NaN), so a configured value can be
 * told apart from an unconfigured one. The listener callbacks keep a little shared state for
 * subclasses: loadStart records the ad unit, a successful load zeroes continueFailNum, and
 * onReload sets isLoadByRetryAttempt. The other callbacks are empty hooks.
 */
package com.sollalio.ad.almax.abeach.template.corridor.updater;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.base.IAESdkBaseManager;
import com.sollalio.ad.almax.api.WAdConfig;

import org.json.JSONObject;

/**
 * 通道更新方法的基类实现
 */
public abstract class AECorridorUpdaterBase implements IAECorridorUpdater, IAESdkBaseManager, IAEBusinessListener {

    protected String TAG = getClass().getSimpleName();

    /**
     * Integer.MIN_VALUE means "not configured"; a configured value equal to it would also read as
     * absent.
     */
    private int count = Integer.MIN_VALUE;
    private int count1 = Integer.MIN_VALUE;
    /**
     * NaN means "not configured"; optDouble yields NaN for a missing or non-numeric key, so the
     * sentinel survives.
     */
    private double failFactor = Double.NaN;
    private double failFactor2 = Double.NaN;

    /**
     * Example: with no "count" key in the JSON, getCount(3) returns 3.
     */
    public int getCount(int defValue) {
        return count != Integer.MIN_VALUE ? count : defValue;
    }

    public int getCount1(int defValue) {
        return count1 != Integer.MIN_VALUE ? count1 : defValue;
    }

    public double getFailFactor(double defValue) {
        return !Double.isNaN(failFactor) ? failFactor : defValue;
    }

    public double getFailFactor2(double defValue) {
        return !Double.isNaN(failFactor2) ? failFactor2 : defValue;
    }

    /**
     * Stays -1 until setAlgorithmRate is called.
     */
    protected double algorithmRate = -1;

    public AECorridorUpdate aeCorridorUpdate;

    protected String adUnitId;

    protected int continueFailNum;

    /**
     * 是否为算法返回的广告源
     */
    protected boolean isFromAlgorithm;

    public AECorridorUpdaterBase(AECorridorUpdate aeCorridorUpdate) {
        this.aeCorridorUpdate = aeCorridorUpdate;

        JSONObject cuLogicJson = aeCorridorUpdate.getCuLogicJson();
        if (cuLogicJson != null) {
            try {
                failFactor = cuLogicJson.optDouble("fail_factor");
                failFactor2 = cuLogicJson.optDouble("fail_factor2");
                // The has() check matters because optInt returns 0 for a missing key, which would
                // replace the sentinel and hide the caller's default.
                if (cuLogicJson.has("count")) {
                    count = cuLogicJson.optInt("count");
                }
                if (cuLogicJson.has("count1")) {
                    count1 = cuLogicJson.optInt("count1");
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void loadStart(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error, int retryCount) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        continueFailNum = 0;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

    @Override
    public void onReload(int retryCount) {
        isLoadByRetryAttempt = true;
    }

    @Override
    public void onInsertBeforeShow(long showTimeMillis) {

    }

    @Override
    public void onInsertConfigFromServer(int isFirstToday) {

    }

    @Override
    public void onRewardBeforeShow(long showTimeMillis) {

    }

    @Override
    public void onRewardConfigFromServer(int isFirstToday) {

    }

    /**
     * 是否为重试加载的广告源
     */
    protected boolean isLoadByRetryAttempt;

    /**
     * 设置算法比例
     */
    public void setAlgorithmRate(double algorithmRate) {
        this.algorithmRate = algorithmRate;
    }

    public void setFromAlgorithm(boolean fromAlgorithm) {
        isFromAlgorithm = fromAlgorithm;
    }

    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {

    }

    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {

    }
}

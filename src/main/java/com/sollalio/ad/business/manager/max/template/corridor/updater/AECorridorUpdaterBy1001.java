/*
 * Computes a multiplier that lowers the floor rate after repeated load failures. Load failures
 * raise continueFailNum, and the exclusion option can skip a failure that comes from a retry load.
 * A shown ad, signalled by a revenue callback, makes the next corridor update reset the count to
 * zero. Both ad types share the same counter and calculation.
 */
package com.sollalio.ad.business.manager.max.template.corridor.updater;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.template.corridor.updater.AECorridorUpdaterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraMultiScopeHelper;

import org.json.JSONObject;

/**
 * --------------AE-Corridor使用说明-----------------
 * 1.如果上次播放成功，则本地失败次数清零
 * 2.如果上次播放失败，如果在max尝试多次加载过程中，中间成功一次，则认为本失败统错误次数只计一次
 */
public class AECorridorUpdaterBy1001 extends AECorridorUpdaterBase {

    private final static String TAG = "AECorridorUpdaterBy1001";

    private boolean isContinueFailExcludeReload;//1.是否排除同一次尝试多次加载造成的干扰
    private boolean isMaxAdShowed;//2.两次加载间是否有显示

    public AECorridorUpdaterBy1001(AECorridorUpdate aeCorridorUpdate) {
        super(aeCorridorUpdate);
        JSONObject cuLogicJson = aeCorridorUpdate.getCuLogicJson();
        if (cuLogicJson != null) {
            isContinueFailExcludeReload = cuLogicJson.optBoolean("is_continue_fail_exclude_reload");
        }
    }

    /**
     * 当max广告加载失败回调
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError, int retryAttempt) {
        //走廊版本属性：排除同一次尝试多次加载的造成的干扰
        if (isContinueFailExcludeReload && isLoadByRetryAttempt) {
            // With the exclusion option on and the retry flag set, this failure is not counted and
            // the flag is cleared; the next failure counts unless the flag is set again.
            isLoadByRetryAttempt = false;
        } else {
            continueFailNum++;
        }
    }

    /**
     * 当max广告加载成功回调
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        super.onAdLoaded(maxAd);
        // A success also clears the retry flag, so a later failure is counted normally.
        isLoadByRetryAttempt = false;
    }

    /**
     * 当显示一个插屏时回调
     */
    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {
        super.onInsertEveryAdRevenue(wAdConfig);
        isMaxAdShowed = true;
    }

    /**
     * 当显示一个激励时回调
     */
    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {
        super.onRewardEveryAdRevenue(wAdConfig);
        isMaxAdShowed = true;
    }

    /**
     * 计算插屏走廊机制结果
     */
    @Override
    public AECorridorUpdate insertCorridorUpdate() {
        return getAeCorridorUpdate();
    }

    /**
     * 计算激励走廊机制结果
     */
    @Override
    public AECorridorUpdate rewardCorridorUpdate() {
        return getAeCorridorUpdate();
    }

    private AECorridorUpdate getAeCorridorUpdate() {
        // The reset happens here at update time, not in the revenue callback, so failures between
        // a show and the next update are discarded as well.
        if (isMaxAdShowed) {
            continueFailNum = 0;
            isMaxAdShowed = false;
        }
        int count = ExtraMultiScopeHelper.getCount(adUnitId, 1);
        double failFactor = isFromAlgorithm && algorithmRate >= 0 ? algorithmRate : ExtraMultiScopeHelper.getFailFactor(adUnitId, 0.8D);
        double updateFloorRate = 0;
        if (continueFailNum > 0 && count > 0 && failFactor > 0) {//当前广告位连续失败次数超过阀值，地板率自动更新
            // Example: with count 3 and failFactor 0.8, 7 failures give exponent 2 and rate 0.64,
            // while 2 failures give exponent 0 and rate 1.
            int exponent = Math.floorDiv(continueFailNum, count);//连续失败次数每满count次，失败系数的指数加一
            if (exponent > 0) {
                updateFloorRate = Math.pow(failFactor, exponent);
            }
        }
        // A rate of zero becomes the neutral value 1. This happens when there are no failures, too
        // few failures, or a count or factor that is not positive.
        aeCorridorUpdate.updateFloorRate = (updateFloorRate > 0) ? updateFloorRate : 1;
        return aeCorridorUpdate;
    }

}

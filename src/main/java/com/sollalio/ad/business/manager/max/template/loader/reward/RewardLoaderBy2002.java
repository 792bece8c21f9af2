/*
 * Loads rewarded ads by loading the main slot first, then starting loadone and loadtwo from its
 * callback on every outcome. A main success stores its revenue times 1000 as the reward eCPM. On a
 * main failure, the secondary loads start before the error filter is checked, so only the eCPM
 * reset and the caller's failure callback depend on the filter. Both settings come from the
 * load-logic JSON read in the constructor. Showing goes straight through by scene id.
 */
package com.sollalio.ad.business.manager.max.template.loader.reward;

import android.app.Activity;
import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.base.BaseRewardLoader;
import com.sollalio.ad.business.manager.max.loader.base.LoaderConstants;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

/**
 * 激励广告加载器：2002 模式（主广告位加载完成后再加载 loadone 与 loadtwo）。
 */
public class RewardLoaderBy2002 extends BaseRewardLoader {
    /**
     * Tag for the debug-only log lines in the constructor.
     */
    private final String TAG = RewardLoaderBy2002.class.getSimpleName();

    private final byte ignoreErrorMsgType;
    private boolean isFailedResetLoad2Ecpm;

    /**
     * 构造激励广告加载器。
     *
     * @param aeLoader 广告加载器配置对象
     */
    public RewardLoaderBy2002(AELoader aeLoader) {
        super();

        // Computed once; shouldIgnoreError compares against it for each main-slot failure.
        ignoreErrorMsgType = getIgnoreErrorMsgType(aeLoader.getLoadLogicJson());


        try {
            JSONObject obj = aeLoader.getLoadLogicJson();
            if (obj != null) {
                // A missing key gives false, which disables the eCPM reset.
                this.isFailedResetLoad2Ecpm = obj.optBoolean("is_failed_reset_load2_ecpm");
                if (AptLog.debug) {
                    Log.d(TAG, "isFailedResetLoad2Ecpm:" + isFailedResetLoad2Ecpm);
                }
            }
        } catch (Exception e) {
            // A failure here is only logged when debug is on, and the reset flag keeps whatever
            // value it already had.
            if (AptLog.debug) {
                Log.d(TAG, "getLoadLogicJson error: " + e);
            }
        }
    }

    private byte getIgnoreErrorMsgType(JSONObject loadLogicJson) {
        if (loadLogicJson == null) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // A missing key yields an empty string and therefore the default mode.
        String ignoreErrorMsgStr = loadLogicJson.optString("serial_load_error");
        if (StringUtils.isEmpty(ignoreErrorMsgStr)) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // Matching is exact and case-sensitive; unknown values fall through to the default.
        if ("ignore_loading_or_65s".equals(ignoreErrorMsgStr)) {
            return LoaderConstants.TYPE_IGNORE_LOADING_OR_65S;
        }

        if ("ignore_loading".equals(ignoreErrorMsgStr)) {
            return LoaderConstants.TYPE_IGNORE_LOADING;
        }

        return LoaderConstants.TYPE_DEFAULT;
    }

    @Override
    public void loadReward(final Activity activity, final EpiRewardAdLoadListener rewardAdLoadListener) {
        FiAdManager.reward.load(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                // The eCPM is stored before the secondary loads start and before the caller is
                // told of the success.
                setAdUnit2InterLoadEcpm(wAdConfig);

                // The caller's listener is passed to both secondary loads, so it may also receive
                // their callbacks.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);
                FiAdManager.reward.loadtwo(activity, rewardAdLoadListener);

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
            }

            @Override
            public void onRewardLoadFile(String adUnitId, String errorMsg) {
                // These run before the ignore check, so the secondary loads start even when the
                // error is later dropped.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);
                FiAdManager.reward.loadtwo(activity, rewardAdLoadListener);

                // An ignored error skips only the eCPM reset and the caller's failure callback.
                if (shouldIgnoreError(errorMsg)) {
                    return;
                }
                resetUnit2EcpmIfNeeded();

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadFile(adUnitId, errorMsg);
            }
        });
    }

    private void setAdUnit2InterLoadEcpm(WAdConfig wAdConfig) {
        // For example, a revenue of 3 is stored as 3000; a non-positive revenue or a null config
        // writes nothing.
        if (wAdConfig != null && wAdConfig.adRevenue > 0) {
            VSPUtils.getInstance().setRewardLoadEcpm(wAdConfig.adRevenue * 1000);
        }
    }

    private void resetUnit2EcpmIfNeeded() {
        // Zero is written only when the config enabled is_failed_reset_load2_ecpm.
        if (this.isFailedResetLoad2Ecpm) {
            VSPUtils.getInstance().setRewardLoadEcpm(0);
        }
    }

    private boolean shouldIgnoreError(String errorMsg) {
        // With "ignore_loading", only loading-type messages are ignored; with
        // "ignore_loading_or_65s", the wider check applies; in the default mode nothing is
        // ignored.
        boolean isIgnoreLoadingError = ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(errorMsg);
        boolean isIgnoreLoadingOr65sError = ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(errorMsg);

        return isIgnoreLoadingError || isIgnoreLoadingOr65sError;
    }

    @Override
    public void showReward(final Activity activity, String sceneId, String inGameRewardValue, final SteRewardAdShowListener steRewardAdShowListener) {
        // Passes the scene id, activity and show listener directly to showWithSceneIdall.
        FiAdManager.reward.showWithSceneIdall(
                sceneId,
                activity,
                steRewardAdShowListener);
    }
}

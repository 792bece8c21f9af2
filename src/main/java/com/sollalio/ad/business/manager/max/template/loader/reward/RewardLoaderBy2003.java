/*
 * Loads rewarded ads by starting the main slot and loadtwo back to back, then chaining loadone
 * after loadtwo finishes either way. The two settings read from the load-logic JSON in the
 * constructor apply only to the main slot's callbacks. A main success stores its revenue times
 * 1000 as the reward eCPM. A main failure is either dropped by the error filter or, if kept, may
 * zero that eCPM before the caller is told. Results from loadtwo reach the caller without
 * filtering. Showing goes straight through by scene id.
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
 * 激励广告加载器：2003 模式（同时加载主广告位与 loadtwo，loadtwo 完成后再加载 loadone）。
 */
public class RewardLoaderBy2003 extends BaseRewardLoader {
    /**
     * Tag for the debug-only log lines in the constructor.
     */
    private final String TAG = RewardLoaderBy2003.class.getSimpleName();

    private final byte ignoreErrorMsgType;
    private boolean isFailedResetLoad2Ecpm;

    /**
     * 构造激励广告加载器。
     *
     * @param aeLoader 广告加载器配置对象
     */
    public RewardLoaderBy2003(AELoader aeLoader) {
        super();

        // Parsed once at construction and read by shouldIgnoreError on each main-slot failure.
        ignoreErrorMsgType = getIgnoreErrorMsgType(aeLoader.getLoadLogicJson());


        try {
            JSONObject obj = aeLoader.getLoadLogicJson();
            if (obj != null) {
                // A missing key gives false; with no config object the field keeps its default of
                // false.
                this.isFailedResetLoad2Ecpm = obj.optBoolean("is_failed_reset_load2_ecpm");
                if (AptLog.debug) {
                    Log.d(TAG, "isFailedResetLoad2Ecpm:" + isFailedResetLoad2Ecpm);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, and only when debug logging is on, so construction
            // always completes.
            if (AptLog.debug) {
                Log.d(TAG, "getLoadLogicJson error: " + e);
            }
        }
    }

    private byte getIgnoreErrorMsgType(JSONObject loadLogicJson) {
        if (loadLogicJson == null) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // optString returns an empty string for a missing key, which maps to the default mode
        // below.
        String ignoreErrorMsgStr = loadLogicJson.optString("serial_load_error");
        if (StringUtils.isEmpty(ignoreErrorMsgStr)) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // Only exact, case-sensitive values select a mode; anything else means no error is
        // ignored.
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
                setAdUnit2InterLoadEcpm(wAdConfig);

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
            }

            @Override
            public void onRewardLoadFile(String adUnitId, String errorMsg) {
                // A dropped error leaves the stored eCPM unchanged and sends the caller no failure
                // callback.
                if (shouldIgnoreError(errorMsg)) {
                    return;
                }
                resetUnit2EcpmIfNeeded();

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadFile(adUnitId, errorMsg);
            }
        });
        // Requested straight after the main load without waiting for its callback; loadone is
        // deferred until this one reports back.
        FiAdManager.reward.loadtwo(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                // loadone starts after loadtwo on both outcomes and receives the caller's listener
                // directly.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
            }

            @Override
            public void onRewardLoadFile(String adUnitId, String errorMsg) {
                // Errors from loadtwo skip the ignore filter and never reset the eCPM.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);

                if (rewardAdLoadListener != null)
                    rewardAdLoadListener.onRewardLoadFile(adUnitId, errorMsg);
            }
        });
    }

    private void setAdUnit2InterLoadEcpm(WAdConfig wAdConfig) {
        // For example, a revenue of 3 is stored as 3000; zero, a negative value or a null config
        // leaves the stored value as it was.
        if (wAdConfig != null && wAdConfig.adRevenue > 0) {
            VSPUtils.getInstance().setRewardLoadEcpm(wAdConfig.adRevenue * 1000);
        }
    }

    private void resetUnit2EcpmIfNeeded() {
        // Zero is written only when is_failed_reset_load2_ecpm was true in the config.
        if (this.isFailedResetLoad2Ecpm) {
            VSPUtils.getInstance().setRewardLoadEcpm(0);
        }
    }

    private boolean shouldIgnoreError(String errorMsg) {
        // Each mode needs both its own type and a matching message. With the default type, both
        // checks are false and every error passes through.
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

/*
 * Loads rewarded ads in a chain: the main slot loads first, and loadone and loadtwo start only
 * once its callback arrives, either on success or on a failure the error filter keeps. The
 * constructor reads two settings from the load-logic JSON, and the callbacks use them later. One
 * says which error messages to ignore. The other says whether a kept failure zeroes the stored
 * reward eCPM. Showing goes straight through by scene id.
 */
package com.sollalio.ad.business.manager.max.template.loader.reward;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.base.BaseRewardLoader;
import com.sollalio.ad.business.manager.max.loader.base.LoaderConstants;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

/**
 * 激励视频广告加载器（1001 类型）。
 * <p>
 * 先加载主广告位，完成后（错误未被忽略时）再加载 loadone 与 loadtwo。
 */
public class RewardLoaderBy1001 extends BaseRewardLoader {
    private final byte ignoreErrorMsgType;
    private boolean isFailedResetLoad2Ecpm;

    /**
     * 构造激励视频加载器。
     *
     * @param aeLoader 广告加载器配置对象
     */
    public RewardLoaderBy1001(AELoader aeLoader) {
        super();
        // Parsed once at construction, so later changes to the config do not affect this instance.
        ignoreErrorMsgType = getIgnoreErrorMsgType(aeLoader.getLoadLogicJson());
        try {
            JSONObject obj = aeLoader.getLoadLogicJson();
            if (obj != null) {
                // optBoolean yields false for a missing key, and the field stays false when there
                // is no config object at all.
                isFailedResetLoad2Ecpm = obj.optBoolean("is_failed_reset_load2_ecpm");
            }
        } catch (Exception e) {

        }

    }

    /**
     * 解析连续失败后忽略错误消息类型
     *
     * @param obj 广告位配置 JSON 对象
     * @return 0 表示不做特殊处理，1 表示忽略 Loading + 65s，2 表示忽略 Loading
     */
    private byte getIgnoreErrorMsgType(JSONObject obj) {
        if (obj == null) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        // The checks below are exact and case-sensitive, so any other text, such as a misspelled
        // mode, falls back to the default and no error is ignored.
        String type = obj.optString("serial_load_error");
        if (StringUtils.isEmpty(type)) {
            return LoaderConstants.TYPE_DEFAULT;
        }

        if ("ignore_loading_or_65s".equals(type)) {
            return LoaderConstants.TYPE_IGNORE_LOADING_OR_65S;
        }

        if ("ignore_loading".equals(type)) {
            return LoaderConstants.TYPE_IGNORE_LOADING;
        }

        return LoaderConstants.TYPE_DEFAULT;
    }

    /**
     * 加载激励视频。主广告位加载完成后再调用 loadone / loadtwo。
     */
    @Override
    public void loadReward(final Activity activity, final EpiRewardAdLoadListener rewardAdLoadListener) {
        FiAdManager.reward.load(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                // Only a positive revenue is written: a revenue of 3 is stored as 3000, while zero
                // or a null config leaves the previously stored value in place.
                if (wAdConfig != null && wAdConfig.adRevenue > 0) {
                    VSPUtils.getInstance().setRewardLoadEcpm(wAdConfig.adRevenue * 1000);
                }

                // The caller's listener is passed to both secondary loads, so it may receive their
                // callbacks as well as the success reported below.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);
                FiAdManager.reward.loadtwo(activity, rewardAdLoadListener);

                if (rewardAdLoadListener != null) {
                    rewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
                }
            }

            @Override
            public void onRewardLoadFile(String adUnitId, String errorMsg) {
                boolean isIgnoreLoadingError = ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING && BusinessHelper.isLoadingErrorMsg(errorMsg);
                boolean isIgnoreLoadingOr65sError = ignoreErrorMsgType == LoaderConstants.TYPE_IGNORE_LOADING_OR_65S && BusinessHelper.isLoadingOr65sErrorMsg(errorMsg);
                // An ignored error returns before the secondary loads, so nothing more is loaded.
                // For example, with "ignore_loading" configured, a loading-type message stops here
                // while any other message continues.
                if (isIgnoreLoadingError || isIgnoreLoadingOr65sError) {
                    return;
                }

                if (isFailedResetLoad2Ecpm) {
                    VSPUtils.getInstance().setRewardLoadEcpm(0);
                }

                // The main-slot failure is not forwarded to the caller; it only resets the eCPM if
                // configured and starts the secondary loads.
                FiAdManager.reward.loadone(activity, rewardAdLoadListener);
                FiAdManager.reward.loadtwo(activity, rewardAdLoadListener);
            }
        });
    }

    /**
     * 展示激励广告。
     */
    @Override
    public void showReward(final Activity activity, String sceneId, String inGameRewardValue, final SteRewardAdShowListener steRewardAdShowListener) {
        FiAdManager.reward.showWithSceneIdall(
                sceneId,
                activity,
                steRewardAdShowListener);
    }
}

/*
 * Static bridge from ad SDK lifecycle callbacks (load, show, fail, click, close and banner events)
 * to in-app trackers. Each method converts the WAdConfig to an AdqWAdConfig where needed and
 * forwards it to TalneTixFirstInit, AdTimeManager, TalneTixManager or SafeDkInfoManager. A
 * fullscreen ad runs show success, which starts escape timing and clears the last ad info, then
 * close, which gathers timings into the config and the last ad info before stopping timing. A
 * failed show instead stops timing and clears the last ad info without recording anything.
 */
package com.unity3d.player.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.App;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;
import com.unity3d.player.ad.talnetix.common.AdqWAdConfigHelper;
import com.unity3d.player.ad.collectdata.safedkinfo.SafeDkInfoManager;

/**
 * 类 回调 对应的方法的类
 *
 */

public class AdqQualityCallBack {

    public static void onAdLoadSuccess(WAdConfig wAdConfig) {
        SafeDkInfoManager.getInstance().onAdLoadSuccess(wAdConfig);
    }


    public static void onAdBannerShow(WAdConfig wAdConfig) {
        TalneTixFirstInit.getInstance().setShowBannerWAdConfig(getAdqWAdConfig(wAdConfig));
    }

    public static void onAdBannerLoadFail(WAdConfig wAdConfig, String msg) {
        TalneTixFirstInit.getInstance().setShowBannerWAdConfigForFailed(getAdqWAdConfig(wAdConfig), msg);
    }

    public static void onAdLoadFail(String s, String eCode) {
    }

    /**
     * Delegates with an empty extendedInformation string.
     */
    public static void onAdShowSuccess(WAdConfig wAdConfig, String sceneId) {
        onAdShowSuccess(wAdConfig, sceneId, "");
    }

    public static void onAdShowSuccess(WAdConfig wAdConfig, String sceneId, String extendedInformation) {
        // Passes "" as the reason, unlike onAdShowFail, which passes the failure text error.
        TalneTixFirstInit.getInstance().setCurrentInterOrRewardWadConfig(getAdqWAdConfig(wAdConfig), "");
        // getTopActivity may return null when the app context is not an App.
        AdTimeManager.getInstance().showAd(getTopActivity(), AdqWAdConfigHelper.toAdqWAdConfig(wAdConfig), extendedInformation);
        TalneTixManager.getInstance().startEscapeAdShow(sceneId, TalneTixFirstInit.getInstance().getGameCallBackInfoData(), AdqWAdConfigHelper.toAdqWAdConfig(wAdConfig));
        TalneTixManager.getInstance().resetLastAdInfo();
        SafeDkInfoManager.getInstance().matchSafeDkInfo(wAdConfig);
    }

    public static void onAdShowFail(WAdConfig wAdConfig, String error, String sceneId) {
        TalneTixFirstInit.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosedForError");
        TalneTixFirstInit.getInstance().setCurrentInterOrRewardWadConfig(getAdqWAdConfig(wAdConfig), error);
        AdTimeManager.getInstance().failAdPage(getAdqWAdConfig(wAdConfig), error);
        TalneTixManager.getInstance().stopEscapeAdShow();
        TalneTixManager.getInstance().resetLastAdInfo();
    }

    public static void onAdClick(WAdConfig wAdConfig, String sceneId) {
        TalneTixManager.getInstance().setAdClicks();
        AdTimeManager.getInstance().clickAdPage(getAdqWAdConfig(wAdConfig));
    }

    /**
     * Metrics are gathered only for a non-null config; a null config still closes the ad page,
     * clears the show flag, creates a new sAdId and stops escape timing.
     */
    public static void onAdClosed(WAdConfig wAdConfig, String sceneId) {
        if (wAdConfig != null) {
            try {
                // Any exception while gathering metrics is caught here, so the close steps below
                // still run.
                AdTimeManager adTimeManager = AdTimeManager.getInstance();
                String sAdId = VSPUtils.getInstance().getsAdId();
                long adRealShowDuration = adTimeManager.getAdRealShowDuration();
                long escapeAdRealTotalTime = TalneTixManager.getInstance().getEscapeAdRealTotalTime();
                long differenceTime = adTimeManager.getDiffTime();
                int ad_clicks = TalneTixManager.getInstance().getEscapeAdClicks();
                // These readings are taken before closeAdPage and stopEscapeAdShow run further
                // down.
                wAdConfig.setAdInfo(sAdId, adRealShowDuration, escapeAdRealTotalTime,
                        differenceTime, ad_clicks, adTimeManager.getGoBackgroundCount(), "");
                // The stored last ad info stays until the next onAdShowSuccess or onAdShowFail
                // calls resetLastAdInfo.
                TalneTixManager.getInstance().setLastAdInfo(AdqWAdConfigHelper.toAdqWAdConfig(wAdConfig), ad_clicks, adRealShowDuration, escapeAdRealTotalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdTimeManager.getInstance().closeAdPage(getAdqWAdConfig(wAdConfig), false);
        TalneTixFirstInit.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosed");
        // A fresh sAdId is created after every close, whether or not metrics were recorded.
        TalneTixFirstInit.getInstance().createSAdId();
        TalneTixManager.getInstance().stopEscapeAdShow();
    }

    public static void onAdBannerClick(WAdConfig wAdConfig) {
        TalneTixFirstInit.getInstance().setClickBannerWAdConfig(getAdqWAdConfig(wAdConfig));
    }


    /**
     * WAdConfig 转换成对应的 AdqWAdConfig 的方法
     */
    @Nullable
    private static AdqWAdConfig getAdqWAdConfig(WAdConfig wAdConfig) {
        return AdqWAdConfigHelper.toAdqWAdConfig(wAdConfig);
    }


    /**
     * 获取最上层的 activity（最上层是广告的 activity 也可以获取到）
     */
    public static Activity getTopActivity() {
        Context appContext = App.mAppContext;
        // instanceof is false for a null context too, so a missing context returns null rather
        // than throwing.
        if (appContext instanceof App) {
            App app = (App) appContext;
            return app.getTopAdActivityAndNoAppActivity();
        }
        return null;
    }
}

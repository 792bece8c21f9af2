package com.fenletra.sdk.base;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.analysis.UploadEvent;
import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.utils.L;

import java.util.UUID;

import org.json.JSONObject;

import talnetix.escape.EscapeAdTracker;
import talnetix.util.TaskExecutor;

/**
 * The app's start of the SDK keeps here what the ad callbacks tell it: the id of the next ad show,
 * the banner shown and clicked, whether a full-screen ad is up, and the last tap (for the banner
 * auto-jump check).
 */
@Keep
public abstract class BaseTalneTixFirstInit {
    /**
     * Id of the current ad show; a new one is made after each close.
     */
    public static String sAdId = "";

    public float lastX;
    public float lastY;
    public long lastCurrentTime;
    public long lastElapsedRealtime;

    private volatile AdqWAdConfig showBannerWAdConfig;
    private volatile AdqWAdConfig clickBannerWAdConfig;
    private volatile AdqWAdConfig currentInterOrRewardWadConfig;
    private volatile boolean isShowAdForInterstitialOrReward;

    /**
     * Makes a new sAdId and hands it to the SDK's store, where the escape tracker reads it.
     */
    public void createSAdId() {
        sAdId = UUID.randomUUID().toString();
        AdQVSPUtils.getInstance().setsAdId(sAdId);
    }

    public void addSAdId(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put("s_ad_id", sAdId);
        } catch (Exception e) {
            L.e("addSAdId: " + e.getMessage());
        }
    }

    /**
     * Puts into json what the escape tracker left of an ad that was still showing when the last
     * session ended. Returns false when there is none: a finished ad leaves no total time.
     */
    public boolean setEscapeTimeUploadEvent(JSONObject json) {
        TalneTixManager manager = TalneTixManager.getInstance();
        long totalTime = manager.getAdEscapeTotalTime();
        if (json == null || totalTime < 0) {
            return false;
        }
        try {
            json.put("s_ad_total_time", totalTime);
            json.put("s_ad_real_total_time", manager.getEscapeAdRealTotalTime());
            json.put("s_ad_diff_total_time", manager.getEscapeAdDiffTime());
            json.put("s_ad_click_count", manager.getEscapeAdClicks());
            json.put("s_ad_go_background_count", manager.getEscapeAdGoBackgroundCount());
            json.put("s_ad_id", manager.getEscapeAdId());
            json.put("s_ad_series_id", manager.getEscapesAdSeriesId());
            json.put("s_ad_create_time", manager.getEscapeAdCreateTime());
            json.put("networkName", manager.getEscapeAdNetwork());
            json.put("adFormat", manager.getEscapeAdType());
            json.put("adUnitId", manager.getEscapeAdUnitId());
            json.put("s_ad_create_id", manager.getEscapeAdCreateId());
            json.put("s_ad_review_id", manager.getEscapeAdCreateReviewId());
            json.put("s_ad_revenue", manager.getEscapeAdRevenue());
            json.put("s_ad_extra_platform", manager.getEscapeAdExtraPlatform());
            json.put("s_ad_adx_dsp_name", manager.getEscapeAdAdxDspName());
            json.put("s_ad_sceneid", manager.getEscapeAdSceneId());
            json.put("s_ad_msg", manager.getEscapeAdOtherMsg());
            return true;
        } catch (Exception e) {
            L.e("setEscapeTimeUploadEvent: " + e.getMessage());
            return false;
        }
    }

    /**
     * Off the calling thread: reports the ad the user escaped from in the last session, marks the
     * escape for getLastAdInfo, and clears the record so that it is reported once.
     */
    public void uploadLastEscapeTimeForThread() {
        TaskExecutor.getInstance().execute(() -> {
            JSONObject json = new JSONObject();
            if (setEscapeTimeUploadEvent(json)) {
                TalneTixManager.getInstance().setEscapeStatus(true);
                TalneTixManager.getInstance().setEscapeAdCreateTime(json.optLong("s_ad_create_time"));
                new EscapeAdTracker().clearAllKeys();
                UploadEvent.report("s_ad_escape", json);
            }
        });
    }

    public AdqWAdConfig getShowBannerWAdConfig() {
        return showBannerWAdConfig;
    }

    public void setShowBannerWAdConfig(AdqWAdConfig showBannerWAdConfig) {
        this.showBannerWAdConfig = showBannerWAdConfig;
    }

    /**
     * The banner could not be shown, so no banner is up any more.
     */
    public void setShowBannerWAdConfigForFailed(AdqWAdConfig failedConfig, String msg) {
        L.d("setShowBannerWAdConfigForFailed: adUnitId=" + (failedConfig == null ? "" : failedConfig.adUnitId) + ", msg=" + msg);
        this.showBannerWAdConfig = null;
    }

    public AdqWAdConfig getClickBannerWAdConfig() {
        return clickBannerWAdConfig;
    }

    public void setClickBannerWAdConfig(AdqWAdConfig clickBannerWAdConfig) {
        this.clickBannerWAdConfig = clickBannerWAdConfig;
    }

    public void setCurrentInterOrRewardWadConfig(AdqWAdConfig config, String msg) {
        L.d("setCurrentInterOrRewardWadConfig: msg=" + msg);
        this.currentInterOrRewardWadConfig = config;
    }

    public void setShowAdForInterstitialOrReward(boolean isShow, String from) {
        L.d("setShowAdForInterstitialOrReward: " + isShow + ", from=" + from);
        this.isShowAdForInterstitialOrReward = isShow;
    }

    public boolean isShowAdForInterstitialOrReward() {
        return isShowAdForInterstitialOrReward;
    }
}

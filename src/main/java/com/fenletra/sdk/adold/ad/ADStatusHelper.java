/*
 * Tracks reward and interstitial ads from show to close and decides, on each click, whether the ad
 * should be closed automatically. Show, click, close and error callbacks update a click count and
 * a show timer, copy them into an ADInfo that is saved, and forward an AdStatus event to listeners
 * through an ADStatusMonitor. The click and duration thresholds are static, and updateAdLimit can
 * replace them at runtime, so every caller shares them. A kill counter and a first-revenue flag
 * are kept in MMKV, so they survive restarts.
 */
package com.fenletra.sdk.adold.ad;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.fenletra.sdk.adold.ad.domain.ADInfo;
import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.utils.L;
import talnetix.util.StringUtils2;

import java.util.Locale;

/**
 * 记录广告展示/点击状态，并判断是否需要自动关闭广告
 */
@Deprecated
@Keep
public class ADStatusHelper {
    /**
     * These are click thresholds for each network group. Whatever the names say, the default "low"
     * limit (4) is stricter than the "high" one (2), and updateAdLimit can overwrite both.
     */
    private static int interstitialClickHighLimit = 2;
    private static int interstitialClickLowLimit = 4;

    /**
     * This is the minimum show time in milliseconds, measured as an elapsedRealtime difference,
     * before an interstitial may be auto-closed.
     */
    private static long interstitialDurationLimit = 60000;
    private static int rewardClickHighLimit = 2;
    private static int rewardClickLowLimit = 4;

    /**
     * This plays the same role as the interstitial limit, for reward ads, and defaults to 80 s.
     */
    private static long rewardDurationLimit = 80000;

    private static final int AD_FORCE_CLOSE_CLICK_COUNT_LOW_LIMIT = 4;
    private static final int AD_FORCE_CLOSE_CLICK_COUNT_HIGH_LIMIT = 2;
    private static final long INTERSTITIAL_AD_FORCE_CLOSE_TIME_LIMIT = 60 * 1000;
    private static final long REWARD_AD_FORCE_CLOSE_TIME_LIMIT = 80 * 1000;
    /**
     * This counts clicks since the last successful show and grows only while sVideoADShown is
     * true.
     */
    private int sVideoADClickCount = 0;
    private boolean sVideoADShown = false;
    /**
     * This holds the elapsedRealtime of the last successful show, or 0 when no ad is being timed.
     */
    private long sVideoADShowTime = 0;
    /**
     * updateAdLimit sets this to false when its config has no comma, and isAdNeedTOKill then
     * always returns false.
     */
    private boolean isAdAutoCloseEnable = true;
    private boolean isAutoCloseBanner = false;
    /**
     * This is a snapshot of the current ad, refreshed on show and on every counted click and saved
     * each time.
     */
    private final ADInfo mADInfo = new ADInfo();
    private final ADStatusMonitor adStatusMonitor = new ADStatusMonitor();
    /**
     * This is loaded from MMKV in the constructor and written back on every increment.
     */
    private int killProcessTimes = 0;//kill次数

    /**
     * This flag is persisted, so only the first non-banner revenue event is forwarded and later
     * ones are dropped, even after a restart.
     */
    private volatile boolean isFirstAdRevenue = true;


    /**
     * The holder class is initialized on first access, so the single instance is created, and MMKV
     * is read, on the first call.
     */
    public static ADStatusHelper getInstance() {
        return InstanceHolder.get();
    }

    public abstract static class InstanceHolder {
        private static final ADStatusHelper instance = new ADStatusHelper();

        public static ADStatusHelper get() {
            return instance;
        }
    }

    /**
     * The constructor restores the persisted counters, so MMKV must be usable before the first
     * getInstance call.
     */
    private ADStatusHelper() {
        killProcessTimes = AdQVSPUtils.getInstance().getMMKV().getInt(
                "kill_process_times", 0
        );
        isFirstAdRevenue = AdQVSPUtils.getInstance().getMMKV().getBoolean(
                "is_first_ad_revenue", true
        );
    }

    public void registerListener(ADStatusListener listener) {
        adStatusMonitor.registerListener(listener);
    }

    /**
     * config may be null for pre-show, show-error and close events.
     */
    public void notifyAdState(AdStatus status, AdqWAdConfig config) {
        adStatusMonitor.notifyObservers(status, config);
    }

    /**
     * config must be non-null. Networks are matched by substring of the upper-cased name, and the
     * first matching group wins, so any name containing "DT" falls into the second group unless it
     * already matched the first. An empty or null network name, or an ad type other than reward or
     * interstitial, never triggers a close.
     */
    private boolean isAdNeedTOKill(AdqWAdConfig config) {
        if (!isAdAutoCloseEnable) {
            return false;
        }
        L.e("========isAdNeedTOKill   networkName = " + config.networkName + " duration = " + mADInfo.getDuration() + " clickTimes = " + mADInfo.getClickTimes());

        // 有可能是banner点击,现在不处理banner
        if (config.adType == AdqWAdConfig.AdType.rewardAd) {
            if (StringUtils2.isNotEmpty(config.networkName)) {
                String upperNetWorkName = config.networkName.toUpperCase(Locale.ROOT);

                // With the default limits, an AppLovin reward ad clicked for the fifth time 85000
                // ms after showing gives 85000 > 80000 and 5 > 4, so it is closed. On the fourth
                // click, 4 > 4 fails.
                if (upperNetWorkName.contains("APPLOVIN") || upperNetWorkName.contains("LIFTOFF")
                        || upperNetWorkName.contains("BIDMACHINE") || upperNetWorkName.contains("MOLOCO")
                        || upperNetWorkName.contains("MINTEGRAL")) {
                    return mADInfo.getDuration() > rewardDurationLimit
                            && mADInfo.getClickTimes() > rewardClickLowLimit;

                } else if (upperNetWorkName.contains("DT") || upperNetWorkName.contains("IRONSOURCE")
                        || upperNetWorkName.contains("CHARTBOOST")) {
                    // The second group needs strictly more clicks than rewardClickHighLimit, which
                    // means 3 clicks with the defaults.
                    return mADInfo.getDuration() > rewardDurationLimit
                            && mADInfo.getClickTimes() > rewardClickHighLimit;
                } else {
                    // Every other network already closes at rewardClickHighLimit clicks, 2 with
                    // the defaults, because the test is >=.
                    return mADInfo.getDuration() > rewardDurationLimit
                            && mADInfo.getClickTimes() >= rewardClickHighLimit;
                }
            }
        } else if (config.adType == AdqWAdConfig.AdType.interstitialAd) {
            if (StringUtils2.isNotEmpty(config.networkName)) {
                String upperNetWorkName = config.networkName.toUpperCase(Locale.ROOT);
                // The interstitial groups differ from the reward ones: BIDMACHINE is in the second
                // group here, and CHARTBOOST falls to the default case.
                if (upperNetWorkName.contains("APPLOVIN") || upperNetWorkName.contains("LIFTOFF")
                        || upperNetWorkName.contains("MOLOCO") || upperNetWorkName.contains("MINTEGRAL")) {

                    return mADInfo.getDuration() > interstitialDurationLimit
                            && mADInfo.getClickTimes() > interstitialClickLowLimit;

                } else if (upperNetWorkName.contains("DT") || upperNetWorkName.contains("IRONSOURCE")
                        || upperNetWorkName.contains("BIDMACHINE")) {
                    return mADInfo.getDuration() > interstitialDurationLimit
                            && mADInfo.getClickTimes() > interstitialClickHighLimit;

                } else {
                    return mADInfo.getDuration() > interstitialDurationLimit
                            && mADInfo.getClickTimes() >= interstitialClickHighLimit;
                }
            }
        }

        return false;
    }


    /**
     * Both clear the click count. Passing true starts the show timer. Passing false clears the
     * timer and both the in-memory and stored ad info.
     */
    private void resetVideoADVideoInfo(boolean sVideoADShown) {
        this.sVideoADShown = sVideoADShown;
        if (sVideoADShown) {
            sVideoADClickCount = 0;
            this.sVideoADShowTime = SystemClock.elapsedRealtime();
        } else {
            sVideoADClickCount = 0;
            sVideoADShowTime = 0;
            clearADInfo();
        }
    }

    //清空广告信息
    public void clearADInfo() {
        mADInfo.clear();
        AdQVSPUtils.getInstance().getMMKV().removeValueForKey("video_ad_show_info");
    }

    /**
     * This event is sent with a null config.
     */
    public void onPreRewardAdShow() {
        L.d("onPreRewardAdShow");
        notifyAdState(AdStatus.ON_PRE_REWARD_SHOW, null);
    }

    public void onPreInterstitialAdShow() {
        L.d("onPreInterstitialAdShow");
        notifyAdState(AdStatus.ON_PRE_INTERSTITIAL_SHOW, null);
    }

    /**
     * The expected form is "duration:high:low,duration:high:low", interstitial first and reward
     * second, e.g. "60000:2:4,80000:3:5". A null or empty string changes nothing, and a non-empty
     * string without a comma disables auto-close. Parts after the second one are ignored, and a
     * part with fewer than three colon fields is skipped. A non-numeric field makes parseLong or
     * parseInt throw NumberFormatException, after the earlier fields of that part have already
     * been applied.
     */
    public void updateAdLimit(String configJson) {

        if (StringUtils2.isNotEmpty(configJson)) {

            if (configJson.contains(",")) {
                String[] configs = configJson.split(",");
                if (configs.length > 1) {

                    String interstital = configs[0];
                    String reward = configs[1];

                    if (StringUtils2.isNotEmpty(interstital) && interstital.contains(":")) {
                        String[] node = interstital.split(":");
                        if (node.length > 2) {
                            ADStatusHelper.interstitialDurationLimit = Long.parseLong(node[0]);
                            ADStatusHelper.interstitialClickHighLimit = Integer.parseInt(node[1]);
                            ADStatusHelper.interstitialClickLowLimit = Integer.parseInt(node[2]);

                        }
                    }

                    if (StringUtils2.isNotEmpty(reward) && reward.contains(":")) {
                        String[] node = reward.split(":");
                        if (node.length > 2) {
                            ADStatusHelper.rewardDurationLimit = Long.parseLong(node[0]);
                            ADStatusHelper.rewardClickHighLimit = Integer.parseInt(node[1]);
                            ADStatusHelper.rewardClickLowLimit = Integer.parseInt(node[2]);

                        }
                    }


                }
            }else {
                //不含逗号时关闭广告自动关闭
                isAdAutoCloseEnable = false;
            }
        }
    }

    public void setAutoCloseBanner(boolean autoCloseBanner) {
        isAutoCloseBanner = autoCloseBanner;
    }

    public int getKillProcessTimes() {
        return killProcessTimes;
    }

    /**
     * An update time of 0 is treated as not yet filled, so parseADInfo is called first. The same
     * shared instance is returned on every call.
     */
    public ADInfo getADInfoNow() {
        if (mADInfo.getUpdateTime() == 0) {
            mADInfo.parseADInfo();
        }
        return mADInfo;
    }

    /**
     * Listeners get ON_AD_CLICKED for every click, but clicks are counted only between
     * onAdShowSuccess and the next reset.
     */
    public void onAdClicked(AdqWAdConfig config) {
        L.d("onAdClicked     adCreateId = " + config.adCreateId + "   adCreateReviewId = " + config.adCreateReviewId);

        notifyAdState(AdStatus.ON_AD_CLICKED, config);
        if (sVideoADShown) {
            sVideoADClickCount++;
            long sVideoADShowDuration = 0;
            // A show time of 0 leaves the duration at 0, which never exceeds a non-negative
            // duration limit.
            if (sVideoADShowTime != 0) {
                // For example, an ad shown at 1000000 ms and clicked at 1085000 ms gives a
                // duration of 85000 ms.
                sVideoADShowDuration = SystemClock.elapsedRealtime() - sVideoADShowTime;
            }

            if (config.adType == AdqWAdConfig.AdType.rewardAd) {
                mADInfo.updateADInfo(sVideoADClickCount, sVideoADShowDuration, config.networkName, config.adCreateId, config.adCreateReviewId, "RewardAd");
                mADInfo.saveADInfo();
                boolean isAdNeedToKill = isAdNeedTOKill(config);
                if (isAdNeedToKill) {
                    notifyAdState(AdStatus.ON_AUTO_CLOSE_REWARD_AD, config);
                    // Resetting with false stops the counting, so further clicks on the same ad
                    // are neither counted nor re-checked until the next successful show.
                    resetVideoADVideoInfo(false);
                }


            } else if (config.adType == AdqWAdConfig.AdType.interstitialAd) {

                mADInfo.updateADInfo(sVideoADClickCount, sVideoADShowDuration, config.networkName, config.adCreateId, config.adCreateReviewId, "InterstitialAd");
                mADInfo.saveADInfo();
                boolean isAdNeedToKill = isAdNeedTOKill(config);
                if (isAdNeedToKill) {
                    notifyAdState(AdStatus.ON_AUTO_CLOSE_INTERSTITIAL_AD, config);
                    resetVideoADVideoInfo(false);
                }
            }
        }
    }

    public void onAdShowError() {
        resetVideoADVideoInfo(false);
        notifyAdState(AdStatus.ON_AD_SHOW_FAILED, null);
    }

    /**
     * The click count and timer start before the ad is recorded with zero clicks and zero
     * duration. For other ad types, the previous ADInfo contents are saved unchanged.
     */
    public void onAdShowSuccess(AdqWAdConfig config) {
        resetVideoADVideoInfo(true);

        if (config.adType == AdqWAdConfig.AdType.rewardAd) {
            mADInfo.updateADInfo(0, 0, config.networkName, config.adCreateId, config.adCreateReviewId, "RewardAd");
        } else if (config.adType == AdqWAdConfig.AdType.interstitialAd) {
            mADInfo.updateADInfo(0, 0, config.networkName, config.adCreateId, config.adCreateReviewId, "InterstitialAd");
        }
        mADInfo.saveADInfo();
        notifyAdState(AdStatus.ON_AD_SHOW_SUCCEED, config);
    }

    /**
     * Banner revenue is skipped, so only a reward or interstitial revenue can use up the
     * first-revenue flag.
     */
    public void onAdRevenue(AdqWAdConfig config) {
        //针对  revenue有banner类型
        if (config.adType == AdqWAdConfig.AdType.bannerAd) {
            return;
        }

        if (isFirstAdRevenue) {
            notifyAdState(AdStatus.ON_AD_REVENUE, config);
            isFirstAdRevenue = false;
            AdQVSPUtils.getInstance().getMMKV().putBoolean("is_first_ad_revenue", false);
        }
    }

    /**
     * The count, the timer and the saved ad info are cleared before listeners are told.
     */
    public void onAdClosed() {
        resetVideoADVideoInfo(false);
        notifyAdState(AdStatus.ON_AD_CLOSED, null);
    }

    @Deprecated
    public void onBannerLoaded(AdqWAdConfig config) {
        // ON_BANNER_LOADED is sent only when the reported frame rate is under 20 fps and banner
        // auto-close was turned on through setAutoCloseBanner.
        RuntimeFpsChecker.getInstance().getFpsAfter3s(
                fps -> {
                    if (fps < 20 && isAutoCloseBanner) {
                        notifyAdState(AdStatus.ON_BANNER_LOADED, config);
                    }
                }
        );
    }


    /**
     * 记录kill次数
     */
    public void onAdKilled() {
        // The stored value is rewritten on each call, so the count survives a restart.
        killProcessTimes += 1;
        AdQVSPUtils.getInstance().getMMKV().putInt("kill_process_times", killProcessTimes);
    }

}

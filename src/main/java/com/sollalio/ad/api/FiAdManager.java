/*
 * Public static entry points for the ad SDK; every method makes exactly one call on the
 * PAdSDKContext singleton and returns that call's result where there is one. Top-level methods
 * cover setup, segments, muting, readiness, ad unit resets and activity lifecycle. The nested
 * reward, interstitial, mrecs and banner classes group calls by format, so callers write
 * FiAdManager.reward.load(...). No state is kept here, and the context is fetched through
 * getInstance() on each call. Any threading or ordering rules therefore come from the context
 * method that is reached.
 */
package com.sollalio.ad.api;

import android.app.Activity;
import android.content.Context;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.mediation.PAdSDKContext;

import java.util.List;

public class FiAdManager {
    /**
     * The listener object itself is handed on, so the caller receives whatever callbacks the
     * context makes on it.
     */
    public static void initAdSDK(Activity activity, WAdConfig wAdConfig, StrAdInitStatusListener listener) {
        PAdSDKContext.getInstance().initAdSDK(activity, wAdConfig, listener);
    }

    /**
     * This and addSegmentSecure have identical signatures but reach different context methods;
     * nothing in this class distinguishes them beyond that.
     */
    public static void addSegment(Integer percentage, List<Integer> pseudoAttributes) {
        PAdSDKContext.getInstance().addSegment(percentage, pseudoAttributes);
    }

    public static void addSegmentSecure(Integer percentage, List<Integer> pseudoAttributes) {
        PAdSDKContext.getInstance().addSegmentSecure(percentage, pseudoAttributes);
    }

    /**
     * The country code string is the context's return value as-is, null included.
     */
    public static String getCountryCode(Context context) {
        return PAdSDKContext.getInstance().getCountryCode(context);
    }

    /**
     * Takes a boxed Boolean, so a null reaches the context unchanged; any unboxing happens there.
     */
    public static void setMaxAdMuted(Context context, Boolean muted) {
        PAdSDKContext.getInstance().setMaxAdMuted(context, muted);
    }

    /**
     * Readiness is looked up by a string key rather than by format class.
     */
    public static boolean getReadyByAdType(String adKey) {
        return PAdSDKContext.getInstance().getReadyByAdType(adKey);
    }

    /**
     * Replaces the interstitial ad unit id in the context; reSetRewardAdID below does the same for
     * reward ads.
     */
    public static void reSetInterAdID(String adUnitID) {
        PAdSDKContext.getInstance().reSetInterAdID(adUnitID);
    }

    public static void reSetRewardAdID(String adUnitID) {
        PAdSDKContext.getInstance().reSetRewardAdID(adUnitID);
    }

    /**
     * Both this and disableAutoRetryByAdFormats take a single String rather than a list, so any
     * splitting of several ids or formats is left to the context.
     */
    public static void disableSequentialCache(Activity mainActivity, String adUnitIds) {
        PAdSDKContext.getInstance().disableSequentialCache(mainActivity, adUnitIds);
    }

    public static void disableAutoRetryByAdFormats(Activity mainActivity, String adFormats) {
        PAdSDKContext.getInstance().disableAutoRetryByAdFormats(mainActivity, adFormats);
    }

    public static String getSDKVersion() {
        return PAdSDKContext.getInstance().getSDKVersion();
    }

    /**
     * onCreate, onResume and onPause each pass the activity through.
     */
    public static void onCreate(Activity activity) {
        PAdSDKContext.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        PAdSDKContext.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        PAdSDKContext.getInstance().onPause(activity);
    }

    /**
     * Unlike the other lifecycle calls, the activity is not forwarded; destroyAd() is called
     * without arguments.
     */
    public static void onDestroy(Activity mainActivity) {
        PAdSDKContext.getInstance().destroyAd();
    }

    /**
     * Takes a primitive boolean and reaches a different context method than setMaxAdMuted, which
     * takes a boxed Boolean.
     */
    public static void setMutedByApplovinInterstitialAndRewardVideo(Context context, boolean isMuted) {
        PAdSDKContext.getInstance().setMutedByApplovinInterstitialAndRewardVideo(context, isMuted);
    }

    /**
     * Groups the reward calls: three load entry points, each mapped to its own context method,
     * three show variants and an eCPM getter.
     */
    public static class reward {
        public static void load(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoad(activity, listener);
        }

        public static void loadone(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoadone(activity, listener);
        }

        public static void loadtwo(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoadtwo(activity, listener);
        }

        public static void show(Activity activity, SteRewardAdShowListener listener) {
            PAdSDKContext.getInstance().rewardAdShow(activity, listener);
        }

        /**
         * The scene id comes before the activity here and in showWithSceneIdall, matching the
         * context methods' parameter order.
         */
        public static void showWithSceneId(String sceneID, Activity activity, SteRewardAdShowListener listener) {
            PAdSDKContext.getInstance().rewardAdShowWithSceneID(sceneID, activity, listener);
        }

        public static void showWithSceneIdall(String sceneID, Activity activity, SteRewardAdShowListener listener) {
            PAdSDKContext.getInstance().rewardAdShowWithSceneIDall(sceneID, activity, listener);
        }

        /**
         * Returns the context's AdEcpmInfo for reward ads; the interstitial class has the matching
         * getMaxAdEcpmInfo.
         */
        public static AdEcpmInfo getMaxRewardAdEcpmInfo() {
            return PAdSDKContext.getInstance().getMaxRewardAdEcpmInfo();
        }
    }

    /**
     * The interstitial counterpart has four load entry points and four show variants;
     * showWithSceneIdAllFour maps to interstitialAdShowAllFour.
     */
    public static class interstitial {
        public static void load(Activity activity, PluInterstitialAdLoadListener listener) {
            PAdSDKContext.getInstance().interstitialAdLoad(activity, listener);
        }

        public static void loadone(Activity activity, PluInterstitialAdLoadListener listener) {
            PAdSDKContext.getInstance().interstitialAdLoadone(activity, listener);
        }

        public static void loadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
            PAdSDKContext.getInstance().interstitialAdLoadtwo(activity, listener);
        }

        public static void loadThree(Activity activity, PluInterstitialAdLoadListener listener) {
            PAdSDKContext.getInstance().interstitialAdLoadThree(activity, listener);
        }

        public static void show(Activity activity, RepInterstitialAdShowListener listener) {
            PAdSDKContext.getInstance().interstitialAdShow(activity, listener);
        }

        public static void showWithSceneID(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
            PAdSDKContext.getInstance().interstitialAdShowWithSceneID(sceneID, activity, listener);
        }

        public static void showWithSceneIDall(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
            PAdSDKContext.getInstance().interstitialAdShowWithSceneIDall(sceneID, activity, listener);
        }

        public static void showWithSceneIdAllFour(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
            PAdSDKContext.getInstance().interstitialAdShowAllFour(sceneID, activity, listener);
        }

        public static AdEcpmInfo getMaxAdEcpmInfo() {
            return PAdSDKContext.getInstance().getMaxAdEcpmInfo();
        }
    }

    /**
     * Both methods call the same bannerAdShow and bannerAdHidden as the banner class, so mrecs and
     * banner reach one code path in the context.
     */
    public static class mrecs {
        public static void show(Activity activity, AlBannerAdListener listener) {
            PAdSDKContext.getInstance().bannerAdShow(activity, listener);
        }

        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }
    }

    public static class banner {
        public static void show(Activity activity, AlBannerAdListener listener) {
            PAdSDKContext.getInstance().bannerAdShow(activity, listener);
        }

        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }

        /**
         * Start and stop of auto refresh both pass the activity. The interval set by
         * setAutoFreshTime is a bare int whose unit is decided by the context.
         */
        public static void startAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().startBannerAutoFresh(activity);
        }

        public static void stopBannerAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().stopBannerAutoFresh(activity);
        }

        public static void setAutoFreshTime(int refreshTime) {
            PAdSDKContext.getInstance().setAutoFreshTime(refreshTime);
        }

        /**
         * The value is a plain int stored and read back through the context, with no range check
         * here.
         */
        public static void setBannerVisibility(int visibility) {
            PAdSDKContext.getInstance().setBannerVisibility(visibility);
        }

        public static int getBannerVisibility() {
            return PAdSDKContext.getInstance().getBannerVisibility();
        }
    }
}

package com.sollalio.ad.almax.utils;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * Ad-quality (AH) layer around the MAX interstitial and rewarded ads, switched on by the A/B flag
 * that TalneTix03MibeFenForInterAndRewardHelper stores. The vendor SDK that analyses and blocks
 * creatives is not in this build, so no creative is analysed or blocked: the wrapped listeners are
 * the managers' own and an AH show shows a ready ad directly.
 */
public class MibeFenManager {
    private static final String KEY_OPEN_FOR_INTER_AND_REWARD = "is_mibefen_open_for_inter_and_reward";

    public interface OnAHAdShowCallback {
        void onBlocked(boolean reLoad, JSONObject jsonObject);

        void onAdAnalyzed(JSONObject jsonObject);

        void onError(String msg);
    }

    /**
     * Carries the manager's AH callbacks (block, analysis) for one ad.
     */
    public static class AhAdListener {
        final OnAHAdShowCallback callback;

        public AhAdListener(OnAHAdShowCallback callback) {
            this.callback = callback;
        }
    }

    public static boolean isOpenAppBar() {
        return VSPUtils.getInstance().getBoolean(KEY_OPEN_FOR_INTER_AND_REWARD, false);
    }

    public static MaxAdListener getAHMaxInterstitialAdListener(MaxInterstitialAd ad, MaxAdListener listener, AhAdListener ahAdListener) {
        return listener;
    }

    public static MaxRewardedAdListener getAHMaxRewardAdListener(MaxRewardedAd ad, MaxRewardedAdListener listener, AhAdListener ahAdListener) {
        return listener;
    }

    public static void reportMibeFenEvent(String eventName, JSONObject properties) {
        GlDataManager.thinking.eventTracking(eventName, properties);
    }

    public static void showAHInterstitial(String tag, MaxInterstitialAd ad, WAdConfig config, OnAHAdShowCallback callback) {
        if (ad == null || !ad.isReady()) {
            callback.onError(tag + " AH show: ad not ready");
            return;
        }
        ad.showAd(KatAdALMaxAdapter.getInstance().getCurrentActivity());
    }

    public static void showAHRewardAd(String tag, MaxRewardedAd ad, WAdConfig config, OnAHAdShowCallback callback) {
        if (ad == null || !ad.isReady()) {
            callback.onError(tag + " AH show: ad not ready");
            return;
        }
        ad.showAd();
    }
}

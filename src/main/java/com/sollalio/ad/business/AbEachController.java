/*
 * Keeps one shared ad logic picked from a server config and forwards each ad call to it.
 * getConfigFromServer must run first: it sets the A/B mode to "each" and passes the JSON to two
 * helper parsers. It then builds MaxLogic when "ad_platform" is "1" or AdmobLogic when it is "2",
 * tells the listener, and stores the logic. Until such a config is parsed, adLogic stays null and
 * every forwarding method returns without doing anything; any other platform value leaves the
 * earlier logic in place.
 */
package com.sollalio.ad.business;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.BusinessHelper;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.business.logic.AdmobLogic;
import com.sollalio.ad.business.logic.BaseAdLogic;
import com.sollalio.ad.business.logic.IAdLogic;
import com.sollalio.ad.business.logic.IAdLogicListener;
import com.sollalio.ad.business.logic.MaxLogic;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.VSPUtils;
import com.calvadex.ad.channels.common.BusinessDirectAdHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AbEachController {
    /**
     * Replaced only in getConfigFromServer; the forwarding methods read it without locking.
     */
    private IAdLogic adLogic;

    private static AbEachController instance;

    private AbEachController() {
    }

    public static AbEachController getInstance() {

        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AbEachController.class) {
                if (instance == null) {
                    instance = new AbEachController();
                }
            }
        }
        return instance;
    }

    public void getConfigFromServer(Activity activity, JSONObject jsonObject, IAdLogicListener listener) {
        try {
            VSPUtils.getInstance().setAbTest("each");
            BusinessHelper.parseAdInfoExtra(jsonObject);
            BusinessDirectAdHelper.parseDirectAdInfoExtra(jsonObject);
            // getString throws JSONException when "ad_platform" is absent, so no logic is built;
            // the catch rethrows only in debug builds, otherwise the failure passes silently.
            String platform = jsonObject.getString("ad_platform");
            if ("1".equals(platform)) {
                MaxLogic maxLogic = new MaxLogic();
                maxLogic.getConfigFromServer(activity, jsonObject);
                // The ids come from the parse just done; bannerEvents is read straight from the
                // public field and is null if the banner section had no "banner_events".
                listener.onMaxLogic(maxLogic.getInsertId(), maxLogic.getRewardId(), maxLogic.getBannerId(), maxLogic.bannerEvents);
                // Stored only after the listener returns, so calls made from inside the callback
                // still reach the previous logic or nothing.
                adLogic = maxLogic;
            } else if ("2".equals(platform)) {
                BaseAdLogic admobLogic = new AdmobLogic();
                admobLogic.getConfigFromServer(activity, jsonObject);
                // The AdMob branch hands no ids to the listener.
                listener.onAdmobLogic();
                adLogic = admobLogic;
            }
        } catch (JSONException e) {
            if (AptLog.debug) {
                throw new RuntimeException(e);
            }
        }
    }

    public void adRevenue(Activity activity, WAdConfig wAdConfig) {
        if (adLogic != null) {
            adLogic.adRevenue(activity, wAdConfig);
        }
    }

    public void loadInsert(PluInterstitialAdLoadListener pluInterstitialAdLoadListener) {
        if (adLogic != null) {
            adLogic.loadInsert(pluInterstitialAdLoadListener);
        }
    }

    public void showInsert(String placement, RepInterstitialAdShowListener repInterstitialAdShowListener) {
        if (adLogic != null) {
            adLogic.showInsert(placement, repInterstitialAdShowListener);
        }
    }

    public void onAppAttribution(Map<String, Object> conversionData) {
        if (adLogic != null) {
            adLogic.onAppAttribution(conversionData);
        }
    }

    public void loadReward(EpiRewardAdLoadListener epiRewardAdLoadListener) {
        if (adLogic != null) {
            adLogic.loadReward(epiRewardAdLoadListener);
        }
    }

    public void showReward(String sceneId, String rewardType, SteRewardAdShowListener steRewardAdShowListener) {
        if (adLogic != null) {
            adLogic.showReward(sceneId, rewardType, steRewardAdShowListener);
        }
    }
}

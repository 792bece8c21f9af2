package com.sollalio.ad.almax.utils;

import com.sollalio.ad.almax.type.interstitial.AbstractInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.ThreeOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.reward.AbstractRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.OneRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.PaRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.TwoRewardAdMaxManager;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds extra fields to a show-event JSON payload: the cold-start count plus the eCPMs of the other
 * cached ads of the same format.
 */
public class MarkExt {
    /**
     * Any exception is swallowed, so the payload may be left partly filled; callers get no error
     * signal.
     */
    public static void putShowActionExtParams(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            // The stored count is read with a default of 0, so a fresh install reports 0 rather
            // than omitting the field.
            payload.put("s_clod_start_num", VSPUtils.getInstance().getInt("key_cold_start_app_count_lift_cycle", 0));
            // Interstitial runs before reward and both write the same key. If both matched, the
            // reward array would replace the interstitial one.
            reportInterAllCachePrice(payload, managerWrapper);
            reportRewardAllCachePrice(payload, managerWrapper);
        } catch (Exception e) {
        }
    }

    /**
     * Writes "s_ad_all_price" only when the wrapped manager is one of the four interstitial types.
     * Otherwise the payload is left unchanged.
     */
    private static void reportInterAllCachePrice(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            if (payload != null && managerWrapper != null && managerWrapper.manager != null) {
                JSONArray prices = new JSONArray();
                // All four singletons are fetched up front so each branch can read the others'
                // cache state.
                AbstractInterstitialAdMaxManager manager = OrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager manager1 = OneOrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager manager2 = TwoOrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager manager3 = ThreeOrnInterstitialAdMaxManager.getInstance();
                // Each branch puts the wrapped manager's own price first, then the other three in
                // fixed order. Index 0 is the showing ad only when its eCPM is above zero.
                if (managerWrapper.manager instanceof OrnInterstitialAdMaxManager) {
                    // The showing ad is checked by price rather than isReady(). Its cache may
                    // already be consumed by the show, yet its eCPM still counts.
                    double ecpm = manager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager.getADeCPM());
                    }
                    // Other slots count only while ready, so an empty or expired cache adds
                    // nothing. The array may therefore hold 0 to 4 values.
                    if (manager1.isReady()) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager2.isReady()) {
                        prices.put(manager2.getADeCPM());
                    }
                    if (manager3.isReady()) {
                        prices.put(manager3.getADeCPM());
                    }
                    // An empty array is still written, meaning no prices were available.
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof OneOrnInterstitialAdMaxManager) {
                    double ecpm = manager1.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager.isReady()) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager2.isReady()) {
                        prices.put(manager2.getADeCPM());
                    }
                    if (manager3.isReady()) {
                        prices.put(manager3.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof TwoOrnInterstitialAdMaxManager) {
                    double ecpm = manager2.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager2.getADeCPM());
                    }
                    if (manager.isReady()) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager1.isReady()) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager3.isReady()) {
                        prices.put(manager3.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof ThreeOrnInterstitialAdMaxManager) {
                    double ecpm = manager3.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager3.getADeCPM());
                    }
                    if (manager.isReady()) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager1.isReady()) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager2.isReady()) {
                        prices.put(manager2.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same rule as the interstitial version, over the three reward managers. It writes the same
     * "s_ad_all_price" key, holding 0 to 3 values.
     */
    private static void reportRewardAllCachePrice(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            if (payload != null && managerWrapper != null && managerWrapper.manager != null) {
                JSONArray prices = new JSONArray();
                AbstractRewardAdMaxManager manager = PaRewardAdMaxManager.getInstance();
                AbstractRewardAdMaxManager manager1 = OneRewardAdMaxManager.getInstance();
                AbstractRewardAdMaxManager manager2 = TwoRewardAdMaxManager.getInstance();
                // The wrapped manager's own price goes first when above zero; the others follow
                // only if ready.
                if (managerWrapper.manager instanceof PaRewardAdMaxManager) {
                    double ecpm = manager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager1.isReady()) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager2.isReady()) {
                        prices.put(manager2.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof OneRewardAdMaxManager) {
                    double ecpm = manager1.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager1.getADeCPM());
                    }
                    if (manager.isReady()) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager2.isReady()) {
                        prices.put(manager2.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof TwoRewardAdMaxManager) {
                    double ecpm = manager2.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(manager2.getADeCPM());
                    }
                    if (manager.isReady()) {
                        prices.put(manager.getADeCPM());
                    }
                    if (manager1.isReady()) {
                        prices.put(manager1.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                }
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Adds extra fields to a show-event JSON payload: a cold-start counter read from VSPUtils and an
 * array of eCPM prices under s_ad_all_price. putShowActionExtParams is the only public entry. It
 * writes the counter, then runs the interstitial price reporter and then the reward price reporter
 * on the same payload. Each reporter checks the class of managerWrapper.manager. It lists that
 * manager's own price first, then the prices of the other managers of the same format that report
 * ready. Failures are swallowed, so callers get a partly filled payload rather than an exception.
 */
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

public class MarkExt {
    /**
     * A null payload fails at the first put, and the NullPointerException is caught here, so
     * neither price reporter runs. Otherwise the counter key is added before any prices.
     */
    public static void putShowActionExtParams(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            // Stored under s_clod_start_num, with 0 passed as the default argument to getInt.
            payload.put("s_clod_start_num", VSPUtils.getInstance().getInt("key_cold_start_app_count_lift_cycle", 0));
            reportInterAllCachePrice(payload, managerWrapper);
            reportRewardAllCachePrice(payload, managerWrapper);
        } catch (Exception e) {
        }
    }

    /**
     * Price order is the wrapper's manager first, then the rest in Orn, OneOrn, TwoOrn, ThreeOrn
     * order, skipping itself. Example: the wrapper holds TwoOrn at eCPM 1.5, Orn is ready at 2.0,
     * OneOrn is not ready and ThreeOrn is ready at 0.8; the result is [1.5, 2.0, 0.8].
     */
    private static void reportInterAllCachePrice(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            // If a null check fails, or the manager matches none of the four classes, no key is
            // written. If a branch matches but nothing qualifies, an empty array is still written.
            if (payload != null && managerWrapper != null && managerWrapper.manager != null) {
                JSONArray prices = new JSONArray();
                // All four singletons are fetched up front because every branch reads the other
                // three.
                AbstractInterstitialAdMaxManager ornManager = OrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager oneOrnManager = OneOrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager twoOrnManager = TwoOrnInterstitialAdMaxManager.getInstance();
                AbstractInterstitialAdMaxManager threeOrnManager = ThreeOrnInterstitialAdMaxManager.getInstance();
                if (managerWrapper.manager instanceof OrnInterstitialAdMaxManager) {
                    // The wrapper's own manager is judged by price, not readiness, so an eCPM of 0
                    // or below is left out.
                    double ecpm = ornManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        // JSONArray.put(double) throws on NaN or infinite values. The outer catch
                        // absorbs that, and the key is then not written by this reporter.
                        prices.put(ornManager.getADeCPM());
                    }
                    // Other managers are judged by isReady() alone, so a ready manager reporting 0
                    // still adds 0.
                    if (oneOrnManager.isReady()) {
                        prices.put(oneOrnManager.getADeCPM());
                    }
                    if (twoOrnManager.isReady()) {
                        prices.put(twoOrnManager.getADeCPM());
                    }
                    if (threeOrnManager.isReady()) {
                        prices.put(threeOrnManager.getADeCPM());
                    }
                    // JSONObject.put replaces any earlier value for a key, and the reward
                    // reporter, which uses this same key, runs after this one.
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof OneOrnInterstitialAdMaxManager) {
                    double ecpm = oneOrnManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(oneOrnManager.getADeCPM());
                    }
                    if (ornManager.isReady()) {
                        prices.put(ornManager.getADeCPM());
                    }
                    if (twoOrnManager.isReady()) {
                        prices.put(twoOrnManager.getADeCPM());
                    }
                    if (threeOrnManager.isReady()) {
                        prices.put(threeOrnManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof TwoOrnInterstitialAdMaxManager) {
                    double ecpm = twoOrnManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(twoOrnManager.getADeCPM());
                    }
                    if (ornManager.isReady()) {
                        prices.put(ornManager.getADeCPM());
                    }
                    if (oneOrnManager.isReady()) {
                        prices.put(oneOrnManager.getADeCPM());
                    }
                    if (threeOrnManager.isReady()) {
                        prices.put(threeOrnManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof ThreeOrnInterstitialAdMaxManager) {
                    double ecpm = threeOrnManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(threeOrnManager.getADeCPM());
                    }
                    if (ornManager.isReady()) {
                        prices.put(ornManager.getADeCPM());
                    }
                    if (oneOrnManager.isReady()) {
                        prices.put(oneOrnManager.getADeCPM());
                    }
                    if (twoOrnManager.isReady()) {
                        prices.put(twoOrnManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same scheme for the three reward managers, with the others in Pa, One, Two order.
     * Example: the wrapper holds One at 3.0, Pa is not ready and Two is ready at 2.2, giving [3.0,
     * 2.2].
     */
    private static void reportRewardAllCachePrice(JSONObject payload, AdManagerWrapper managerWrapper) {
        try {
            if (payload != null && managerWrapper != null && managerWrapper.manager != null) {
                JSONArray prices = new JSONArray();
                AbstractRewardAdMaxManager paManager = PaRewardAdMaxManager.getInstance();
                AbstractRewardAdMaxManager oneManager = OneRewardAdMaxManager.getInstance();
                AbstractRewardAdMaxManager twoManager = TwoRewardAdMaxManager.getInstance();
                if (managerWrapper.manager instanceof PaRewardAdMaxManager) {
                    double ecpm = paManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(paManager.getADeCPM());
                    }
                    if (oneManager.isReady()) {
                        prices.put(oneManager.getADeCPM());
                    }
                    if (twoManager.isReady()) {
                        prices.put(twoManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof OneRewardAdMaxManager) {
                    double ecpm = oneManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(oneManager.getADeCPM());
                    }
                    if (paManager.isReady()) {
                        prices.put(paManager.getADeCPM());
                    }
                    if (twoManager.isReady()) {
                        prices.put(twoManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                } else if (managerWrapper.manager instanceof TwoRewardAdMaxManager) {
                    double ecpm = twoManager.getADeCPM();
                    if (ecpm > 0.0d) {
                        prices.put(twoManager.getADeCPM());
                    }
                    if (paManager.isReady()) {
                        prices.put(paManager.getADeCPM());
                    }
                    if (oneManager.isReady()) {
                        prices.put(oneManager.getADeCPM());
                    }
                    payload.put("s_ad_all_price", prices);
                }
            }
        } catch (Exception e) {
        }
    }
}

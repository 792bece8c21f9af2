/*
 * Chooses among three interstitial and three reward ad managers, each a singleton reached through
 * getInstance() and identified by its getName() string. The two eCPM selectors turn a winning
 * position into an AdEcpmInfo that records that manager's name, the eCPM passed in and its network
 * name. The other methods take that name back and route an eCPM lookup, a destroy or a config
 * fetch to the manager whose name equals it. The static synchronized methods share the class lock,
 * so none of them runs while another holds it.
 */
package com.sollalio.ad.almax.business;

import android.text.TextUtils;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.reward.OneRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.PaRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.TwoRewardAdMaxManager;
import com.sollalio.ad.almax.utils.BusinessSdkHelper;

public class BusinessSdkAlmaxHelper {

    /**
     * Picks the interstitial manager with the highest eCPM. The parameters are fixed by position:
     * the first belongs to TwoOrn, the second to Orn and the third to OneOrn. Returns null when the
     * maximum is 0 or anything throws.
     */
    public static synchronized AdEcpmInfo getInterstitialAdReadyEcpmResult(double twoOrnEcpm, double ornEcpm, double oneOrnEcpm) {
        try {
            BusinessSdkHelper.Result result = BusinessSdkHelper.findMax(twoOrnEcpm, ornEcpm, oneOrnEcpm);
            // The zero check comes before the index branches, so an all-zero call returns null
            // whatever index findMax reports.
            if (result.maxValue == 0) {
                return null;
            } else if (result.index == 1) {
                // The eCPM stored is the caller's argument, not re-read from the manager, and the
                // name stored here is what the destroy, eCPM and config lookups later match on.
                return new AdEcpmInfo(TwoOrnInterstitialAdMaxManager.getInstance().getName(), twoOrnEcpm, TwoOrnInterstitialAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 2) {
                return new AdEcpmInfo(OrnInterstitialAdMaxManager.getInstance().getName(), ornEcpm, OrnInterstitialAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 3) {
                return new AdEcpmInfo(OneOrnInterstitialAdMaxManager.getInstance().getName(), oneOrnEcpm, OneOrnInterstitialAdMaxManager.getInstance().getNetworkName());
            } else {
                // An index outside 1 to 3 is treated as no winner.
                return null;
            }
        } catch (Exception e) {
        }
        // Reached when findMax or a manager call throws; the exception is dropped, so callers
        // cannot tell it apart from having no winner.
        return null;
    }

    /**
     * Reward counterpart, where the first belongs to Pa, the second to One and the third to Two.
     * Returns null on a zero maximum or on any exception.
     */
    public static synchronized AdEcpmInfo getRewardVideoAdReadyEcpmResult(double paEcpm, double oneEcpm, double twoEcpm) {
        try {
            // Arguments go in as twoEcpm, paEcpm, oneEcpm, so index 1 is Two, 2 is Pa and 3 is One,
            // and this mapping must stay in step with the branches.
            BusinessSdkHelper.Result result = BusinessSdkHelper.findMax(twoEcpm, paEcpm, oneEcpm);
            if (result.maxValue == 0) {
                return null;
            } else if (result.index == 1) {
                return new AdEcpmInfo(TwoRewardAdMaxManager.getInstance().getName(), twoEcpm, TwoRewardAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 2) {
                // Pa, the first parameter, is chosen only at index 2 because of the argument order
                // passed to findMax above.
                return new AdEcpmInfo(PaRewardAdMaxManager.getInstance().getName(), paEcpm, PaRewardAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 3) {
                return new AdEcpmInfo(OneRewardAdMaxManager.getInstance().getName(), oneEcpm, OneRewardAdMaxManager.getInstance().getNetworkName());
            } else {
                return null;
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the live eCPM of the interstitial manager whose name equals objName, but only while
     * that manager isReady(). A matching manager that is not ready returns 0 without trying the
     * others, and a name that matches no manager also returns 0. Unlike the selectors, it is not
     * synchronized and does not catch exceptions.
     */
    public static double getADeCPMByIntersitial(String objName) {
        if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                return TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
        } else if (OrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
            if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                return OrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
        } else if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
            if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                return OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
        }
        return 0;
    }

    /**
     * Reward version of the lookup above, checking Pa, One and Two in that order, with the same 0
     * result for a manager that is not ready or a name that matches none.
     */
    public static double getADeCPMByRewardVideo(String objName) {
        if (PaRewardAdMaxManager.getInstance().getName().equals(objName)) {
            if (PaRewardAdMaxManager.getInstance().isReady()) {
                return PaRewardAdMaxManager.getInstance().getADeCPM();
            }
        } else if (OneRewardAdMaxManager.getInstance().getName().equals(objName)) {
            if (OneRewardAdMaxManager.getInstance().isReady()) {
                return OneRewardAdMaxManager.getInstance().getADeCPM();
            }
        } else if (TwoRewardAdMaxManager.getInstance().getName().equals(objName)) {
            if (TwoRewardAdMaxManager.getInstance().isReady()) {
                return TwoRewardAdMaxManager.getInstance().getADeCPM();
            }
        }
        return 0;
    }


    /**
     * Destroys the named interstitial, then calls clearReloadInterstitialAd on it, and returns
     * true only when both ran. A null info, an empty name, an unknown name or a manager that is
     * not ready returns false and destroys nothing. Any exception also yields false, even if
     * destroy already ran before the throw.
     */
    public static synchronized boolean interstitialDestoryAd(AdEcpmInfo ecpmInfo) {
        try {
            // TextUtils.isEmpty treats null and an empty string alike, so both go straight to
            // false.
            if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.getObjName())) {
                if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        TwoOrnInterstitialAdMaxManager.getInstance().destroy();
                        TwoOrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                        return true;
                    }
                } else if (OrnInterstitialAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        OrnInterstitialAdMaxManager.getInstance().destroy();
                        OrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                        return true;
                    }
                } else if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        OneOrnInterstitialAdMaxManager.getInstance().destroy();
                        OneOrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same flow for the reward managers, calling clearReloadRewardVideoAd after destroy and
     * checking Pa, One and Two in that order.
     */
    public static synchronized boolean rewardVideoDestoryAd(AdEcpmInfo ecpmInfo) {
        try {
            if (ecpmInfo != null && !TextUtils.isEmpty(ecpmInfo.getObjName())) {
                if (PaRewardAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (PaRewardAdMaxManager.getInstance().isReady()) {
                        PaRewardAdMaxManager.getInstance().destroy();
                        PaRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                        return true;
                    }
                } else if (OneRewardAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (OneRewardAdMaxManager.getInstance().isReady()) {
                        OneRewardAdMaxManager.getInstance().destroy();
                        OneRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                        return true;
                    }
                } else if (TwoRewardAdMaxManager.getInstance().getName().equals(ecpmInfo.getObjName())) {
                    if (TwoRewardAdMaxManager.getInstance().isReady()) {
                        TwoRewardAdMaxManager.getInstance().destroy();
                        TwoRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                        return true;
                    }
                }

            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Maps a name from either ad family to that manager's WAdConfig. The three interstitial names
     * are tried first, then the three reward names, so an AdEcpmInfo from either selector works
     * here. No readiness check is made. A null info, an empty name or an unknown name returns
     * null. There is no try block, so manager exceptions reach the caller.
     */
    public static synchronized WAdConfig getInterMaxAdConfig(AdEcpmInfo mAdEcpmInfo) {
        if (mAdEcpmInfo != null && !TextUtils.isEmpty(mAdEcpmInfo.getObjName())) {
            if (OrnInterstitialAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return OrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
            } else if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return OneOrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
            } else if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return TwoOrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
            } else if (PaRewardAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return PaRewardAdMaxManager.getInstance().getAdInfoConfig();
            } else if (OneRewardAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return OneRewardAdMaxManager.getInstance().getAdInfoConfig();
            } else if (TwoRewardAdMaxManager.getInstance().getName().equals(mAdEcpmInfo.getObjName())) {
                return TwoRewardAdMaxManager.getInstance().getAdInfoConfig();
            }
        }
        return null;
    }

}

/*
 * Chooses a campaign floor price from the handler's loaded and shown eCPMs and a user eCPM
 * snapshot, taking the factor for shown ads from label settings in the spec's logic JSON. Load
 * callbacks count consecutive failures on one configured ad unit, and applyCorridorSet switches to
 * a zero floor once that count reaches a configured limit. The instance keeps this state between
 * calls, and the watched unit is only known after applyCorridorSet has read the spec, so callbacks
 * before that count nothing.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;
import com.sollalio.ad.business.manager.max.helper.BLabelV2XParser;

import org.json.JSONObject;

public class CampaignCs1006 implements CampaignTemplate {

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;

    private JSONObject labelJson;
    /**
     * Counts consecutive load failures on unit2IdAd; a successful load of that unit resets it to
     * 0.
     */
    private int adFailNum = 0;
    private int continueFailNumId = 0;
    private String unit2IdAd = "";
    /**
     * Set once the failure limit is hit, and no code here clears it, so the zero floor holds for
     * the life of this instance.
     */
    private boolean isContinueFail = false;

    public CampaignCs1006(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;

    }

    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData campaignConfigData) {
        if (campaignConfigData == null || spec == null) return false;

        // These settings are read again on every call, and a missing key leaves the value from an
        // earlier call in place.
        if (spec.logic != null) {
            try {
                if (spec.logic.has("is_Continue_fail_num")) {
                    continueFailNumId = spec.logic.optInt("is_Continue_fail_num");
                }
                if (spec.logic.has("unit2Id")) {
                    unit2IdAd = spec.logic.optString("unit2Id");
                }
            } catch (Exception e) {

            }
        }

        UserEcpmAdResult userEcpmResult = null;
        if (base != null) {
            userEcpmResult = base.getUserEcpmResultSnapshot();
        }

        double rate = spec.floorFactor;

        double ecpmNow = 0;

        if (base != null) {
            ecpmNow = base.getLastShowEcpmSince();
        }
        double ecpm = -1;
        if (base != null) {
            ecpm = base.getLastLoadEcpmSince();
        }

        double originalEcpm = -1;
        double floorPrice = -1;
        // A null snapshot, which includes the null-base case, ends here before anything is
        // written.
        if (userEcpmResult == null) {
            return false;
        }
        if (ecpm >= 0) {
            originalEcpm = ecpm;
            if (ecpmNow > 0) {
                // Shown eCPM at or above the user's eCPM: factor comes from the label config
                if (ecpmNow >= userEcpmResult.getEcpm()) {
                    // For example, loaded 2.0, shown 4.0, user eCPM 3.0 and label factor 0.7 give
                    // a floor of 2.8, while originalEcpm stays at the loaded 2.0.
                    rate = getJsonDataFactor(spec.logic, userEcpmResult.getB_label_v2());
                    floorPrice = ecpmNow * rate;
                } else {
                    rate = 0;
                    originalEcpm = -1;
                    floorPrice = -1;
                }
            } else {
                floorPrice = originalEcpm * rate;
            }
        } else {
            rate = 0;
            originalEcpm = -1;
            floorPrice = -1;
        }
        if (floorPrice < 0) {
            return false;
        }
        // The limit only applies when an ad has been shown and is_Continue_fail_num is positive.
        // With a limit of 3, the third failure makes adFailNum 3, so the next call writes zeros
        // and sets isContinueFail.
        if (ecpmNow > 0 && continueFailNumId > 0) {
            if (adFailNum < continueFailNumId && !isContinueFail) {
                campaignConfigData.setFloorPrice(floorPrice);
                campaignConfigData.setOriginalEcpm(originalEcpm);
                campaignConfigData.setFloorFactor(rate);
                return true;
            } else {
                // Too many consecutive failures: drop the floor for good
                isContinueFail = true;
                rate = 0;
                originalEcpm = 0;
                floorPrice = 0;

                campaignConfigData.setFloorPrice(floorPrice);
                campaignConfigData.setOriginalEcpm(originalEcpm);
                campaignConfigData.setFloorFactor(rate);
                return true;
            }
        } else {
            campaignConfigData.setFloorPrice(floorPrice);
            campaignConfigData.setOriginalEcpm(originalEcpm);
            campaignConfigData.setFloorFactor(rate);
            return true;
        }
    }

    @Override
    public void onAdLoadFailed(CampaignHandlerBase base, String adUnitId, MaxError error, int retryAttempt) {
        if (!unit2IdAd.isEmpty() && unit2IdAd.equals(adUnitId)) {
            adFailNum++;
        }

    }

    @Override
    public void onAdLoaded(CampaignHandlerBase base, MaxAd ad) {
        // 广告加载成功
        if (!unit2IdAd.isEmpty() && unit2IdAd.equals(ad.getAdUnitId())) {
            adFailNum = 0;
        }

    }


    /**
     * Returns the label factor for a label that splits on "-" into exactly two parts. If the first
     * part is "x", the second part is looked up; if the second is "x", the first is. If the label
     * has no "x", the first part's value is used unless it is 0, in which case the whole label's
     * value is used. Any other shape, or any thrown exception, gives 0.
     */
    public double getJsonDataFactor(JSONObject logic, String label) {
        try {
            if (logic.has("b_label_v2_x")) {
                labelJson = logic.optJSONObject("b_label_v2_x");
            }

            BLabelV2XParser.LabelConfig labelConfig = BLabelV2XParser.parseAsLabelConfig(logic);
            String[] split = label.split("-");
            if (split != null && split.length == 2) {
                String prefix = split[0];
                String suffix = split[1];
                if (prefix.equals("x")) {
                    return labelConfig.getValue(suffix);
                } else if (suffix.equals("x")) {
                    return labelConfig.getValue(prefix);
                } else if (!label.contains("x")) {
                    return labelConfig.getValue(prefix) == 0 ? labelConfig.getValue(label) : labelConfig.getValue(prefix);
                } else {
                    return 0;
                }
            }

        } catch (Exception e) {
            return 0;
        }
        return 0;

    }


}

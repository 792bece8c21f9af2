/*
 * Sets a campaign's floor price from the handler's last shown eCPM with the spec's floorFactor2
 * when that eCPM is positive, and otherwise from the last loaded eCPM with floorFactor. The chosen
 * eCPM, the factor and the resulting floor go into the CampaignConfigData. When data or spec is
 * null or neither eCPM is usable, false is returned and nothing is written.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;

public class CampaignCs1005 implements CampaignTemplate {

    private static final String TAG = "CampaignCs1005";

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;

    public CampaignCs1005(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;
    }

    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData campaignConfigData) {
        if (campaignConfigData == null || spec == null) return false;

        double rate = spec.floorFactor;
        // This stays at 0 when base is null, so the shown-eCPM branch is skipped.
        double ecpmNow = 0;

        if (base != null) {
            ecpmNow = base.getLastShowEcpmSince();
        }
        double ecpm = -1;
        if (base != null) {
            ecpm = base.getLastLoadEcpmSince();
        }

        // Prefer the last shown eCPM, fall back to the last loaded one
        double originalEcpm;
        double floorPrice;
        // For example, a shown eCPM of 3.0 with floorFactor2 0.5 gives a floor of 1.5; with
        // nothing shown, a loaded 2.0 and floorFactor 0.8 give 1.6.
        if (ecpmNow > 0) {
            originalEcpm = ecpmNow;
            rate = spec.floorFactor2;
            floorPrice = originalEcpm * rate;
        } else if (ecpm >= 0) {
            originalEcpm = ecpm;
            floorPrice = originalEcpm * rate;
        } else {
            originalEcpm = -1;
            rate = 0;
            floorPrice = -1;
        }
        if (floorPrice < 0) {
            return false;
        }

        campaignConfigData.setFloorPrice(floorPrice);
        campaignConfigData.setOriginalEcpm(originalEcpm);
        campaignConfigData.setFloorFactor(rate);
        return true;
    }

}

/*
 * Derives an ad floor price from the handler's last loaded eCPM and stores it in the given
 * CampaignConfigData, along with the source eCPM and the factor used. The spec's floorFactor2
 * replaces floorFactor once the handler reports a positive shown eCPM. When data, spec or a
 * non-negative loaded eCPM is missing, nothing is written and false is returned.
 */
package com.sollalio.ad.business.manager.max.campaign_config.cs;

import com.sollalio.ad.almax.abeach.template.base.CampaignConfigData;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;

public class CampaignCs1004 implements CampaignTemplate {

    private static final String TAG = "CampaignCs1004";

    private final CampaignHandlerBase base;
    private final CorridorSetSpec spec;

    public CampaignCs1004(CampaignHandlerBase base, CorridorSetSpec spec) {
        this.base = base;
        this.spec = spec;
    }

    @Override
    public boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData campaignConfigData) {
        if (campaignConfigData == null || spec == null) return false;

        // Once an ad has been shown, the second floor factor applies
        double rate = spec.floorFactor;
        if (base != null) {
            double ecpmNow = base.getLastShowEcpmSince();
            if (ecpmNow > 0) {
                rate = spec.floorFactor2;
            }
        }
        double ecpm = -1;
        if (base != null) {
            ecpm = base.getLastLoadEcpmSince();
        }

        double originalEcpm = ecpm;
        double floorPrice = -1;
        // For example, a loaded eCPM of 2.0 with a factor of 0.8 gives a floor of 1.6, and a
        // loaded eCPM of 0 gives a zero floor that is still written.
        if (ecpm >= 0) {
            floorPrice = ecpm * rate;
        } else {
            originalEcpm = floorPrice;
            rate = 0;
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

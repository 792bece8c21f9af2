/*
 * Plain data holder that CampaignHandlerBase's constructor fills and later code reads; adUnits is
 * a plain HashMap.
 */
package com.sollalio.ad.almax.abeach.template.base;

import java.util.HashMap;

public class CampaignParsedConfig {
    // (1) max_failure_count
    public int maxFailureCount = 3;

    // (2) adUnit配置池 key=ad_real_order（例如 1 2 3 ...）
    public final HashMap<Integer, com.sollalio.ad.almax.abeach.template.base.CampaignAdUnitConfig> adUnits = new HashMap<>();

    public CampaignSpec loaderSpec;
    public CampaignSpec bannerSpec;
    /**
     * Keys are ad_real_order values, not slot numbers; returns null when no unit matches.
     */
    public com.sollalio.ad.almax.abeach.template.base.CampaignAdUnitConfig getAdUnitByOrder(int adUnitOrder) {
        return adUnits.get(adUnitOrder);
    }
}

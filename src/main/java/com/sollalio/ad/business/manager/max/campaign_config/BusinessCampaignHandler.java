/*
 * Turns template ids from campaign configuration into template objects. Each create method
 * switches on a fixed id string and returns null for a null or unknown id. Corridor-set templates
 * are built with this handler and their spec. Corridor setters come from
 * TemplateFactoryForCorridor, and no corridor-update template is ever produced.
 */
package com.sollalio.ad.business.manager.max.campaign_config;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.template.base.AECampaignInfo;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.CorridorSetSpec;
import com.sollalio.ad.almax.abeach.template.base.CorridorUpdateSpec;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.max.campaign_config.banner.CampaignBanner1001;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1001;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1002;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1003;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1004;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1005;
import com.sollalio.ad.business.manager.max.campaign_config.cs.CampaignCs1006;
import com.sollalio.ad.business.manager.max.campaign_config.loader.CampaignLoader1001;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForCorridor;

public class BusinessCampaignHandler extends CampaignHandlerBase {

    /**
     * The super call stores the campaign info and ad type before initTemplates runs, so any base
     * state set from them is already in place.
     */
    public BusinessCampaignHandler(AECampaignInfo campaignInfo, WAdConfig.AdType adType) {
        super(campaignInfo, adType);
        // Initialize campaign templates
        initTemplates();
    }

    /**
     * Delegates entirely to TemplateFactoryForCorridor and uses no state of this handler.
     */
    @Override
    public AECorridorSetterBase createCorridorSetterByCorridorSet(AECorridorSet corridorSet) {
        return TemplateFactoryForCorridor.createCorridorSetterByCorridorSet(corridorSet);
    }

    /**
     * Only "campaign_loader_1001" is recognised, and each call returns a new instance.
     */
    @Override
    public CampaignTemplate createLoaderTemplate(String templateScriptId) {
        if (templateScriptId == null) {
            return null;
        }
        switch (templateScriptId) {
            case "campaign_loader_1001":
                return new CampaignLoader1001();
            default:
                return null;
        }
    }

    /**
     * Only "campaign_banner_1001" is recognised, and each call returns a new instance.
     */
    @Override
    public CampaignTemplate createBannerTemplate(String templateScriptId) {
        if (templateScriptId == null) {
            return null;
        }
        switch (templateScriptId) {
            case "campaign_banner_1001":
                return new CampaignBanner1001();
            default:
                return null;
        }
    }

    /**
     * Matches on spec.id. Each template receives this handler and the spec, so it can reach both.
     */
    @Override
    public CampaignTemplate createCorridorSetTemplate(CorridorSetSpec spec) {
        if (spec == null || spec.id == null) {
            return null;
        }
        switch (spec.id) {
            case "campaign_cs_1001":
                return new CampaignCs1001(this, spec);
            case "campaign_cs_1002":
                return new CampaignCs1002(this, spec);
            case "campaign_cs_1003":
                return new CampaignCs1003(this, spec);
            case "campaign_cs_1004":
                return new CampaignCs1004(this, spec);
            case "campaign_cs_1005":
                return new CampaignCs1005(this, spec);
            case "campaign_cs_1006":
                return new CampaignCs1006(this, spec);
            default:
                return null;
        }
    }

    /**
     * Always returns null, because no corridor-update template is defined here.
     */
    @Override
    public CampaignTemplate createCorridorUpdateTemplate(CorridorUpdateSpec spec) {
        return null;
    }
}

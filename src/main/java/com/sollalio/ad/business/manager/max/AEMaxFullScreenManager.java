/*
 * Parses a full-screen ad type's server A/B config into an AEConfig, a loader, a campaign handler
 * and per-SDK manager objects. parseAEConfig reads ab_config.<ad type>: it builds aeConfig from
 * ae_config, lets an optional extender rewrite the config, unit ids, loader and section JSON, then
 * passes the loader and each ae_sdk_config entry to subclass hooks. initAeSdkConfigData builds
 * corridor and algorithm templates for one SDK config and wraps them in an AESdkMaxManager
 * registered on aeConfig. Because aeConfig and campaignHandlerBase are shared, the campaign
 * handler must exist before initAeSdkConfigData to be attached.
 */
package com.sollalio.ad.business.manager.max;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkConfig;
import com.sollalio.ad.almax.abeach.template.algorithm.AEAlgorithmBase;
import com.sollalio.ad.almax.abeach.template.base.AECampaignInfo;
import com.sollalio.ad.almax.abeach.template.base.AESdkMaxManager;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.corridor.helper.CorridorDataHelper;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.abeach.template.corridor.updater.AECorridorUpdaterBase;
import com.sollalio.ad.business.manager.max.campaign_config.BusinessCampaignHandler;
import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForAlgorithm;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForCorridor;
import com.sollalio.ad.business.manager.max.template.extender.base.IBaseExtender;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 全屏广告管理类
 */
public abstract class AEMaxFullScreenManager extends AEMaxBaseManager {

    /**
     * caller 缓存所有fullScreen的AEConfig配置项
     */
    protected AEConfig aeConfig;
    protected String unitIds;
    /**
     * config_id of the last parsed section; it is an empty string when the key is absent, because
     * optString defaults to that.
     */
    public String reportConfigId;
    /**
     * Created at most once by createCamPaignHandler and attached to each AESdkMaxManager; stays
     * null when no campaign_handler section was parsed.
     */
    CampaignHandlerBase campaignHandlerBase;


    public AEMaxFullScreenManager(Activity activity) {
        super(activity);
    }

    /**
     * Lazily builds a default for this ad type, so callers never receive null.
     */
    public AEConfig getFullScreenAEConfig() {
        if (aeConfig == null) {
            aeConfig = new AEConfig.Builder(getAdType()).build();
        }
        return aeConfig;
    }

    /**
     * return 要使用的新unitIds，没有则为null
     */
    public String parseAEConfig(JSONObject adConfig) {
        // Stays null unless an extender supplies new unit ids.
        String mUnitIds = null;
        if (adConfig != null) {
            JSONObject abConfigObj = adConfig.optJSONObject("ab_config");
            if (abConfigObj != null) {
                // A missing level (adConfig, ab_config or the section named by getAdInfoType)
                // leaves all state untouched and returns null.
                JSONObject configObj = abConfigObj.optJSONObject(getAdInfoType());

                if (configObj != null) {

                    this.reportConfigId = configObj.optString("config_id");

                    JSONObject aeGlobalObj = configObj.optJSONObject("ae_global");
                    if (aeGlobalObj != null) {
                        parseConfigGlobal(aeGlobalObj);
                    }

                    JSONObject aeConfigObj = configObj.optJSONObject("ae_config");
                    if (aeConfigObj != null) {
                        // aeConfig is replaced only when ae_config is present; otherwise the
                        // previous value, possibly null, stays.
                        aeConfig = new AEConfig.Builder(getAdType()).buildFromJson(aeConfigObj, adConfig);
                    }
                    JSONObject aeExtendObj = configObj.optJSONObject("ae_extend");
                    // The loader JSON is read before the extender runs, so the extender can
                    // rewrite it.
                    JSONObject loaderJsonObject = configObj.optJSONObject("loader");
                    if (aeExtendObj != null) {
                        IBaseExtender baseExtender = parseConfigExtend(aeExtendObj, adConfig, aeConfig);
                        if (baseExtender != null) {
                            // The extender can replace the config, unit ids, loader JSON and
                            // section JSON; because configObj is reassigned here, the later
                            // campaign_handler and ae_sdk_config reads use the extender's version.
                            aeConfig = baseExtender.changedAEConfig(getAdType());
                            mUnitIds = baseExtender.useNewUnitIds();
                            loaderJsonObject = baseExtender.changeLoaderJson(loaderJsonObject);
                            configObj = baseExtender.changeAdConfigJson(configObj);
                        }
                    }

                    if (loaderJsonObject != null) {
                        AELoader aeLoader = new AELoader(loaderJsonObject);
                        createConfigLoader(aeLoader);
                    }

                    JSONObject campaignHandlerJson = configObj.optJSONObject("campaign_handler");
                    if (campaignHandlerJson != null) {
                        AECampaignInfo aeCampaignInfo = new AECampaignInfo(campaignHandlerJson);
                        // Campaign handling is set up before the ae_sdk_config entries are
                        // processed, so SDK managers built from them can attach the handler.
                        createCamPaignHandler(aeCampaignInfo);
                    }

                    JSONObject aeSdkConfigObj = configObj.optJSONObject("ae_sdk_config");
                    if (aeSdkConfigObj != null) {
                        Iterator<String> keys = aeSdkConfigObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject singleObj = aeSdkConfigObj.optJSONObject(key);
                            // Non-object values under ae_sdk_config are skipped.
                            if (singleObj != null) {
                                setEachAeSdkConfig(key, singleObj);
                            }
                        }
                    }
                }
            }
        }
        return mUnitIds;
    }

    private void createCamPaignHandler(AECampaignInfo aeCampaignInfo) {
        if (campaignHandlerBase == null) {
            // Only the first handler is kept; a campaign_handler section parsed later is ignored.
            this.campaignHandlerBase = new BusinessCampaignHandler(aeCampaignInfo, getAdType());
        }
    }

    /**
     * 必须设置的公共配置
     *
     * @param initDisguisedEcpmId AdRealOrder 为 0 时使用的值
     */
    public void initAeSdkConfigData(AESdkConfig aeSdkConfig, JSONObject aeSdkConfigObj, int initDisguisedEcpmId) {
        // If parseAEConfig set no aeConfig, getFullScreenAEConfig builds a default one here.
        aeSdkConfig.initDataByJson(aeSdkConfigObj, getFullScreenAEConfig().disableAutoRetryAdUnitIds());
        // This order value becomes the id passed to both corridor factories and to the campaign
        // handler.
        int disguisedEcpmId = aeSdkConfig.getAdRealOrder();
        if (disguisedEcpmId == 0) {
            disguisedEcpmId = initDisguisedEcpmId;
        }
        AECorridorSetterBase corridorSetterBase = null;
        AECorridorUpdaterBase corridorUpdaterBase = null;
        AEAlgorithmBase aeAlgorithmBase = null;
        // Each template is built only when its part of the SDK config is present.
        if (aeSdkConfig.corridorSet() != null)
            corridorSetterBase = TemplateFactoryForCorridor.createCorridorSetter(aeSdkConfig.corridorSet(), getAdType(), disguisedEcpmId);
        if (aeSdkConfig.corridorUpdate() != null)
            corridorUpdaterBase = TemplateFactoryForCorridor.createCorridorUpdater(aeSdkConfig.corridorUpdate(), getAdType(), disguisedEcpmId);
        if (aeSdkConfig.getAlgorithm() != null)
            aeAlgorithmBase = TemplateFactoryForAlgorithm.createAlgorithmTemplate(aeSdkConfig.getAlgorithm());

        JSONObject corridorDataObj = aeSdkConfigObj.optJSONObject("corridor_data");
        // Corridor data is parsed even when no template is built.
        if (corridorDataObj != null) {
            //解析data数据到对应的ad unit
            CorridorDataHelper.parseConfigData(aeSdkConfig.getAdUnit(), corridorDataObj);
        }

        // Without any template, no manager is created and the SDK config gets none.
        if (corridorSetterBase != null || corridorUpdaterBase != null || aeAlgorithmBase != null) {
            AESdkMaxManager manager = new AESdkMaxManager(corridorSetterBase, corridorUpdaterBase);
            manager.setAEAlgorithmBase(aeAlgorithmBase);
            // campaignHandlerBase may still be null here when no campaign_handler section was
            // parsed.
            manager.setCampaignHandlerBase(campaignHandlerBase, disguisedEcpmId);
            // isFirst() is passed on as the subclass's isFirstToday value.
            setOnConfigFromServer(manager, aeConfig.isFirst());
            // The manager listens to the AEConfig instance that is current at this call.
            aeConfig.addBusinessListener(manager);
            aeSdkConfig.setIAESdkMaxManager(manager);
        }
    }

    @Override
    public void onAppAttribution(Map<String, Object> conversionData) {
        // Attribution triggers a campaign request only when a handler was created.
        if (campaignHandlerBase != null) {
            campaignHandlerBase.request(mActivity, true);
        }
    }

    /**
     * A null result leaves the config, unit ids, loader JSON and section JSON unchanged in
     * parseAEConfig.
     */
    public abstract IBaseExtender parseConfigExtend(JSONObject aeExtendObj, JSONObject adConfig, AEConfig aeConfig);

    public abstract void parseConfigGlobal(JSONObject aeGlobalObj);

    public abstract void setEachAeSdkConfig(String key, JSONObject singleObj);

    public abstract void createConfigLoader(AELoader aeLoader);

    public abstract void setOnConfigFromServer(IAEBusinessListener manager, int isFirstToday);

}

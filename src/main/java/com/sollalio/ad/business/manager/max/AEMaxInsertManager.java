/*
 * Routes interstitial ("insert") ad setup, loading and display for an Activity on top of
 * AEMaxFullScreenManager. initServerConfig picks a setup from the A/B key: "config_v1" hands the
 * JSON to the inherited parseAEConfig, while the fixed keys build an AEConfig, a default loader
 * and per-manager SDK settings in code. The stored key and the default loader are later read by
 * loadInsert, showInsert and adRevenue, so initServerConfig is expected to run before them.
 * Loading and showing prefer a loader from campaignHandlerBase and fall back to insertLoader.
 */
package com.sollalio.ad.business.manager.max;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkInsertConfig;
import com.sollalio.ad.almax.abeach.template.base.AEBaseGlobalConfig;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.base.IInsertLoader;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperByBase;
import com.sollalio.ad.almax.business.extra.ExtraLastEcpmSinceHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchSegmentHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.interstitial.ThreeOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.insert.InsertLoadTwoParallel;
import com.sollalio.ad.business.manager.max.loader.insert.InsertOnlyLoadUnit2ForANRTest;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForExtender;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForLoader;
import com.sollalio.ad.business.manager.max.template.extender.base.IBaseExtender;
import com.sollalio.common.utils.AdInsertSeriesIdManager;
import com.sollalio.common.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class AEMaxInsertManager extends AEMaxFullScreenManager {

    public AEMaxInsertManager(Activity ac) {
        super(ac);
    }

    /**
     * Holds the A/B key last passed to initServerConfig; adRevenue compares it with "config_v1" to
     * decide whether listeners hear about revenue.
     */
    private String abInsert;
    /**
     * Set by createConfigLoader or by doFs10001/doFs99002; while it is null, loading and showing
     * do nothing unless a campaign handler supplies a loader.
     */
    private IInsertLoader insertLoader; // 默认加载器

    @Override
    public WAdConfig.AdType getAdType() {
        return WAdConfig.AdType.interAd;
    }

    @Override
    public String getAdInfoType() {
        return "insert";
    }

    @Override
    public void parseConfigGlobal(JSONObject jsonInfoExtent) {
        ConfigMonitor.monitorInsert("da");
        // optString returns an empty string when "global_id" is absent, so this call never stores
        // null as the id.
        AEBaseGlobalConfig.setGlobalInsertId(jsonInfoExtent.optString("global_id"));
        AEBaseGlobalConfig.setGlobalInsertJson(jsonInfoExtent);
    }

    @Override
    public void setOnConfigFromServer(IAEBusinessListener listener, int isFirstToday) {
        listener.onInsertConfigFromServer(isFirstToday);
    }

    // 为配置加载器创建实例
    @Override
    public void createConfigLoader(AELoader loaderConfig) {
        insertLoader = TemplateFactoryForLoader.createInsertLoader(loaderConfig);
    }

    // 为配置扩展类创建实例
    @Override
    public IBaseExtender parseConfigExtend(JSONObject jsonConfig, JSONObject jsonInfoExtent, AEConfig aeConfig) {
        return TemplateFactoryForExtender.createInsertExtender(jsonConfig, jsonInfoExtent, aeConfig);
    }

    /**
     * 子类设置自己的广告配置
     *
     * @param unitId ad_unit_1，ad_unit_2，ad_unit_3，ad_unit_4
     */
    @Override
    public void setEachAeSdkConfig(String unitId, JSONObject jsonAdUnit) {
        // Each known unit id gets a fresh AESdkInsertConfig filled with its index, then goes to
        // one singleton manager: ad_unit_1 to TwoOrn, ad_unit_2 to Orn, ad_unit_3 to OneOrn,
        // ad_unit_4 to ThreeOrn. Any other id is ignored.
        if (StringUtils.equals("ad_unit_1", unitId)) {
            AESdkInsertConfig config = new AESdkInsertConfig();
            initAeSdkConfigData(config, jsonAdUnit, 1);
            TwoOrnInterstitialAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        } else if (StringUtils.equals("ad_unit_2", unitId)) {
            AESdkInsertConfig config = new AESdkInsertConfig();
            initAeSdkConfigData(config, jsonAdUnit, 2);
            OrnInterstitialAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        } else if (StringUtils.equals("ad_unit_3", unitId)) {
            AESdkInsertConfig config = new AESdkInsertConfig();
            initAeSdkConfigData(config, jsonAdUnit, 3);
            OneOrnInterstitialAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        } else if (StringUtils.equals("ad_unit_4", unitId)) {
            AESdkInsertConfig config = new AESdkInsertConfig();
            initAeSdkConfigData(config, jsonAdUnit, 4);
            ThreeOrnInterstitialAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        }
    }

    @Override
    public void setPriceCorridors(String unitId, double floorPrice, double cellingPrice) {
    }

    /**
     * 更新广告配置
     */
    @Override
    public String initServerConfig(String abInsert, JSONObject configJson) {
        // Stays null for every key except "config_v1", so callers get a result only from
        // parseAEConfig.
        String str = null;
        this.abInsert = abInsert;

        // This branch also sets the static adapter flag that showInsert checks before notifying
        // listeners; the segment and lastEcpmSince helpers below run only for the other keys.
        if (StringUtils.equals("config_v1", abInsert)) {
            KatAdALMaxAdapter.isUseInsertConfig = true;
            str = parseAEConfig(configJson);
        } else {
            // A key other than these two leaves aeConfig and insertLoader as they were but still
            // runs the three helpers. The key must be non-null here, since a switch on a null
            // String throws NullPointerException.
            switch (abInsert) {
                case "fs10001":
                    doFs10001();
                    break;
                case "fs99002":
                    doFs99002();
                    break;
            }

            // 为Insert添加Extra Segment
            ExtraSwitchSegmentHelper.addInsertExtraSegment();
            // 为Insert添加跨session的lastEcpmSince
            ExtraLastEcpmSinceHelper.crossSessionSetInterLastEcpmSince();
            // 为Insert添加跨day的lastEcpmSince
            ExtraLastEcpmSinceHelper.crossDaySetInterLastEcpmSince();
        }

        // 每session重置【所有的】Insert连续加载次数
        AdInsertSeriesIdManager.getInstance().resetAllSessionLoadCount();

        return str;
    }

    private void doFs10001() {
        // Leaves sequential cache and auto retry enabled, uses the two-unit parallel loader, and
        // gives the Orn and OneOrn managers (fed ad_unit_2 and ad_unit_3 above) five reloads each
        // with reload after close.
        aeConfig = new AEConfig.Builder(getAdType())
                .disableSequentialCache(false)
                .disableAutoRetry(false)
                .build();
        insertLoader = new InsertLoadTwoParallel();
        OrnInterstitialAdMaxManager.getInstance().setAESdkConfig(new AESdkInsertConfig.Builder()
                .reloadCount(5)
                .isAutoLoadOnClose(true)
                .build());
        OneOrnInterstitialAdMaxManager.getInstance().setAESdkConfig(new AESdkInsertConfig.Builder()
                .reloadCount(5)
                .isAutoLoadOnClose(true)
                .build());
    }

    private void doFs99002() {
        // Non-positive counts fall back to 5, so 0 or -1 becomes 5 while 3 stays 3. Only the Orn
        // manager receives this count.
        int retryCount = ExtraBusinessHelperByBase.isRetryCount; // 插屏重试次数

        aeConfig = new AEConfig.Builder(getAdType()).build();
        insertLoader = new InsertOnlyLoadUnit2ForANRTest();
        if (retryCount <= 0) {
            retryCount = 5;
        }
        OrnInterstitialAdMaxManager.getInstance().setAESdkConfig(new AESdkInsertConfig.Builder()
                .reloadCount(retryCount)
                .isAutoLoadOnClose(true)
                .build());
    }

    public void loadInsert(PluInterstitialAdLoadListener adLoadListener) {
        // beforeGameLoad runs before the handler's loader is read, and that loader wins over
        // insertLoader. If both are null, adLoadListener is never called.
        IInsertLoader loader = null;
        if (campaignHandlerBase != null) {
            campaignHandlerBase.beforeGameLoad(mActivity);
            loader = campaignHandlerBase.getInsertLoader();
        }
        if (loader == null) {
            loader = insertLoader;
        }

        if (loader != null) {
            loader.load(mActivity, adLoadListener);
        }
    }

    public void showInsert(String scene, RepInterstitialAdShowListener adShowListener) {
        // Same loader choice as loadInsert but without beforeGameLoad; with no loader nothing is
        // shown and adShowListener is never called.
        IInsertLoader loader = null;
        if (campaignHandlerBase != null) {
            loader = campaignHandlerBase.getInsertLoader();
        }
        if (loader == null) {
            loader = insertLoader;
        }

        if (loader != null) {

            // 调用IAEBusinessListener对应方法
            if (KatAdALMaxAdapter.isUseInsertConfig && aeConfig != null) {
                // Each listener gets onInsertBeforeShow with the current time once per show,
                // before the loader shows. Listeners are only notified while aeConfig is non-null.
                List<IAEBusinessListener> listListener = aeConfig.getListBusinessListener();
                if (listListener != null && !listListener.isEmpty()) {
                    for (IAEBusinessListener listener : listListener) {
                        listener.onInsertBeforeShow(System.currentTimeMillis()); // 展示前通知
                    }
                }
            }

            loader.showInsert(mActivity, scene, adShowListener);
        }
    }


    // Insert全局广告信息回调
    @Override
    public void adRevenue(WAdConfig wAdConfig) {
        // The parent's revenue handling runs first on every call; listeners hear of revenue only
        // when the stored key is "config_v1" and aeConfig is non-null.
        super.adRevenue(wAdConfig);

        if (StringUtils.equals("config_v1", abInsert) && aeConfig != null) { // 新的广告位分组
            List<IAEBusinessListener> listListener = aeConfig.getListBusinessListener();
            if (listListener != null && !listListener.isEmpty()) {
                for (IAEBusinessListener listener : listListener) {
                    listener.onInsertEveryAdRevenue(wAdConfig); // 每次广告收益回调
                }
            }
        }
    }
}

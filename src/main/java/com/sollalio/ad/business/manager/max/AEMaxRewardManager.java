/*
 * Routes rewarded-video ad setup, loading and display for an Activity on top of
 * AEMaxFullScreenManager. initServerConfig picks a setup from the A/B key: "config_v1" hands the
 * JSON to the inherited parseAEConfig, while the fixed keys build an AEConfig, a default loader
 * and per-manager SDK settings in code. The stored key and the default loader feed loadReward,
 * showReward and adRevenue afterwards, so initServerConfig is expected to run first. Both load and
 * show prefer a loader from campaignHandlerBase over rewardLoader.
 */
package com.sollalio.ad.business.manager.max;

import android.app.Activity;

import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.AESdkRewardConfig;
import com.sollalio.ad.almax.abeach.template.base.AEBaseGlobalConfig;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.base.IRewardLoader;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperByBase;
import com.sollalio.ad.almax.business.extra.ExtraLastEcpmSinceHelper;
import com.sollalio.ad.almax.business.extra.ExtraSwitchSegmentHelper;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.OneRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.PaRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.almax.type.reward.TwoRewardAdMaxManager;
import com.sollalio.ad.business.manager.max.config.AEConfig;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.reward.RewardLoadTwoParallel;
import com.sollalio.ad.business.manager.max.loader.reward.RewardOnlyLoadUnit2ForANRTest;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForExtender;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForLoader;
import com.sollalio.ad.business.manager.max.template.extender.base.IBaseExtender;
import com.sollalio.common.utils.AdRewardSeriesIdManager;
import com.sollalio.common.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 激励视频广告管理类
 */
public class AEMaxRewardManager extends AEMaxFullScreenManager {

    public AEMaxRewardManager(Activity ac) {
        super(ac);
    }

    /**
     * Holds the A/B key last passed to initServerConfig; adRevenue compares it with "config_v1"
     * before notifying listeners.
     */
    private String abReward;
    /**
     * Set by createConfigLoader or by doRv10001/doRv99002; while it is null, load and show do
     * nothing unless a campaign handler supplies a loader.
     */
    private IRewardLoader rewardLoader; // 默认加载器

    @Override
    public WAdConfig.AdType getAdType() {
        return WAdConfig.AdType.rewardAd;
    }

    @Override
    public String getAdInfoType() {
        return "reward";
    }

    @Override
    public void parseConfigGlobal(JSONObject jsonInfo) {
        ConfigMonitor.monitorReward("da");
        // optString returns an empty string when "global_id" is absent, so this call never stores
        // null as the id.
        AEBaseGlobalConfig.setGlobalRewardId(jsonInfo.optString("global_id"));
        AEBaseGlobalConfig.setGlobalRewardJson(jsonInfo);
    }

    @Override
    public void setOnConfigFromServer(IAEBusinessListener listener, int isFirstToday) {
        listener.onRewardConfigFromServer(isFirstToday);
    }

    // 为配置加载器创建实例
    @Override
    public void createConfigLoader(AELoader loaderConfig) {
        rewardLoader = TemplateFactoryForLoader.createRewardLoader(loaderConfig);
    }

    // 为配置扩展类创建实例
    @Override
    public IBaseExtender parseConfigExtend(JSONObject jsonConfig, JSONObject jsonInfoExtent, AEConfig aeConfig) {
        return TemplateFactoryForExtender.createRewardExtender(jsonConfig, jsonInfoExtent, aeConfig);
    }

    // 子类设置自己的广告配置
    @Override
    public void setEachAeSdkConfig(String unitId, JSONObject jsonAdUnit) {

        // Each known unit id gets a fresh AESdkRewardConfig filled with its index, then goes to
        // one singleton manager: ad_unit_1 to TwoReward, ad_unit_2 to PaReward, ad_unit_3 to
        // OneReward. Any other id is ignored.
        if (StringUtils.equals("ad_unit_1", unitId)) {
            AESdkRewardConfig config = new AESdkRewardConfig();
            initAeSdkConfigData(config, jsonAdUnit, 1);
            TwoRewardAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        } else if (StringUtils.equals("ad_unit_2", unitId)) {
            AESdkRewardConfig config = new AESdkRewardConfig();
            initAeSdkConfigData(config, jsonAdUnit, 2);
            PaRewardAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        } else if (StringUtils.equals("ad_unit_3", unitId)) {
            AESdkRewardConfig config = new AESdkRewardConfig();
            initAeSdkConfigData(config, jsonAdUnit, 3);
            OneRewardAdMaxManager.getInstance().setAESdkConfigFromJson(config);
        }
    }

    @Override
    public void setPriceCorridors(String unitId, double floorPrice, double cellingPrice) {

    }

    /**
     * 更新广告配置
     */
    @Override
    public String initServerConfig(String abReward, JSONObject configJson) {
        // Stays null unless the key is "config_v1", where it carries the result of parseAEConfig.
        String str = null;
        this.abReward = abReward;

        // This branch sets the static flag that showReward checks; the segment helpers,
        // lastEcpmSince helpers and the load-count reset below run only for the other keys.
        if (StringUtils.equals("config_v1", abReward)) {
            KatAdALMaxAdapter.isUseRewardConfig = true;
            str = parseAEConfig(configJson);
        } else {
            // An unknown key changes neither aeConfig nor rewardLoader but still runs the helpers
            // and the reset. The key must be non-null here, since a switch on a null String throws
            // NullPointerException.
            switch (abReward) {
                case "rv10001":
                    doRv10001();
                    break;
                case "rv99002":
                    doRv99002();
                    break;
            }

            // 为Reward添加Extra Segment
            ExtraSwitchSegmentHelper.addRewardExtraSegment();
            // 为Reward添加跨session的lastEcpmSince
            ExtraLastEcpmSinceHelper.crossSessionSetRewardLastEcpmSince();
            // 为Reward添加跨day的lastEcpmSince
            ExtraLastEcpmSinceHelper.crossDaySetRewardLastEcpmSince();

            // 每session重置【所有的】Reward连续加载次数
            AdRewardSeriesIdManager.getInstance().resetAllSessionLoadCount();
        }

        return str;
    }

    private void doRv10001() {
        // Leaves sequential cache and auto retry enabled, uses the two-unit parallel loader, and
        // gives the PaReward and OneReward managers (fed ad_unit_2 and ad_unit_3 above) five
        // reloads each with reload after close.
        aeConfig = new AEConfig.Builder(getAdType())
                .disableSequentialCache(false)
                .disableAutoRetry(false)
                .build();
        rewardLoader = new RewardLoadTwoParallel();
        PaRewardAdMaxManager.getInstance().setAESdkConfig(new AESdkRewardConfig.Builder()
                .reloadCount(5)
                .isAutoLoadOnClose(true)
                .build());
        OneRewardAdMaxManager.getInstance().setAESdkConfig(new AESdkRewardConfig.Builder()
                .reloadCount(5)
                .isAutoLoadOnClose(true)
                .build());
    }

    private void doRv99002() {
        // Non-positive counts fall back to 5, so 0 becomes 5 while 2 stays 2. Only the PaReward
        // manager receives this count.
        int retryCount = ExtraBusinessHelperByBase.rvRetryCount; // 激励视频重试次数

        aeConfig = new AEConfig.Builder(getAdType()).build();
        rewardLoader = new RewardOnlyLoadUnit2ForANRTest();
        if (retryCount <= 0) {
            retryCount = 5;
        }
        PaRewardAdMaxManager.getInstance().setAESdkConfig(new AESdkRewardConfig.Builder()
                .reloadCount(retryCount)
                .isAutoLoadOnClose(true)
                .build());
    }

    public void loadReward(EpiRewardAdLoadListener adLoadListener) {
        // beforeGameLoad runs before the handler's reward loader is read, and that loader wins
        // over rewardLoader. If both are null, adLoadListener is never called.
        IRewardLoader loader = null;
        if (campaignHandlerBase != null) {
            campaignHandlerBase.beforeGameLoad(mActivity);
            loader = campaignHandlerBase.getRewardLoader();
        }
        if (loader == null) {
            loader = rewardLoader;
        }

        if (loader != null) {
            loader.load(mActivity, adLoadListener);
        }
    }

    public void showReward(String scene, String rewardType, SteRewardAdShowListener adShowListener) {
        // Same loader choice as loadReward but without beforeGameLoad; with no loader, nothing is
        // shown and adShowListener is never called.
        IRewardLoader loader = null;
        if (campaignHandlerBase != null) {
            loader = campaignHandlerBase.getRewardLoader();
        }
        if (loader == null) {
            loader = rewardLoader;
        }

        if (loader != null) {

            // 调用IAEBusinessListener对应方法
            if (KatAdALMaxAdapter.isUseRewardConfig && aeConfig != null) {
                // Each listener gets onRewardBeforeShow with the current time before the loader
                // shows. Listeners are only notified while aeConfig is non-null.
                List<IAEBusinessListener> listListener = aeConfig.getListBusinessListener();
                if (listListener != null && !listListener.isEmpty()) {
                    for (IAEBusinessListener listener : listListener) {
                        listener.onRewardBeforeShow(System.currentTimeMillis()); // 展示前通知
                    }
                }
            }

            loader.showReward(mActivity, scene, rewardType, adShowListener);
        }
    }

    @Override
    public void adRevenue(WAdConfig wAdConfig) {
        // The parent's handling runs first on every call; listeners get each revenue event only
        // when the stored key is "config_v1" and aeConfig is non-null.
        super.adRevenue(wAdConfig);

        if (StringUtils.equals("config_v1", abReward) && aeConfig != null) { // 新的广告位分组
            List<IAEBusinessListener> listListener = aeConfig.getListBusinessListener();
            if (listListener != null && !listListener.isEmpty()) {
                for (IAEBusinessListener listener : listListener) {
                    listener.onRewardEveryAdRevenue(wAdConfig); // 每次广告收益回调
                }
            }
        }
    }
}

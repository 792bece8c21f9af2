/*
 * Combines a corridor setter, a corridor updater, an optional algorithm and an optional campaign
 * handler behind one MAX ad manager. Each lifecycle callback goes to whichever of these parts are
 * set, in the order setter, updater, algorithm, then campaign handler where it takes part. A
 * request for a corridor set or update tries the algorithm data first, then the campaign handler
 * (for sets only), then the setter's or updater's own result. It returns null when the needed
 * setter or updater is missing. The algorithm and campaign handler are attached after construction
 * through their setters, and loadStart must run before a campaign-based corridor set so that the
 * stored ad unit id is filled.
 */
package com.sollalio.ad.almax.abeach.template.base;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.monitor.ConfigMonitor;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEAlgorithm;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AlgorithmData;
import com.sollalio.ad.almax.abeach.template.algorithm.AEAlgorithmBase;
import com.sollalio.ad.almax.abeach.template.algorithm.IAEAlgorithm;
import com.sollalio.ad.almax.abeach.template.algorithm.ILoaderExecutor;
import com.sollalio.ad.almax.abeach.template.corridor.seter.AECorridorSetterBase;
import com.sollalio.ad.almax.abeach.template.corridor.seter.IAECorridorSetter;
import com.sollalio.ad.almax.abeach.template.corridor.updater.AECorridorUpdaterBase;
import com.sollalio.ad.almax.abeach.template.corridor.updater.IAECorridorUpdater;
import com.sollalio.ad.almax.api.WAdConfig;

/***
 * MAX版本的SdkManager实现代码示例
 *
 */
public class AESdkMaxManager implements IAESdkBaseManager, IAECorridorSetter, IAECorridorUpdater, IAEBusinessListener, IAEAlgorithm {

    /**
     * The ecpm and campaign branches overwrite this setter's aeCorridorSet object in place and
     * return that same object.
     */
    private AECorridorSetterBase aeCorridorSetterBase;
    /**
     * The floor_rate branches overwrite this updater's aeCorridorUpdate object in place.
     */
    private AECorridorUpdaterBase aeCorridorUpdaterBase;
    /**
     * Null until setAEAlgorithmBase is called; while null, corridor requests skip the algorithm
     * branches, and the algorithm-only methods do nothing or return null or false.
     */
    private AEAlgorithmBase aeAlgorithmBase;
    private CampaignHandlerBase campaignHandlerBase;
    /**
     * Written only by loadStart and later passed to the campaign handler when a corridor set is
     * built; stays null if no load has started.
     */
    private String adUnitId;
    /**
     * Set together with the campaign handler and 0 until setCampaignHandlerBase runs.
     */
    private int adRealOrder;

    /**
     * 实例化，该算法需要必须引入库和实现中定义两个自定义类实例。用以完成算法运行时的直接使用
     * @param aeCorridorSetterBase
     * @param aeCorridorUpdaterBase
     */
    public AESdkMaxManager(AECorridorSetterBase aeCorridorSetterBase, AECorridorUpdaterBase aeCorridorUpdaterBase) {
        // Either part may be null; every method checks before use, so with a null setter the
        // corridor-set methods return null.
        this.aeCorridorSetterBase = aeCorridorSetterBase;
        this.aeCorridorUpdaterBase = aeCorridorUpdaterBase;
    }

    @Override
    public void loadStart(String adUnitId) {
        // Stored before forwarding so later campaign corridor lookups use the id of the latest
        // load; the campaign handler itself does not receive loadStart.
        this.adUnitId = adUnitId;
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.loadStart(adUnitId);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.loadStart(adUnitId);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.loadStart(adUnitId);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A loaded ad reaches all four parts, the campaign handler included, as do load failures,
        // reloads and paid revenue below.
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onAdLoaded(ad);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onAdLoaded(ad);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onAdLoaded(ad);
        }

        if (campaignHandlerBase != null) {
            campaignHandlerBase.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error, int failedReloadCount) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onAdLoadFailed(adUnitId, error, failedReloadCount);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onAdLoadFailed(adUnitId, error, failedReloadCount);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onAdLoadFailed(adUnitId, error, failedReloadCount);
        }

        if (campaignHandlerBase != null) {
            campaignHandlerBase.onAdLoadFailed(adUnitId, error, failedReloadCount);
        }
    }

    @Override
    public void onReload(int failedReloadCount) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onReload(failedReloadCount);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onReload(failedReloadCount);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onReload(failedReloadCount);
        }

        if (campaignHandlerBase != null) {
            campaignHandlerBase.onReload(failedReloadCount);
        }
    }


    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onAdRevenuePaid(ad);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onAdRevenuePaid(ad);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onAdRevenuePaid(ad);
        }

        if (campaignHandlerBase != null) {
            campaignHandlerBase.onAdRevenuePaid(ad);
        }

    }

    @Override
    public void onInsertConfigFromServer(int isFirstToday) {
        // Server config callbacks reach the setter, the updater and the algorithm only. The campaign
        // handler is not notified.
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onInsertConfigFromServer(isFirstToday);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onInsertConfigFromServer(isFirstToday);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onInsertConfigFromServer(isFirstToday);
        }
    }

    @Override
    public void onRewardConfigFromServer(int isFirstToday) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onRewardConfigFromServer(isFirstToday);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onRewardConfigFromServer(isFirstToday);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onRewardConfigFromServer(isFirstToday);
        }
        
    }

    @Override
    public void onInsertEveryAdRevenue(WAdConfig loadConfig) {
        // Per-revenue config goes to the setter, updater and algorithm but not to the campaign
        // handler; the reward variant follows the same rule.
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onInsertEveryAdRevenue(loadConfig);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onInsertEveryAdRevenue(loadConfig);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onInsertEveryAdRevenue(loadConfig);
        }
    }


    @Override
    public void onRewardEveryAdRevenue(WAdConfig loadConfig) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onRewardEveryAdRevenue(loadConfig);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onRewardEveryAdRevenue(loadConfig);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onRewardEveryAdRevenue(loadConfig);
        }
    }

    @Override
    public void onInsertBeforeShow(long showTimeMillis) {
        // Show times reach the setter, updater and algorithm only.
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onInsertBeforeShow(showTimeMillis);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onInsertBeforeShow(showTimeMillis);
        }
        
        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onInsertBeforeShow(showTimeMillis);
        }

    }

    @Override
    public void onRewardBeforeShow(long showTimeMillis) {
        if (aeCorridorSetterBase != null) {
            aeCorridorSetterBase.onRewardBeforeShow(showTimeMillis);
        }
        if (aeCorridorUpdaterBase != null) {
            aeCorridorUpdaterBase.onRewardBeforeShow(showTimeMillis);
        }

        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.onRewardBeforeShow(showTimeMillis);
        }
    }

    @Override
    public AECorridorSet insertCorridorSet() {
        // The algorithm path runs only when both the algorithm and the setter exist; once entered,
        // the campaign handler is not consulted, even if the algorithm holds no data.
        if (aeAlgorithmBase != null && aeCorridorSetterBase != null) {
            // Read from the algorithm's field at call time, so the result follows whatever data
            // the algorithm holds at that moment.
            AlgorithmData algorithmData = aeAlgorithmBase.aeAlgorithmData;
            if (algorithmData != null) {
                // The ecpm strategy needs a non-negative floor price and an existing set object;
                // if the set object is null, the text cannot match factor either, so control
                // reaches the last branch.
                if ("ecpm".equals(algorithmData.getCsStrategy()) &&
                        algorithmData.getFloorPrice() >= 0 && aeCorridorSetterBase.aeCorridorSet != null) {
                    //ecpm
                    ConfigMonitor.monitorInsert("ib");
                    // The values stay in the setter's set object after this call. Example:
                    // algorithm floorPrice 0.8 and floorFactor 1.1 give a returned set with
                    // floorPrice 0.8 and floorPriceFactor 1.1.
                    aeCorridorSetterBase.aeCorridorSet.floorPrice = algorithmData.getFloorPrice();
                    aeCorridorSetterBase.aeCorridorSet.floorPriceFactor = algorithmData.getFloorFactor();
                    aeCorridorSetterBase.aeCorridorSet.originalEcpm = algorithmData.getOriginalEcpm();
                    return aeCorridorSetterBase.aeCorridorSet;
                } else if ("factor".equals(algorithmData.getCsStrategy()) &&
                        algorithmData.getFloorFactor() >= 0) {
                    //factor
                    ConfigMonitor.monitorInsert("ic");
                    // The setter is flagged and handed the factor before it builds the set itself,
                    // so the factor shapes the setter's own result.
                    aeCorridorSetterBase.setFromAlgorithm(true);
                    aeCorridorSetterBase.setAlgorithmFactor(algorithmData.getFloorFactor());
                    return aeCorridorSetterBase.insertCorridorSet();
                } else {
                    //不返回ecpm和factor
                    aeCorridorSetterBase.setAlgorithmFactor(-1);
                    // A factor of -1 is passed before the setter builds its default set. Example:
                    // strategy ecpm with floorPrice -0.5, or a strategy that is neither ecpm nor
                    // factor.
                    return aeCorridorSetterBase.insertCorridorSet();
                }
            }else{
                // With no algorithm data yet, the same -1 factor and setter default apply as for
                // an unmatched strategy.
                aeCorridorSetterBase.setAlgorithmFactor(-1);
                return aeCorridorSetterBase.insertCorridorSet();
            }
        }
        // campaign
        else if (campaignHandlerBase != null && aeCorridorSetterBase != null && campaignHandlerBase.setCorridorWithCampaign(adUnitId, adRealOrder)) {
            // Reached only when the algorithm is absent. setCorridorWithCampaign runs on each
            // request with the id from loadStart and the order from setCampaignHandlerBase; when
            // it returns true, the handler's config values replace those in the setter's set
            // object, which is returned.
            aeCorridorSetterBase.aeCorridorSet.floorPrice = campaignHandlerBase.campaignConfigData.getFloorPrice();
            aeCorridorSetterBase.aeCorridorSet.floorPriceFactor = campaignHandlerBase.campaignConfigData.getFloorFactor();
            aeCorridorSetterBase.aeCorridorSet.originalEcpm = campaignHandlerBase.campaignConfigData.getOriginalEcpm();
            return aeCorridorSetterBase.aeCorridorSet;

        }else if (aeCorridorSetterBase != null) {
            // With no algorithm and no matching campaign, the setter decides alone.
            return aeCorridorSetterBase.insertCorridorSet();
        }
        // Reached only when no setter exists.
        return null;
    }

    @Override
    public AECorridorSet rewardCorridorSet() {
        // Uses the same decision order and values as insertCorridorSet, with reward monitor tags
        // and the setter's reward set.
        if (aeAlgorithmBase != null && aeCorridorSetterBase != null) {
            AlgorithmData algorithmData = aeAlgorithmBase.aeAlgorithmData;
            if (algorithmData != null) {
                if ("ecpm".equals(algorithmData.getCsStrategy()) &&
                        algorithmData.getFloorPrice() >= 0 && aeCorridorSetterBase.aeCorridorSet != null) {
                    //ecpm
                    ConfigMonitor.monitorReward("ib");
                    aeCorridorSetterBase.aeCorridorSet.floorPrice = algorithmData.getFloorPrice();
                    aeCorridorSetterBase.aeCorridorSet.floorPriceFactor = algorithmData.getFloorFactor();
                    aeCorridorSetterBase.aeCorridorSet.originalEcpm = algorithmData.getOriginalEcpm();
                    return aeCorridorSetterBase.aeCorridorSet;
                } else if ("factor".equals(algorithmData.getCsStrategy()) &&
                        algorithmData.getFloorFactor() >= 0) {
                    //factor
                    ConfigMonitor.monitorReward("ic");
                    aeCorridorSetterBase.setFromAlgorithm(true);
                    aeCorridorSetterBase.setAlgorithmFactor(algorithmData.getFloorFactor());
                    return aeCorridorSetterBase.rewardCorridorSet();
                } else {
                    //不返回ecpm和factor
                    aeCorridorSetterBase.setAlgorithmFactor(-1);
                    return aeCorridorSetterBase.rewardCorridorSet();
                }
            }else{
                aeCorridorSetterBase.setAlgorithmFactor(-1);
                return aeCorridorSetterBase.rewardCorridorSet();
            }
        }
        // campaign
        else if (campaignHandlerBase != null && aeCorridorSetterBase != null && campaignHandlerBase.setCorridorWithCampaign(adUnitId, adRealOrder)) {
            aeCorridorSetterBase.aeCorridorSet.floorPrice = campaignHandlerBase.campaignConfigData.getFloorPrice();
            aeCorridorSetterBase.aeCorridorSet.floorPriceFactor = campaignHandlerBase.campaignConfigData.getFloorFactor();
            aeCorridorSetterBase.aeCorridorSet.originalEcpm = campaignHandlerBase.campaignConfigData.getOriginalEcpm();
            return aeCorridorSetterBase.aeCorridorSet;

        }else if (aeCorridorSetterBase != null) {
            return aeCorridorSetterBase.rewardCorridorSet();
        }
        return null;
    }

    @Override
    public AECorridorUpdate insertCorridorUpdate() {

        // Updates have no campaign branch; without an algorithm, the updater decides alone.
        if (aeAlgorithmBase != null && aeCorridorUpdaterBase != null) {
            AlgorithmData algorithmData = aeAlgorithmBase.aeAlgorithmData;
            if (algorithmData != null) {
                // floor_rate is chosen by checking the floor price, not the update floor rate, and
                // it also needs the updater's update object to exist.
                if ("floor_rate".equals(algorithmData.getCuStrategy()) &&
                        algorithmData.getFloorPrice() >= 0 && aeCorridorUpdaterBase.aeCorridorUpdate != null) {
                    //floor
                    ConfigMonitor.monitorInsert("id");
                    // Only updateFloorRate is replaced, in place, on the updater's object.
                    aeCorridorUpdaterBase.aeCorridorUpdate.updateFloorRate = algorithmData.getUpdateFloorRate();
                    return aeCorridorUpdaterBase.aeCorridorUpdate;
                } else if ("inner_rate".equals(algorithmData.getCuStrategy()) &&
                        algorithmData.getUpdateInnerRate() >= 0) {
                    //inner
                    ConfigMonitor.monitorInsert("ie");
                    // inner_rate needs a non-negative inner rate; the updater is flagged and given
                    // that rate before it builds the update.
                    aeCorridorUpdaterBase.setFromAlgorithm(true);
                    aeCorridorUpdaterBase.setAlgorithmRate(algorithmData.getUpdateInnerRate());
                    return aeCorridorUpdaterBase.insertCorridorUpdate();
                } else {
                    //不返回floor rate和factor
                    aeCorridorUpdaterBase.setAlgorithmRate(-1);
                    // A rate of -1 is passed before the updater builds its default update.
                    return aeCorridorUpdaterBase.insertCorridorUpdate();
                }
            }else{
                // setAlgorithmRate is not called here, unlike the matching corridor-set branch,
                // which passes -1.
                return aeCorridorUpdaterBase.insertCorridorUpdate();
            }
        }else if (aeCorridorUpdaterBase != null) {
            return aeCorridorUpdaterBase.insertCorridorUpdate();
        }
        return null;
    }

    @Override
    public AECorridorUpdate rewardCorridorUpdate() {
        // Mirrors insertCorridorUpdate with reward monitor tags and the updater's reward update.
        if (aeAlgorithmBase != null && aeCorridorUpdaterBase != null) {
            AlgorithmData algorithmData = aeAlgorithmBase.aeAlgorithmData;
            if (algorithmData != null) {
                if ("floor_rate".equals(algorithmData.getCuStrategy()) &&
                        algorithmData.getFloorPrice() >= 0 && aeCorridorUpdaterBase.aeCorridorUpdate != null) {
                    //floor
                    ConfigMonitor.monitorReward("id");
                    aeCorridorUpdaterBase.aeCorridorUpdate.updateFloorRate = algorithmData.getUpdateFloorRate();
                    return aeCorridorUpdaterBase.aeCorridorUpdate;

                } else if ("inner_rate".equals(algorithmData.getCuStrategy()) &&
                        algorithmData.getUpdateInnerRate() >= 0) {
                    //inner
                    ConfigMonitor.monitorReward("ie");
                    aeCorridorUpdaterBase.setFromAlgorithm(true);
                    aeCorridorUpdaterBase.setAlgorithmRate(algorithmData.getUpdateInnerRate());
                    return aeCorridorUpdaterBase.rewardCorridorUpdate();

                } else {
                    //不返回floor rate和factor
                    aeCorridorUpdaterBase.setAlgorithmRate(-1);
                    return aeCorridorUpdaterBase.rewardCorridorUpdate();
                }
            }else{
                return aeCorridorUpdaterBase.rewardCorridorUpdate();
            }
        } else if (aeCorridorUpdaterBase != null) {
            return aeCorridorUpdaterBase.rewardCorridorUpdate();
        }
        return null;
    }

    /**
     * 设置算法对象具体的实现，请在SdkManager中设置具体的实现。
     *
     * @param aeAlgorithmBase
     */
    public void setAEAlgorithmBase(AEAlgorithmBase aeAlgorithmBase) {
        // Must be called before setAeSdkLifecycle, which does nothing while this field is null.
        this.aeAlgorithmBase = aeAlgorithmBase;
    }

    /**
     * 获取具体的算法实现对象
     * @return AEAlgorithm的子类实例，未设置算法时返回null
     */
    public AEAlgorithm getAlgorithm () {
        // Returns the base's aeAlgorithm field as it stands, or null when no base is set.
        if (aeAlgorithmBase != null) {
            return aeAlgorithmBase.aeAlgorithm;
        }
        return null;
    }

    /**
     * 设置自定义生命周期到算法层中
     */
    public void setAeSdkLifecycle(IAESdkLifecycle iAESdkLifecycle){
        // The lifecycle is dropped, with no error, if no algorithm base is set yet.
        if(aeAlgorithmBase != null){
            aeAlgorithmBase.setAeSdkLifecycle(iAESdkLifecycle);
        }
    }

    /**
     * 在算法层中发起广告加载之前的回调，调用算法层中的接口。
     * @param adUnitId 如果算法中有针对加载之前有其他的一些数据处理接口，调用时可修改该参数。
     * @param iLoaderExecutor 如果算法中有广告加载前的修改，调用时可修改该参数。
     */
    @Override
    public void beforeLoad(String adUnitId, ILoaderExecutor iLoaderExecutor){
        if (aeAlgorithmBase != null) {
            aeAlgorithmBase.beforeLoad(adUnitId, iLoaderExecutor);
        }
    }

    /**
     * 是否注册算法层的生命周期，如果需要注册，思考{@link AEAlgorithmBase#setAeSdkLifecycle(IAESdkLifecycle)}
     * @return 返回true时，调用{@link AEAlgorithmBase#setAeSdkLifecycle(IAESdkLifecycle)}
     */
    @Override
    public boolean isRegisterSdkLifecycle () {
        // Without an algorithm base, no lifecycle registration is requested.
        if (aeAlgorithmBase != null) {
            return aeAlgorithmBase.isRegisterSdkLifecycle();
        }
        return false;
    }

    public void setCampaignHandlerBase(CampaignHandlerBase campaignHandlerBase, int realOrder) {
        // The handler affects corridor sets only while no algorithm base is set; this order is
        // passed to it together with the ad unit id from loadStart.
        this.campaignHandlerBase = campaignHandlerBase;
        this.adRealOrder = realOrder;
    }
}

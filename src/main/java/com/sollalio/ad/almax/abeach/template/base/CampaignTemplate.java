package com.sollalio.ad.almax.abeach.template.base;

import android.content.Context;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Campaign 级模板接口。
 * <p>
 * 所有方法都有默认实现，业务侧只需覆写需要的方法。
 */
public interface CampaignTemplate {
    /**
     * 应用 corridor_set 配置。
     *
     * @return true 表示识别并应用成功；false 表示不识别/未实现
     */
    default boolean applyCorridorSet(String placementId, int adPriceOrder, CampaignConfigData dataToFill) {
        // Defaults let a template implement only the hooks it needs. A template that fills
        // dataToFill must return true, because false reaches the caller as not applied.
        return false;
    }

    /**
     * 创建 Insert loader。
     *
     * @return 返回 null 表示不识别/未实现
     */
    default IInsertLoader createInsertLoader(CampaignHandlerBase host, CampaignSpec spec) {
        // Called on every getInsertLoader and not wrapped in a try there, so a throw here reaches
        // that caller.
        return null;
    }

    /**
     * 创建 Reward loader。
     *
     * @return 返回 null 表示不识别/未实现
     */
    default IRewardLoader createRewardLoader(CampaignHandlerBase host, CampaignSpec spec) {
        // Same contract as createInsertLoader, for reward ads; a throw reaches getRewardLoader's
        // caller.
        return null;
    }

    /**
     * 应用 banner 配置。
     *
     * @return true 表示识别并应用成功；false 表示不识别/未实现
     */
    default boolean applyBanner(CampaignHandlerBase host, CampaignSpec bannerSpec) {
        // Called once, when this instance enters the banner cache; the host ignores the return
        // value.
        return false;
    }
    /**
     * 前置初始化回调。
     *
     * @param host 模板宿主（父类）
     * @param context Android Context
     */
    default void onBeforeGameLoad(CampaignHandlerBase host, android.content.Context context) {
    }

    /**
     * userEcpm 结果回调。
     * <p>
     * 当 UserEcpmRequestManager 请求完成后触发。
     *
     * @param host 模板宿主（父类）
     * @param success 是否请求成功
     * @param result userEcpm 结果，success=false 时为 null
     * @param fromCache 是否来自缓存
     * @param errorMsg 失败原因（如有）
     */
    default void onUserEcpmResult(CampaignHandlerBase host, boolean success, UserEcpmAdResult result,
                         boolean fromCache, String errorMsg) {
    }
    /**
     * Loader 开始加载前回调。
     *
     * @param host 模板宿主（父类）
     * @param adUnitId 广告位ID
     */
    default void onLoadStart(CampaignHandlerBase host, String adUnitId) {
    }
    /**
     * 广告加载成功回调。
     *
     * @param host 模板宿主（父类）
     * @param ad 已加载的广告对象
     */
    default void onAdLoaded(CampaignHandlerBase host, MaxAd ad) {
    }
    /**
     * 广告加载失败回调。
     *
     * @param host 模板宿主（父类）
     * @param adUnitId 广告位ID
     * @param error 加载错误信息
     * @param retryAttempt 当前重试次数
     */
    default void onAdLoadFailed(CampaignHandlerBase host, String adUnitId, MaxError error, int retryAttempt) {
    }
    /**
     * 重试请求回调。
     *
     * @param host 模板宿主（父类）
     * @param attempt 当前第几次重试请求
     */
    default void onReload(CampaignHandlerBase host, int attempt) {
    }
    /**
     * 广告收益回调。
     *
     * @param host 模板宿主（父类）
     * @param ad 产生收益的广告对象
     */
    default void onAdRevenuePaid(CampaignHandlerBase host, MaxAd ad) {
    }
}

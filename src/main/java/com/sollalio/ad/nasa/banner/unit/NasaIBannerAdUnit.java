package com.sollalio.ad.nasa.banner.unit;

import android.app.Activity;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.api.BannerStyleConfig;

/**
 * NasaIBannerAdUnit - Banner广告单元接口
 * 
 * 定义 Banner 广告基本操作
 */
public interface NasaIBannerAdUnit {
    
    /**
     * 初始化广告单元
     *
     * @return 是否初始化成功
     */
    boolean initialize();
    
    /**
     * 显示广告
     *
     * @param activity 当前 Activity
     * @param config 样式配置
     */
    void show(Activity activity, BannerStyleConfig config);
    
    /**
     * 隐藏广告
     *
     * @param activity 当前 Activity
     */
    void hidden(Activity activity);
    
    /**
     * 设置可见性
     *
     * @param visibility View.VISIBLE / View.GONE / View.INVISIBLE
     */
    void setVisibility(int visibility);
    
    /**
     * 获取可见性
     *
     * @return View visibility
     */
    int getVisibility();
    
    /**
     * 设置刷新间隔
     *
     * @param seconds 刷新间隔（秒）
     */
    void setRefreshSeconds(int seconds);
    
    /**
     * 销毁广告
     */
    void destroy();
    
    /**
     * 设置广告事件监听器
     *
     * @param listener 监听器
     */
    void setAdUnitListener(BannerAdUnitListener listener);
    
    /**
     * 开始自动刷新
     */
    void startAutoRefresh();
    
    /**
     * 停止自动刷新
     */
    void stopAutoRefresh();
    
    /**
     * 设置价格走廊（收益走廊）
     *
     * @param high 价格上限（高收益走廊）
     * @param low 价格下限（低收益走廊）
     */
    void setPriceCorridors(double high, double low);
    
    /**
     * Banner 广告事件监听器接口
     */
    interface BannerAdUnitListener {
        /**
         * 广告加载成功
         */
        void onAdLoaded(WAdConfig adConfig);
        
        /**
         * 广告加载失败
         */
        void onAdLoadFailed(String adUnitId, String adError);
        
        /**
         * 广告展示成功
         */
        void onAdDisplayed(WAdConfig adConfig);
        
        /**
         * 广告隐藏
         */
        void onAdHidden(WAdConfig adConfig);
        
        /**
         * 广告点击
         */
        void onAdClicked(WAdConfig adConfig);
        
        /**
         * 广告展开
         */
        void onAdExpanded(WAdConfig adConfig);
        
        /**
         * 广告收起
         */
        void onAdCollapsed(WAdConfig adConfig);

        /**
         * 已有的广告视图再次显示时回调
         */
        void onAdViewVisibility();
        
        /**
         * 广告展示失败
         */
        void onAdDisplayFailed(WAdConfig adConfig, String error);
        
        /**
         * 广告收益回调
         */
        void onAdRevenuePaid(WAdConfig adConfig, String value);
        
        /**
         * 创意ID生成回调
         */
        void onCreativeIdGenerated(String creativeId);
    }
}

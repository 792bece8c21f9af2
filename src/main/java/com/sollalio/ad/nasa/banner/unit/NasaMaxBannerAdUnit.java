/*
 * Wraps one AppLovin MAX banner view for one activity at a time. show() builds a MaxAdView, sizes
 * it either as a fixed 320x50dp banner or as a full-width banner with adaptive height, and places
 * it at the top or bottom with a margin. It then starts loading and auto refresh and saves the
 * activity and layout params. The view is added to the activity's content only later, in
 * onAdLoaded. Every SDK callback is turned into a WAdConfig and passed to the optional listener
 * held in listenerRef. initialize() must run before show() does anything; hidden() only tears down
 * the view, while destroy() also clears the listener and the initialized flag.
 */
package com.sollalio.ad.nasa.banner.unit;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.api.BannerStyleConfig;
import com.sollalio.ad.nasa.util.NasaSetting;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * NasaMaxBannerAdUnit - MAX平台Banner广告单元
 * 
 * 实现 NasaIBannerAdUnit 接口，使用 AppLovin Max SDK 实现Banner广告功能。
 * 使用实例级别变量存储 Activity 和 LayoutParams
 */
public class NasaMaxBannerAdUnit implements NasaIBannerAdUnit, 
        MaxAdViewAdListener, MaxAdRevenueListener, MaxAdReviewListener {

    private static final String TAG = "NasaMaxBannerAdUnit";

    /**
     * Given to each new MaxAdView, and used as the fallback unit id in converted configs when the
     * ad has none.
     */
    private final String adUnitId;
    /**
     * Only decides whether the reuse paths in show() call onAdViewVisibility; creating a new view
     * ignores it.
     */
    private final boolean isDeBanner;
    /**
     * Null until show() creates a view; hidden() and destroy() set it back to null, and most
     * methods do nothing while it is null.
     */
    private volatile MaxAdView adView;
    /**
     * Cached visibility, applied when onAdLoaded attaches the view and returned by getVisibility()
     * off the main thread.
     */
    private volatile int visibility = View.GONE;
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    private final AtomicReference<BannerAdUnitListener> listenerRef = new AtomicReference<>();
    /**
     * Last id from onCreativeIdGenerated, copied into adCreateReviewId of every later converted
     * config; only destroy() resets it.
     */
    private volatile String creativeId = "";
    /**
     * Set once the view has been added to the content, so refresh loads that call onAdLoaded again
     * do not add it a second time.
     */
    private volatile boolean isBannerShow = false;

    // 实例级别变量，存储当前 show 调用的参数，供回调使用
    private volatile Activity currentActivity;
    /**
     * Layout params built by show(); onAdLoaded needs both this and currentActivity to be non-null
     * before it attaches the view.
     */
    private volatile FrameLayout.LayoutParams currentParams;

    /**
     * No SDK work happens here; the view is created only by show().
     */
    public NasaMaxBannerAdUnit(String adUnitId, boolean isDeBanner) {
        if (NasaSetting.enableLog()) Log.d(TAG, "NasaMaxBannerAdUnit: constructor called, adUnitId=" + adUnitId + ", isDeBanner=" + isDeBanner);
        this.adUnitId = adUnitId;
        this.isDeBanner = isDeBanner;
    }

    @Override
    public boolean initialize() {
        if (NasaSetting.enableLog()) Log.d(TAG, "initialize: called, adUnitId=" + adUnitId);
        // Idempotent: both paths return true, and only the flag changes.
        if (isInitialized.get()) {
            if (NasaSetting.enableLog()) Log.d(TAG, "initialize: already initialized, adUnitId=" + adUnitId);
            return true;
        }

        // 这里只是标记状态
        isInitialized.set(true);
        if (NasaSetting.enableLog()) Log.d(TAG, "initialize: success, adUnitId=" + adUnitId);
        return true;
    }

    @Override
    public void show(Activity activity, BannerStyleConfig config) {
        if (NasaSetting.enableLog()) Log.d(TAG, "show: called, adUnitId=" + adUnitId + 
                ", activity=" + (activity != null ? activity.getClass().getSimpleName() : "null") +
                ", isDeBanner=" + isDeBanner);
        
        // Before initialize(), or after destroy() clears the flag, show() returns without creating
        // a view or notifying the listener.
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) Log.d(TAG, "show: not initialized, adUnitId=" + adUnitId);
            return;
        }

        if (activity == null) {
            if (NasaSetting.enableLog()) Log.d(TAG, "show: activity is null, adUnitId=" + adUnitId);
            return;
        }

        // A view made for another activity is dropped first, so a new one is built for this
        // activity. An existing view in this activity is reused and no new load starts. A visible
        // view only triggers the notification, while a hidden one is shown again and its refresh
        // restarted.
        if (adView != null && currentActivity != activity) {
            // hidden() destroys the old view and nulls adView and currentActivity, so the check
            // below fails and a fresh view is built for the new activity.
            hidden(currentActivity);
        }
        if (adView != null) {
            int adViewVisibility = adView.getVisibility();
            if (adViewVisibility == View.VISIBLE) {
                if(isDeBanner){
                    BannerAdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onAdViewVisibility();
                    }
                }
                return;
            } else if (adViewVisibility == View.INVISIBLE || adViewVisibility == View.GONE) {
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
                visibility = View.VISIBLE;
                if(isDeBanner){
                    BannerAdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onAdViewVisibility();
                    }
                }
                return;
            }
        }

        // 创建新的 ad view
        adView = new MaxAdView(adUnitId);
        
        // 自适应banner：固定高度时宽度用320dp，否则用屏幕宽度和MAX自适应高度
        boolean isBannerFixedHeight = true;
        if (config != null) {
            isBannerFixedHeight = config.isBannerFixedHeight;
        }
        
        if (NasaSetting.enableLog()) Log.d(TAG, "创建一个新banner view adUnitId:" + adUnitId + " isBannerFixedHeight:" + isBannerFixedHeight);
        
        int widthDp;
        int heightDp;
        // Fixed mode passes 320 in dp as the adaptive width, then converts the width to pixels;
        // for example, at density 2.0 this gives 640px wide and, after the conversion below, 100px
        // tall.
        if (isBannerFixedHeight) {
            widthDp = 320;
            heightDp = 50;
            adView.setLocalExtraParameter("adaptive_banner_width", widthDp);
            widthDp = AppLovinSdkUtils.dpToPx(activity, widthDp);
        } else {
            // Stretch to the width of the screen
            widthDp = FrameLayout.LayoutParams.MATCH_PARENT;
            MaxAdFormat adFormat = MaxAdFormat.BANNER;
            heightDp = adFormat.getAdaptiveSize(activity).getHeight();
        }
        
        // Both branches hold the height in dp at this point, so it is converted to pixels once
        // here.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        adView.setExtraParameter("adaptive_banner", "true"); // Enable adaptive banners
        
        // 设置刷新间隔
        if (config != null && config.refreshSeconds > 0) {
            // Works because adView was just assigned; a value of zero or less leaves the refresh
            // parameter unset.
            setRefreshSeconds(config.refreshSeconds);
        }
        
        // 创建布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthDp, heightPx);
        
        // Margins go through getSpace(), so they are never smaller than 2dp. The config's
        // visibility is only stored here and is applied when the view is attached.
        if (config != null) {
            if (BannerStyleConfig.Location.Bottom == config.location) {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.bottomMargin = getSpace(activity, config.space);
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                params.topMargin = getSpace(activity, config.space);
            }
            visibility = config.visibility;
        } else {
            // 默认底部
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Default 15dp becomes dpToPx(15) minus dpToPx(2); at density 2.0 that is 30 - 4 =
            // 26px.
            params.bottomMargin = getSpace(activity, 15);
            visibility = View.VISIBLE;
        }

        // 保存当前 show 调用的参数，供 onAdLoaded 回调使用
        this.currentActivity = activity;
        this.currentParams = params;

        // 设置监听器
        adView.setAdReviewListener(this);
        adView.setListener(this);
        adView.setRevenueListener(this);

        // 加载广告
        try {
            if (NasaSetting.enableLog()) Log.d(TAG, "show: ad view开始load, adUnitId=" + adUnitId);
            // If loadAd() or startAutoRefresh() throws, the error is reported as a load failure,
            // but adView stays set and unattached.
            adView.loadAd();
            adView.startAutoRefresh();
        } catch (Exception e) {
            if (NasaSetting.enableLog()) Log.d(TAG, "show: exception calling Max SDK loadAd, adUnitId=" + adUnitId + ", error=" + e.getMessage());
            BannerAdUnitListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, "Max SDK loadAd() exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void hidden(Activity activity) {
        if (NasaSetting.enableLog()) Log.d(TAG, "hidden: called, adUnitId=" + adUnitId);
        if (adView != null) {
            if (NasaSetting.enableLog()) Log.d(TAG, "hidden: adUnitId=" + adUnitId);
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
            removeFromParent(adView);
            adView.destroy();
            adView = null;
            // 清理实例变量
            currentActivity = null;
            currentParams = null;
            isBannerShow = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (NasaSetting.enableLog()) Log.d(TAG, "setVisibility: called, adUnitId=" + adUnitId + ", visibility=" + visibility);
        if (adView != null) {
            adView.setVisibility(visibility);
        }
        this.visibility = visibility;
    }

    @Override
    public int getVisibility() {
        if (adView != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                return adView.getVisibility();
            }
            return visibility;
        }
        return View.GONE;
    }

    @Override
    public void startAutoRefresh() {
        if (NasaSetting.enableLog()) Log.d(TAG, "startAutoRefresh: called, adUnitId=" + adUnitId);
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    @Override
    public void stopAutoRefresh() {
        if (NasaSetting.enableLog()) Log.d(TAG, "stopAutoRefresh: called, adUnitId=" + adUnitId);
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void setRefreshSeconds(int seconds) {
        if (NasaSetting.enableLog()) Log.d(TAG, "setRefreshSeconds: called, adUnitId=" + adUnitId + ", seconds=" + seconds);
        if (adView != null && seconds > 0) {
            adView.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    @Override
    public void destroy() {
        if (NasaSetting.enableLog()) Log.d(TAG, "destroy: called, adUnitId=" + adUnitId);
        if (adView != null) {
            removeFromParent(adView);
            adView.destroy();
            adView = null;
        }
        isInitialized.set(false);
        listenerRef.set(null);
        visibility = View.GONE;
        creativeId = "";
        isBannerShow = false;
        // 清理实例变量
        currentActivity = null;
        currentParams = null;
    }

    @Override
    public void setAdUnitListener(BannerAdUnitListener listener) {
        if (NasaSetting.enableLog()) Log.d(TAG, "setAdUnitListener: called, adUnitId=" + adUnitId + ", listener=" + (listener != null ? "not null" : "null"));
        listenerRef.set(listener);
    }

    @Override
    public void setPriceCorridors(double high, double low) {
        if (adView != null) {
            if (high > 0.0) {
                adView.setExtraParameter("mCv4b", String.valueOf(high));
                if (NasaSetting.enableLog()) Log.d(TAG, "setPriceCorridors: ceiling price set, adUnitId=" + adUnitId + ", high=" + high);
            }
            if (low > 0.0) {
                adView.setExtraParameter("jC7Fp", String.valueOf(low));
                if (NasaSetting.enableLog()) Log.d(TAG, "setPriceCorridors: floor price set, adUnitId=" + adUnitId + ", low=" + low);
            }
        }
    }

    /**
     * 将 MaxAd 转换为 WAdConfig
     */
    private WAdConfig convertMaxAdToWAdConfig(MaxAd maxAd) {
        WAdConfig adConfig = new WAdConfig();
        adConfig.platformType = "max";
        adConfig.adType = WAdConfig.AdType.bannerAd;
        
        if (maxAd == null) {
            adConfig.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            adConfig.networkName = "";
            adConfig.networkPlacement = "";
            adConfig.adRevenue = 0.0;
            adConfig.adCreateId = "";
            adConfig.adCreateReviewId = "";
            return adConfig;
        }
        
        adConfig.adUnitId = TextUtils.isEmpty(maxAd.getAdUnitId()) ? 
                (TextUtils.isEmpty(adUnitId) ? "" : adUnitId) : maxAd.getAdUnitId();
        
        // 设置max platform返回的相关数据
        adConfig.networkName = TextUtils.isEmpty(maxAd.getNetworkName()) ? "" : maxAd.getNetworkName();
        adConfig.networkPlacement = TextUtils.isEmpty(maxAd.getNetworkPlacement()) ? "" : maxAd.getNetworkPlacement();
        double revenue = maxAd.getRevenue();
        // Negative revenue is clamped, so -1.0 becomes 0.0.
        adConfig.adRevenue = (revenue >= 0) ? revenue : 0.0;
        adConfig.adCreateId = TextUtils.isEmpty(maxAd.getCreativeId()) ? "" : maxAd.getCreativeId();
        // Comes from the last onCreativeIdGenerated call and is not matched against this ad, so it
        // may belong to an earlier ad.
        adConfig.adCreateReviewId = TextUtils.isEmpty(creativeId) ? "" : creativeId;
        
        return adConfig;
    }

    // MAX SDK Callbacks

    @Override
    public void onAdExpanded(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdExpanded: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdExpanded(adConfig);
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdCollapsed: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdCollapsed(adConfig);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoaded: adUnitId=" + adUnitId);
        // 使用 show 时保存的参数来添加 adView
        if (!isBannerShow && currentActivity != null && currentParams != null && adView != null) {
            currentActivity.addContentView(adView, currentParams);
            adView.setVisibility(visibility);
            isBannerShow = true;
        }
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoaded(adConfig);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdDisplayed: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayed(adConfig);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdHidden: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdHidden(adConfig);
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdClicked: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClicked(adConfig);
        }
    }

    @Override
    public void onAdLoadFailed(String adId, MaxError maxError) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdLoadFailed: adUnitId=" + adId + ", error=" + maxError.getMessage());
        String error = "Load failed: " + maxError.getMessage() + ", code: " + maxError.getCode();
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoadFailed(adId, error);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdDisplayFailed: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        String error = "Display failed: " + maxError.getMessage() + ", code: " + maxError.getCode();
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayFailed(adConfig, error);
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onAdRevenuePaid: adUnitId=" + adUnitId);
        WAdConfig adConfig = convertMaxAdToWAdConfig(ad);
        String revenuePrecision = "BANNER";
        if (ad != null) {
            if (ad.getFormat() != null) {
                String label = ad.getFormat().getLabel();
                if (label != null && !label.isEmpty()) {
                    revenuePrecision = label;
                }
            }
        }
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdRevenuePaid(adConfig, revenuePrecision);
        }
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        if (NasaSetting.enableLog()) Log.d(TAG, "onCreativeIdGenerated: adUnitId=" + adUnitId);
        // Stored before the listener call, so configs converted from now on carry this id as
        // adCreateReviewId.
        this.creativeId = creativeId;
        BannerAdUnitListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCreativeIdGenerated(creativeId);
        }
    }

    // Helper methods

    private void removeFromParent(View view) {
        // A view with no parent, or whose parent is not a ViewGroup, is left unchanged.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 计算 banner 的间距，最小为 2dp
     *
     * @param activity   当前 Activity
     * @param dpVal     间距值（dp）
     * @return 像素值
     */
    private int getSpace(Activity activity, int dpVal) {
        // Values of 2dp or less give exactly 2dp in pixels. Larger values give the value minus
        // 2dp, never below 2dp; for example, at density 3.0, 10dp becomes 30 - 6 = 24px.
        int palm = AppLovinSdkUtils.dpToPx(activity, 2);
        if (dpVal <= 2) {
            return palm;
        }
        return Math.max(AppLovinSdkUtils.dpToPx(activity, dpVal) - palm, palm);
    }
}

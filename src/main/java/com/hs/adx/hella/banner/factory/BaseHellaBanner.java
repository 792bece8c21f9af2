/*
 * Base class for banner renderers. setAdDataAndListener must run before loadBanner so that mAdData
 * and the listener are in place. The listener is held weakly, so callbacks are skipped once the
 * listener is collected. Both click paths first pass the ClickGuard check, then notify the
 * listener, then hand off to the inherited click reporting.
 */
package com.hs.adx.hella.banner.factory;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdSize;
import com.hs.adx.hella.banner.AdView;
import com.hs.adx.hella.banner.BannerLoaderListener;
import com.hs.adx.hella.base.BaseHellaAdClick;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.ClickGuard;
import com.hs.adx.utils.log.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseHellaBanner extends BaseHellaAdClick {
    private static final String TAG = "Hella.Banner.Base";

    private WeakReference<BannerLoaderListener> mAdListener;

    /**
     * 主要设置广告数据和广告监听
     */
    public void setAdDataAndListener(AdData adData, BannerLoaderListener bannerLoaderListener) {
        mAdData = adData;
        // Wrapping a null listener is allowed; getAdListener then returns null, and every caller
        // checks for that.
        mAdListener = new WeakReference<>(bannerLoaderListener);
    }


    @Nullable
    public BannerLoaderListener getAdListener() {
        return mAdListener == null ? null : mAdListener.get();
    }

    public abstract void loadBanner(Context context, AdSize adSize, AdView adContainer, boolean mIsMute);

    @Override
    public void performBannerAdClick(String clickArea, int clickCount, String clickPosition, int clickToDown, String clickType) {
        // A throttled click returns before the listener and the report, so it is neither notified
        // nor counted.
        if (ClickGuard.getInstance().isDoubleBackPressed()) {
            Logger.w(TAG, "#performBannerAdClick too frequent and return!");
            return;
        }
        if (getAdListener() != null) {
            getAdListener().onAdBannerClicked();
        }
        super.performBannerAdClick(clickArea, clickCount, clickPosition, clickToDown, clickType);
    }

    public void performNativeBannerAdClick(int clickCount, String clickPosition, int clickToDown, String clickType) {
        if (ClickGuard.getInstance().isDoubleBackPressed()) {
            Logger.w(TAG, "#performNativeBannerAdClick too frequent and return!");
            return;
        }
        if (getAdListener() != null) {
            getAdListener().onAdBannerClicked();
        }
        // Reports through the full-screen click path instead of the banner path used above, with
        // fixed empty strings and "1" for the leading arguments.
        super.performFullScreenAdClick("", "", "", "", "1", clickCount, clickPosition, clickToDown, clickType);
    }


}

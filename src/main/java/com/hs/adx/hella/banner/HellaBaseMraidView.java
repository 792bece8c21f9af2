/*
 * Hosts banner creatives in a WebView that page script can talk to through a bridge object.
 * registerBannerJSBridge must run first: it creates the bridge, exposes it to script and sets the
 * state to "loading". Until then, injectReadyJS, registerOpenListener, invokeStateChange and
 * invokeExposureChange do nothing. injectJsToWebView evaluates a script read from the app assets.
 * Subclasses supply the banner size, while position and state are plain values held here.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.log.Logger;

public abstract class HellaBaseMraidView extends WebView {

    private final String TAG = "HellaBaseMraidView";
    private BannerMraidBridge mBannerMraidBridge;
    /**
     * Only changed through setState; invokeStateChange does not touch it, so callers that push a
     * new state to script must also call setState to keep getState in step.
     */
    private String mState;
    /**
     * Null until setBannerXY is called.
     */
    Point mPoint;

    public HellaBaseMraidView(@NonNull Context context) {
        super(context);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void registerBannerJSBridge(HellaBannerView bannerView) {
        registerBannerJSBridge(bannerView, null);
    }

    public void registerBannerJSBridge(HellaBannerView bannerView, BannerMraidBridge.BannerGetWidthListener widthListener) {
        //添加JS接口
        mBannerMraidBridge = new BannerMraidBridge(bannerView, widthListener);
        // Page script reaches the bridge under the global name "mraidJsBridge"; by WebView rules,
        // the object becomes visible to script only from the next page load.
        addJavascriptInterface(mBannerMraidBridge, "mraidJsBridge");
        setState("loading");
    }

    public void injectReadyJS() {
        if (mBannerMraidBridge != null) {
            mBannerMraidBridge.injectReadyJS();
        }
    }

    public abstract int getBannerWidth();

    public abstract int getBannerHeight();

    public void injectJsToWebView() {
        // A null or empty script returns early without evaluating anything, although the log line
        // below is written either way.
        String jsSource = FileUtils.loadFileFromAssets(ContextUtils.getContext(), "banner_mraid.js");
        Logger.d(TAG, "JavaScript injected");

        if (TextUtils.isEmpty(jsSource)) return;

        // evaluateJavascript runs asynchronously on the page; the callback only logs the script's
        // result value.
        evaluateJavascript(jsSource, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.d(TAG, "JavaScript injected successfully value=" + value);
            }
        });
    }


    public void registerOpenListener(BannerMraidBridge.BannerMraidOpenListener openListener) {
        if (mBannerMraidBridge != null) {
            mBannerMraidBridge.setBannerMraidOpenListener(openListener);
        }
    }


    public void invokeStateChange(String state) {
        if (mBannerMraidBridge != null) {
            mBannerMraidBridge.injectStateChangeJS(state);
        }
    }

    /**
     * The ratio is a percentage, and viewable is true only at exactly 100. For example, 99 sends
     * exposure 99 with viewable false.
     */
    public void invokeExposureChange(int ratio) {
        if (mBannerMraidBridge != null) {

            mBannerMraidBridge.injectExposureChangeJS(ratio);
            mBannerMraidBridge.injectViewableChangeJS(ratio == 100);
        }
    }

    /**
     * Returns getBannerWidth unchanged with no unit conversion, so the unit is whatever the
     * subclass returns; the same holds for the height below.
     */
    public int getBannerWidthInPixel() {
        return getBannerWidth();
    }

    public int getBannerHeightInPixel() {
        return getBannerHeight();
    }

    public void setBannerXY(Point mPoint) {
        this.mPoint = mPoint;
    }

    public Point getBannerXY() {
        return this.mPoint;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getState() {
        return this.mState;
    }

}

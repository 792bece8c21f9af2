/*
 * A WebView that renders an HTML banner creative with the MRAID bridge and optional OMID
 * measurement. loadWebViewWithHtml either loads a URL directly or wraps markup with a viewport and
 * style header, the MRAID script and, when the AdData asks, the OMID script. The client installed
 * by setOnWebViewClientListener marks the page loaded when it finishes, starts the OMID session,
 * sends the MRAID ready signal, state and exposure, and routes MRAID open requests to the
 * listener. From then on, navigations are treated as clicks. finishSessionWhenDetached ends the
 * OMID session when the view leaves the window.
 */
package com.hs.adx.hella.banner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.banner.factory.MraidInjectHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;
import com.hs.omid.IOmidEvents;
import com.hs.omid.IOmidSession;
import com.hs.omid.OmidAdLoader;
import com.hs.omid.OmidAdSessionFactory;

public class HellaBannerView extends HellaBaseMraidView {

    private static final String TAG = "HellaBannerView";
    private int mWidth;
    private int mHeight;

    /**
     * Turns true on the first finished page and is never cleared, so every later navigation is
     * treated as a click.
     */
    private boolean mWebViewLoaded = false;

    private IOmidSession omidSession;

    public HellaBannerView(@NonNull Context context) {
        super(context);
    }

    public HellaBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HellaBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void enableWebView(){
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);

        WebSettings s = this.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(false);
        s.setDomStorageEnabled(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Wide viewport together with overview mode zooms the page out so its content width fits
        // the view width.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnWebViewClientListener(@NonNull AdData mAdData, @Nullable WebViewClientListener webViewClientListener) {
        // Each call replaces the WebView's client, so only the AdData and listener from the latest
        // call are used.
        setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onReceivedError(@NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                Logger.d(TAG, "onReceivedError: " + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.d(TAG, "onReceivedError errorCode : " + error.getErrorCode() + " errorMsg :  " + error.getDescription() + ",dspName=" + mAdData.getNetworkName());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d(TAG, "onPageFinished url : " + url);
                super.onPageFinished(view, url);
                mWebViewLoaded = true ;

                if(webViewClientListener != null) {
                    webViewClientListener.onPageFinished(view, url);
                }

                // omid session start!
                setupAdxSession(view.getContext(), mAdData, HellaBannerView.this);
                // call mraid ready
                injectReadyJS();
                // updateState default
                setState("default");
                // invoke state change default
                invokeStateChange("default");
                // invoke screen location
                getScreenLocation(HellaBannerView.this);

                // MRAID open requests go through the same click path as intercepted navigations,
                // so the listener sees both as onClickOpen.
                registerBannerMraidOpen(HellaBannerView.this, webViewClientListener);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading url: " + url);
                // Before the first page finishes, returning false lets the WebView follow
                // navigations itself, such as redirects while the creative loads. Afterwards every
                // navigation is consumed and reported as a click, even when no listener is set.
                if(mWebViewLoaded) {
                    performHellaBannerViewClick(webViewClientListener, url);
                    return true ;
                }

                return false;
            }
        });
    }

    public void loadWebViewWithHtml(Context context, AdData mAdData, String html) {
        // When the payload is itself an http or https URL it is loaded as is, so no viewport
        // header, MRAID or OMID script is injected.
        if (URLUtil.isNetworkUrl(html)) {
            loadUrl(html);
        } else {
            // With a null base URL the page is given the about:blank origin, so relative links in
            // the creative do not resolve against any server.
            loadDataWithBaseURL(null, injectOmidJavascript(context, mAdData, getHtmlData(html)), "text/html", "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // prepend viewport meta and base styles so the creative fits the banner
        String html = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'> <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }a { display: block; width: 100%; text-align: center; }</style>" + bodyHTML;
        // then inject the mraid bridge script
        return MraidInjectHelper.injectMraidJs(MraidInjectHelper.getBannerMraidJs(), html);
    }

    // add OMID injection if needed.
    private String injectOmidJavascript(@NonNull Context context, AdData mAdData, String htmlData) {
        // Any exception during injection, like an empty result, falls back to the unmodified html,
        // so the creative still loads without OMID.
        try {
            if(mAdData != null && mAdData.isOpenOmSdk()) {
                String omidHtml = OmidAdLoader.getInstance().injectOmidJavascript(context, htmlData);
                // fall back to the original html when injection yields nothing
                if (TextUtils.isEmpty(omidHtml)) {
                    return htmlData;
                }
                return omidHtml;
            }
        } catch (Exception ex) {
            Logger.w(TAG, "injectOmidJavascript failed: " + ex.getMessage());
        }
        return htmlData;
    }

    // 监听绑定状态，当view解绑时, 清除omSdk session
    public void finishSessionWhenDetached() {
        // Each call adds another listener. The detach path calls finishAdxSession, which does
        // nothing once the session is already gone.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                Logger.d(TAG, "onWindowAttached...." + v.toString());
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                Logger.d(TAG, "onWindowDetached...." + v.toString());
                // 清除omid session
                finishAdxSession();
            }
        });
    }

    public interface WebViewClientListener{
        void onClickOpen(String clickUrl);
        void onPageFinished(WebView view, String url);
    }

    private void performHellaBannerViewClick(@Nullable WebViewClientListener webViewClientListener, String landingUrl){
        if(webViewClientListener != null) {
            webViewClientListener.onClickOpen(landingUrl);
        }
    }

    /**
     * These stored values are what getBannerWidth and getBannerHeight report to the MRAID base
     * view; both stay 0 until set.
     */
    public void setWidthHeight(int currentWidth, int currentHeight) {
        mWidth = currentWidth;
        mHeight = currentHeight;
    }

    @Override
    public int getBannerWidth() {
        return mWidth;
    }

    @Override
    public int getBannerHeight() {
        return mHeight;
    }

    private void setupAdxSession(@NonNull Context context, AdData mAdData, @NonNull WebView view) {
        try {
            // The null check keeps one session per view even if a page finishes again. load and
            // impressionOccurred are sent right away, so the impression is recorded at page
            // finish, with no visibility check here.
            if(mAdData != null && mAdData.isOpenOmSdk() && omidSession == null) {
                omidSession = OmidAdSessionFactory.createHtmlHDAdSession(context, view);
                omidSession.start();
                IOmidEvents omidEvents = omidSession.createOmidEvents();
                omidEvents.load();
                omidEvents.impressionOccurred();
            }
        } catch(Exception e)
        {
            Logger.w(TAG, "setupAdxSession failed: " + e.getMessage());
        }
    }

    public void finishAdxSession() {
        try {
            if (omidSession != null) {
                omidSession.finish();
                // Cleared so repeated calls do nothing and a later page finish could start a fresh
                // session.
                omidSession = null;
            }
        }catch(Exception e)
        {
            Logger.w(TAG, "finishAdxSession failed: " + e.getMessage());
        }
    }

    public static void getScreenLocation(@NonNull HellaBannerView mFullScreenBannerView) {
        // Posted so the location is read after the pending layout pass, when getLocationOnScreen
        // returns settled coordinates; exposure is then reported as 100 percent.
        mFullScreenBannerView.post(() -> {
            int[] location = new int[2];
            mFullScreenBannerView.getLocationOnScreen(location);
            Logger.d(TAG, "getLocationOnScreen get x=" + location[0] + ",y=" + location[1]);
            mFullScreenBannerView.setBannerXY(new Point(location[0], location[1]));
            mFullScreenBannerView.invokeExposureChange(100);
        });
    }

    private void registerBannerMraidOpen(@NonNull HellaBannerView mFullScreenBannerView, @Nullable WebViewClientListener webViewClientListener){
        mFullScreenBannerView.registerOpenListener(new BannerMraidBridge.BannerMraidOpenListener() {
            @Override
            public void onOpen(String clickUrl) {
                Logger.d(TAG, "registerFullScreenBannerMraidOpen: " + clickUrl) ;
                performHellaBannerViewClick(webViewClientListener, clickUrl);
            }
        });
    }
}

/*
 * Hosts an HTML end card inside a rounded frame. renderWebView creates a HellaBannerView sized to
 * the given width and height, enables it, adds it as a child and loads the HTML. Open-click events
 * from the page reach the caller's listener as a URL. destroyWebView tears the web view down and
 * clears the stored context.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.view.RoundRectFrameLayout;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

public class DoubleVideWebViewEndCard extends RoundRectFrameLayout {
    private static final String TAG = "VastBigImageWebView";
    private Context mContext;
    private HellaBannerView vastWebView;
    private IClickListener mListener;

    public DoubleVideWebViewEndCard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DoubleVideWebViewEndCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleVideWebViewEndCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }


    /**
     * 渲染endcard
     */
    public void renderWebView(AdData adData, String htmlContent, String ext, IClickListener listener, int width, int height) {
        // Any exception during setup is logged and swallowed, so a failure can leave the web view
        // partly built or not added.
        try {
            this.mListener = listener;
            vastWebView = new HellaBannerView(mContext);
            vastWebView.setWidthHeight(width, height);
            vastWebView.registerBannerJSBridge(vastWebView);
            vastWebView.enableWebView();
            addView(vastWebView);
            loadDataWithUrl(adData, htmlContent, ext);
        } catch (Exception e) {
            Logger.w(TAG, "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }



    private void loadDataWithUrl(AdData adData, String htmlContent, String ext) {
        // The client listener is registered before loading, so clicks in the loaded page reach
        // invokeClick; page-finished events are ignored.
        vastWebView.setOnWebViewClientListener(adData, new HellaBannerView.WebViewClientListener() {

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onClickOpen(String url) {
                invokeClick(url);
            }
        });

        // The page loads with the context from ContextUtils rather than the view's own context.
        vastWebView.loadWebViewWithHtml(ContextUtils.getContext(), adData, htmlContent);
    }

    private void invokeClick(String clickUrl) {
        if (null != mListener) {
            mListener.onAdClick(clickUrl);
        }
    }


    /**
     * Teardown finishes the ad session, blanks the page, stops loading and detaches both clients
     * before destroy, so no callbacks arrive afterwards; nulling the field turns repeat calls into
     * no-ops.
     */
    public void destroyWebView() {
        if (null != vastWebView) {
            vastWebView.finishAdxSession();
            vastWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            vastWebView.clearHistory();
            vastWebView.stopLoading();
            vastWebView.setWebChromeClient(null);
            vastWebView.setWebViewClient(null);
            vastWebView.destroy();
            vastWebView = null;
        }
        mContext = null;
    }


    /**
     * 代理回调监听接口
     */
    public interface IClickListener {
        void onAdClick(String clickUrl);
    }
}

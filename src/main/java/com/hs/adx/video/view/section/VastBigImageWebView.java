/*
 * Hosts a HellaBannerView that renders VAST ad markup as HTML and reports clicked URLs to one
 * listener. renderWebView creates a new banner view sized to the given dimensions, or to the
 * screen by default. It registers the view's JS bridge, enables it and adds it, then loads the
 * markup with a client listener that turns onClickOpen into IClickListener.onAdClick.
 * destroyWebView tears the banner view down and clears the stored context that renderWebView
 * relies on.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

public class VastBigImageWebView extends FrameLayout {

    private static final String TAG = "VastBigImageWebView";

    private Context mContext;
    private HellaBannerView vastWebView;
    private IClickListener mListener;

    public VastBigImageWebView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VastBigImageWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VastBigImageWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VastBigImageWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    public void renderWebView(AdData adData, String vastAdm, String source, IClickListener listener) {
        renderWebView(adData, vastAdm, source, listener, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
    }

    /**
     * Each call creates and adds a new banner view and points the field at it. Any exception is
     * logged and nothing is rethrown.
     */
    public void renderWebView(AdData adData, String vastAdm, String source, IClickListener listener, int width, int height) {
        try {
            mListener = listener;
            vastWebView = new HellaBannerView(mContext);
            vastWebView.setWidthHeight(width, height);
            vastWebView.registerBannerJSBridge(vastWebView);
            vastWebView.enableWebView();
            addView(vastWebView);
            loadDataWithUrl(adData, vastAdm, source);
        } catch (Exception e) {
            Logger.w(TAG, "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    private void loadDataWithUrl(AdData adData, String vastAdm, String source) {
        // The client listener is set before loading so clicks are captured from the first page.
        // Only onClickOpen leads to a click callback; onPageFinished just logs. The HTML is loaded
        // with the context from ContextUtils rather than mContext.
        vastWebView.setOnWebViewClientListener(adData, new HellaBannerView.WebViewClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d(TAG, "onPageFinished: " + url);
            }

            @Override
            public void onClickOpen(String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading url: " + url);
                invokeClick(url);
            }
        });
        vastWebView.loadWebViewWithHtml(ContextUtils.getContext(), adData, vastAdm);
    }

    private void invokeClick(String url) {
        if (mListener != null) {
            mListener.onAdClick(url);
        }
    }

    /**
     * Ends the session, blanks the page, clears history, stops loading and detaches both clients
     * before destroy, then nulls the field. Because the field is nulled, a second call skips the
     * teardown.
     */
    public void destroyWebView() {
        if (vastWebView != null) {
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

    public interface IClickListener {

        void onAdClick(String clickUrl);
    }

}

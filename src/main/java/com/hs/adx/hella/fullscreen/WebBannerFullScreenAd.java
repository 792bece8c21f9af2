/*
 * Shows an HTML banner creative as a one-section full-screen ad. loadWebFullScreenAd runs first.
 * It builds and sizes the banner web view from BannerData, registers its JS bridge and loads the
 * HTML snippet, reporting back through WebViewLoadListener. initView then inflates the layout,
 * wires the close button and extra-info text, and moves that same web view into the layout's
 * frame. During a countdown the close button is hidden, and it is shown again when the countdown
 * finishes. onDestroy ends the session and releases the web view.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.BannerData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

public class WebBannerFullScreenAd extends AbsBaseFullScreenAd {
    private ImageView mCloseImg;
    /**
     * Created in loadWebFullScreenAd, attached to the layout in initWebController and released in
     * onDestroy. initView therefore needs a completed loadWebFullScreenAd call first.
     */
    private HellaBannerView mWebView;

    private static final String TAG = "HS.Full.WebView";
    /**
     * Gets onWebViewFailed with code 1004 when there is no HTML snippet. Gets onWebViewLoaded when
     * the page finishes loading.
     */
    public interface WebViewLoadListener {
        void onWebViewLoaded();
        void onWebViewFailed(AdError adError);
    }

    @Override
    public int getTotalSection() {
        // A single section, which matches setPageIndex(1) in initView and setSectionOneDuration on
        // close.
        return 1;
    }

    @Override
    public int getLayoutView() {
        return R.layout.hs_full_screen_webview_banner_layout;
    }

    @Override
    public View initView(Context context, @Nullable MraidWebView mraidWebView) {
        Logger.d(TAG,"#initView");

        // Without ad or banner data no view is built, and the caller receives null.
        if (getAdData() == null || getAdData().getBannerData() == null) {
            return null;
        }

        View adController = View.inflate(context, getLayoutView(), null);
        ScreenUtils.setTopMargin(adController);

        FrameLayout webRootView = adController.findViewById(R.id.webview_frame);

        initCloseView(adController);
        initExtraInfo(adController);

        initWebController(context, webRootView);
        AdCloseEventHelper.setPageIndex(1);
        return adController;
    }

    private void initExtraInfo(View rootView) {
        TextView mExtraInfoTV = rootView.findViewById(R.id.ad_extra_info_txt);
        // An empty or null extra info leaves the text view's layout default in place.
        if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
            mExtraInfoTV.setText(mAdData.getExtInfo());
        }
    }


    private void initCloseView(View adController) {
        mCloseImg = adController.findViewById(R.id.iv_close);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section duration is recorded before the close is performed, so it is
                // captured while the ad is still open.
                AdCloseEventHelper.setSectionOneDuration();
                performCloseClick();
            }
        });

    }

    private void initWebController(Context context, ViewGroup rootView) {
        BannerData bannerData = mAdData.getBannerData();
        if (bannerData != null) {
            int bannerWidth = ScreenUtils.dp2px(bannerData.getWidth());
            int bannerHeight = ScreenUtils.dp2px(bannerData.getHeight());
            Logger.d(TAG,"width=" + bannerWidth + ",height=" + bannerHeight);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            lp.gravity = Gravity.CENTER;
            // A View can have only one parent, and addView throws IllegalStateException if it
            // still has one. So the web view is detached from any earlier parent first, which lets
            // initView run more than once.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            // Index 0 puts the web view beneath any other children of webview_frame. It is
            // centered at the banner's pixel size rather than filling the frame.
            rootView.addView(mWebView, 0, lp);
        }
    }


    public void loadWebFullScreenAd(Context context, @NonNull final WebViewLoadListener webViewListener) {
        Logger.d(TAG, "#loadWebFullScreenAd ");
        BannerData bannerData = getAdData().getBannerData();
        String htmlSnippet = null;
        if (bannerData != null) {
            htmlSnippet = bannerData.getHtmlSnippet();
        }
        // A null bannerData leaves htmlSnippet null, and that also fails here. Past this check
        // bannerData is known to be non-null.
        if (TextUtils.isEmpty(htmlSnippet)) {
            webViewListener.onWebViewFailed(new AdError(1004, "No html snippet Data"));
            return;
        }
        if (Logger.isDebugging()) {
            Logger.d(TAG, "#loadWebFullScreenAd htmlData=" + htmlSnippet);
        }

        mWebView = new HellaBannerView(context);
        int bannerWidth = ScreenUtils.dp2px(bannerData.getWidth());
        int bannerHeight = ScreenUtils.dp2px(bannerData.getHeight());
        // These are the same pixel dimensions that initWebController later uses for the layout
        // params.
        mWebView.setWidthHeight(bannerWidth, bannerHeight);

        mWebView.registerBannerJSBridge(mWebView);
        mWebView.enableWebView();
        loadWebData(htmlSnippet, webViewListener);
    }

    private void loadWebData(String htmlSnippet, @NonNull final WebViewLoadListener webViewListener) {
        // The client listener is set before loadWebViewWithHtml so that the page-finished callback
        // can reach the caller. Clicks inside the page are forwarded with their link to
        // performFullScreenWebBannerAdClick.
        mWebView.setOnWebViewClientListener(mAdData, new HellaBannerView.WebViewClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webViewListener.onWebViewLoaded();
            }

            @Override
            public void onClickOpen(String clickLink) {
                performFullScreenWebBannerAdClick(clickLink);
            }
        });

        mWebView.loadWebViewWithHtml(mWebView.getContext(), mAdData, htmlSnippet);

    }

    @Override
    public void onResume() {
        Logger.d(TAG,"onresume");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void countDownStart(String remainSeconds) {
        // The close button stays hidden while the countdown runs. The remaining-seconds text is
        // not used.
        if (mCloseImg != null) {
            mCloseImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void countDownOnTick(String secondReset) {

    }

    @Override
    public void countDownFinish() {
        // The close duration is recorded when the countdown ends, just before the close button
        // becomes visible.
        AdCloseEventHelper.setCloseDuration();
        if (mCloseImg != null) {
            mCloseImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The session is finished before the view is destroyed. Nulling both fields makes a
            // second onDestroy do nothing.
            mWebView.finishAdxSession();
            mWebView.destroy();
            mWebView = null;
        }
        mCloseImg = null;
    }

}

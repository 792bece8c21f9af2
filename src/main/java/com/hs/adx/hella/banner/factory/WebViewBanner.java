/*
 * Renders an HTML banner in a HellaBannerView sized either as a regular banner or for the 728x90
 * format, adds it centred in the AdView and loads the HTML snippet into it. When the page
 * finishes, success is reported, the view's size is stored in dp, and a delayed task either asks
 * the page's JS bridge for its content width (big format, which the width listener turns into
 * show-size stats) or scrolls a tall regular banner. Presses record position, count and time; link
 * clicks from the page report ad clicks with the time since the last press.
 */
package com.hs.adx.hella.banner.factory;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.AdView;
import com.hs.adx.hella.banner.BannerMraidBridge;
import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.BannerData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

/**
 * WebView的Banner view
 */
public class WebViewBanner extends BaseHellaBanner {
    private static final String TAG = "Hella.Banner.Web";
    /**
     * Only an ad of exactly 728x90 counts as big; every other size is treated as a regular banner.
     */
    private static final int BIG_BANNER_WIDTH = 728;
    private static final int BIG_BANNER_HEIGHT = 90;
    private HellaBannerView mHellaBannerView;
    /**
     * When true, a big banner keeps the default 320x50 dp size instead of stretching to the screen
     * width.
     */
    private boolean mIsCustomBanner;
    private int clickX, clickY;
    /**
     * Page content height read in the delayed task; the width callback reads it, so it is 0 until
     * that task has run.
     */
    private int mWebViewContentHeight;
    /**
     * Measured view size in dp after the page finishes; local variables of the same name in
     * loadBannerDataWithWebView hold pixel sizes instead.
     */
    private int webViewWidth, webViewHeight;
    private int mClickCount, mAdClickCount;
    private long mLastClickTS;

    @Override
    public void loadBanner(Context context, AdSize adSize, AdView adView, boolean isCustomBanner) {
        Logger.d(TAG, "#loadBanner");

        if (mAdData == null) {
            Logger.d(TAG, "#loadBanner : no adData");
            if (getAdListener() != null) {
                getAdListener().onAdBannerFailed(AdError.DIS_CONDITION_ERROR);
            }
            return;
        }

        mIsCustomBanner = isCustomBanner;
        loadWebView(context, adSize, adView);
    }

    private void loadWebView(Context context, AdSize adSize, AdView adView) {
        BannerData bannerData = mAdData.getBannerData();
        // An unloaded ad or missing banner data fails with code 2001 before any view is made.
        if (!mAdData.isLoaded() || bannerData == null) {
            Logger.d(TAG, "#loadWebView: ", "Ad not loaded.");
            if (getAdListener() != null) {
                getAdListener().onAdBannerFailed(new AdError(2001, "ad not loaded."));
            }
            return;
        }

        String htmlData = bannerData.getHtmlSnippet();
        if (Logger.isDebugging()) {
            Logger.d(TAG, "load html data: " + htmlData);
        }
        // An empty snippet fails with code 1004.
        if (TextUtils.isEmpty(htmlData)) {
            if (getAdListener() != null) {
                getAdListener().onAdBannerFailed(new AdError(1004, "banner response data is null."));
            }
            return;
        }
        loadBannerDataWithWebView(context, htmlData, adView, adSize, bannerData);
    }

    private void loadBannerDataWithWebView(Context context, String htmlData, AdView adView, AdSize adSize, @NonNull BannerData bannerData) {
        int realWidth = bannerData.getWidth();
        int realHeight = bannerData.getHeight();
        //小尺寸小于728*90的普通大小banner
        boolean isNormalBanner = !(realWidth == BIG_BANNER_WIDTH && realHeight == BIG_BANNER_HEIGHT);

        mHellaBannerView = new HellaBannerView(context);

        // Default size is 320x50 dp; for a big, non-custom banner it becomes the full screen width
        // with the 728:90 ratio, e.g. 1080 px gives 1080*90/728 = 133 px high.
        int webViewWidth = ScreenUtils.dp2px(320);
        int webViewHeight = ScreenUtils.dp2px(50);
        if (!isNormalBanner) {
            if (!mIsCustomBanner) {
                webViewWidth = ScreenUtils.getScreenWidth(context);
                webViewHeight = (webViewWidth * BIG_BANNER_HEIGHT / BIG_BANNER_WIDTH);
            }
        }
        mHellaBannerView.setWidthHeight(webViewWidth, webViewHeight);
        // The bridge calls this when the page reports its width; stats are sent only for big
        // banners and use the dp fields stored after the page finished.
        mHellaBannerView.registerBannerJSBridge(mHellaBannerView, new BannerMraidBridge.BannerGetWidthListener() {
            @Override
            public void onGetContentWidth(int contentWidth) {
                if (!isNormalBanner) {
                    AdFunnelStats.collectAdShowSize(mAdData, BIG_BANNER_WIDTH, BIG_BANNER_HEIGHT,
                            WebViewBanner.this.webViewWidth, WebViewBanner.this.webViewHeight, contentWidth, mWebViewContentHeight);
                }
            }
        });
        mHellaBannerView.enableWebView();

        mHellaBannerView.setOnWebViewClientListener(mAdData, new HellaBannerView.WebViewClientListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    if (getAdListener() != null) {
                        getAdListener().onAdBannerSuccess(mHellaBannerView);
                    }
                    // View size is converted back to dp for the stats.
                    WebViewBanner.this.webViewWidth = ScreenUtils.px2dp(mHellaBannerView.getWidth());
                    WebViewBanner.this.webViewHeight = ScreenUtils.px2dp(mHellaBannerView.getHeight());

                    if (isNormalBanner) {
                        // Regular banners are checked after 800 ms, big ones after 3000 ms.
                        checkAutoScrollBannerView(800, isNormalBanner);
                    } else {
                        checkAutoScrollBannerView(3000, isNormalBanner);
                    }
                } catch (Exception exception) {
                    if (getAdListener() != null) {
                        getAdListener().onAdBannerFailed(AdError.INTERNAL_ERROR);
                    }
                }
            }

            @Override
            public void onClickOpen(String url) {
                // Pre-incremented, so the first click reports 1; the duration is -1 if no press
                // was seen.
                mAdClickCount++;
                performBannerAdClick(url, mAdClickCount, clickX + "," + clickY,
                        (int) (mLastClickTS == 0 ? -1L : (System.currentTimeMillis() - mLastClickTS)),
                        "1");
            }
        });

        setBannerViewOnTouchListener();
        mHellaBannerView.finishSessionWhenDetached();
        // Clears earlier banners so a reload does not stack views.
        adView.removeAllViews();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
        lp.gravity = Gravity.CENTER;

        adView.addView(mHellaBannerView, lp);

        // The HTML loads only after the view is in the AdView with its size params.
        mHellaBannerView.loadWebViewWithHtml(context, mAdData, htmlData);
    }

    /**
     * 按下时记录点击坐标，并消费滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setBannerViewOnTouchListener() {
        // Returning true for ACTION_MOVE consumes drags so the page does not scroll by hand; down
        // and up events pass through.
        mHellaBannerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getX();
                clickY = (int) event.getY();
                mClickCount++;

                mLastClickTS = System.currentTimeMillis();

                AdFunnelStats.collectAdContainerClick(mAdData, clickX + "," + clickY, mClickCount);

                Logger.d(TAG, "onTouch " + clickX + "," + clickY + ",mClickCount=" + mClickCount);
            }
            return event.getAction() == MotionEvent.ACTION_MOVE;
        });
    }

    /**
     * After the delay it stores the view size in dp and the content height, then either asks the
     * page for its width or scrolls a tall regular banner.
     */
    private void checkAutoScrollBannerView(int delayMillis, boolean isNormalBanner) {
        mHellaBannerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebViewBanner.this.webViewWidth = ScreenUtils.px2dp(mHellaBannerView.getWidth());
                WebViewBanner.this.webViewHeight = ScreenUtils.px2dp(mHellaBannerView.getHeight());
                mWebViewContentHeight = mHellaBannerView.getContentHeight();

                if (!isNormalBanner) {
                    try {
                        // The page's answer arrives through the bridge's width listener; errors
                        // here are ignored.
                        mHellaBannerView.loadUrl("javascript:window.mraidJsBridge.getContentWidth(document.documentElement.scrollWidth);");
                    } catch (Exception e) {
                    }
                } else {
                    //普通尺寸webview，内容高度超过55dp时自动向下滚动
                    if (mWebViewContentHeight > 55) {
                        // Scrolls down by the content height minus 50 in dp over 4.3 seconds, e.g.
                        // content 80 gives 30 dp, or 60 px at density 2.
                        ObjectAnimator animator = ObjectAnimator.ofInt(mHellaBannerView, "scrollY", new int[]{
                                mHellaBannerView.getScrollY(),
                                mHellaBannerView.getScrollY() + ScreenUtils.dp2px(mWebViewContentHeight - 50)
                        });
                        animator.setDuration(4300);
                        animator.start();
                    }
                }
            }
        }, delayMillis);
    }
}

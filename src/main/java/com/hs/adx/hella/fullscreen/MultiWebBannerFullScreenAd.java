/*
 * Shows two HTML banner ads stacked on one full-screen page, with the first ad of a list in the
 * top frame and the second in the bottom frame. Call setAdDataListAndListener first, then
 * loadWebFullScreenAd, then initView. loadWebFullScreenAd builds both web views and reports
 * through WebViewLoadListener once both pages finish, or at once if either snippet is missing.
 * initView then places those already built views into the layout. A click in either view goes to
 * the base class's web-banner click handling, the close button stays hidden while the countdown
 * runs, and onDestroy ends both web sessions.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.BannerData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 适配多section的全屏的Web广告
 */
public class MultiWebBannerFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "MultiWebBannerFullScreenAd";
    private List<AdData> mAdList;
    private HellaBannerView mWebViewBottom;
    private HellaBannerView mWebViewTop;
    private FrameLayout mTopFrame;
    private LinearLayout webViewRootLin;
    private FrameLayout mBottomFrame;
    private ImageView mCloseImg;
    private AdData mTopAdData;
    private AdData mBottomAdData;
    /**
     * Counts web views whose page has finished loading, at most once per web view.
     */
    private final AtomicInteger finishedCount = new AtomicInteger();
    /**
     * Set once the loaded callback has fired, so that it fires only once.
     */
    private final AtomicBoolean mAllWebViewLoaded = new AtomicBoolean(false);


    /**
     * 加载完成的回调
     */
    public interface WebViewLoadListener {
        void onWebViewLoaded();

        void onWebViewFailed(AdError adError);
    }

    /**
     * 设置相关数据和注册回调
     */
    public void setAdDataListAndListener(List<AdData> adDataList, FullScreenAdListener fullScreenAdListener) {
        // Needs at least two entries: index 0 becomes the top ad and index 1 the bottom ad, and a
        // shorter list makes List.get throw IndexOutOfBoundsException. Extra entries are kept in
        // mAdList but never displayed. Only the top ad is passed to setAdDataAndListener.
        this.mAdList = adDataList;
        this.mTopAdData = adDataList.get(0);
        this.mBottomAdData = adDataList.get(1);
        setAdDataAndListener(mTopAdData, fullScreenAdListener);
    }

    public List<AdData> getAdList() {
        return mAdList;
    }


    @Override
    public int getLayoutView() {
        return R.layout.hs_multi_full_screen_webview_banner_layout;
    }

    @Override
    public View initView(Context context, @Nullable final MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView");
        View rootView = View.inflate(context, getLayoutView(), null);
        ScreenUtils.setTopMargin(rootView);
        //top
        mTopFrame = rootView.findViewById(R.id.top_frame);
        webViewRootLin = rootView.findViewById(R.id.webView_root_line);
        //bottom
        mBottomFrame = rootView.findViewById(R.id.bottom_frame);
        //初始化构造view
        initCloseView(rootView);
        initExtraInfo(rootView);
        //根据状态栏高度修改webView
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // The existing layout params are changed in place, leaving the status-bar height plus 5
        // pixels above and below the banner column; a 72-pixel status bar gives 77-pixel margins.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) webViewRootLin.getLayoutParams();
        mlp.topMargin = statusBarHeight + 5;
        mlp.bottomMargin = statusBarHeight + 5;
        // Relies on loadWebFullScreenAd having already created mWebViewTop and mWebViewBottom;
        // position 1 is the top slot and 2 the bottom slot.
        initWebController(this.mTopAdData, mTopFrame, this.mWebViewTop, 1);
        initWebController(this.mBottomAdData, mBottomFrame, this.mWebViewBottom, 2);
        //展示关闭
        AdCloseEventHelper.setPageIndex(1);
        return rootView;
    }

    /**
     * 展示ExtraInfo，隐私入口
     */
    private void initExtraInfo(View rootView) {
        TextView extraInfoTxt = rootView.findViewById(R.id.ad_extra_info_txt);
        // The extra info comes only from the top ad; if it is empty, the text view keeps the text
        // the layout gave it.
        String extraInfo = this.mTopAdData.getExtInfo();
        if (!TextUtils.isEmpty(extraInfo)) {
            extraInfoTxt.setText(extraInfo);
        }
    }

    /**
     * 设置关闭按钮状态
     */
    private void initCloseView(View rootView) {
        mCloseImg = rootView.findViewById(R.id.iv_close);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the section duration before the base close handling runs.
                AdCloseEventHelper.setSectionOneDuration();
                performCloseClick();
            }
        });
    }

    /**
     * 根据角度和位置展示Banner的大小
     */
    private void initWebController(AdData adData, FrameLayout frameLayout, HellaBannerView webView, int position) {
        // Without banner data nothing is added to the frame, so that slot stays empty.
        BannerData bannerData = adData.getBannerData();
        if (null != bannerData) {
            int bannerWidth = ScreenUtils.dp2px(bannerData.getWidth());
            int bannerHeight = ScreenUtils.dp2px(bannerData.getHeight());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            // The top banner is pinned to the bottom of its frame and the bottom banner to the top
            // of its frame, so the two meet near the middle of the screen.
            if (position == 1) {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the view is detached first.
            if (null != webView.getParent()) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Index 0 puts the banner beneath any other children of the frame in drawing order.
            frameLayout.addView(webView, 0, lp);
        }
    }

    public void loadWebFullScreenAd(Context context, @NonNull WebViewLoadListener webViewLoadListener) {
        Logger.d(TAG,"#loadMultiWebFullScreenAd ");
        BannerData topBannerData = mTopAdData.getBannerData();
        BannerData bottomBannerData = mBottomAdData.getBannerData();
        String topHtmlData = null;
        if (null != topBannerData) {
            topHtmlData = topBannerData.getHtmlSnippet();
        }
        String bottomHtmlData = null;
        if (null != bottomBannerData) {
            bottomHtmlData = bottomBannerData.getHtmlSnippet();
        }
        // Both banners must have non-empty HTML. Missing banner data or an empty snippet on either
        // side fails the whole load with error 1004 before any web view is created.
        if (TextUtils.isEmpty(topHtmlData) || TextUtils.isEmpty(bottomHtmlData)) {
            AdError adError = new AdError(1004, "No html snippet Data");
            webViewLoadListener.onWebViewFailed(adError);
            return;
        }
        if (Logger.isDebugging()) {
            Logger.d(TAG, "#loadMultiWebFullScreenAd topHtmlData=" + topHtmlData + ",bottomHtmlData=" + bottomHtmlData);
        }
        this.mWebViewTop = new HellaBannerView(context);
        this.mWebViewBottom = new HellaBannerView(context);
        //top webView部分
        int topWidth = ScreenUtils.dp2px(topBannerData.getWidth());
        int topHeight = ScreenUtils.dp2px(topBannerData.getHeight());
        mWebViewTop.setWidthHeight(topWidth, topHeight);
        //bottom webView部分
        int bottomWidth = ScreenUtils.dp2px(bottomBannerData.getWidth());
        int bottomHeight = ScreenUtils.dp2px(bottomBannerData.getHeight());
        mWebViewBottom.setWidthHeight(bottomWidth, bottomHeight);
        //注册bridge
        mWebViewTop.registerBannerJSBridge(mWebViewTop);
        mWebViewBottom.registerBannerJSBridge(mWebViewBottom);
        mWebViewTop.enableWebView();
        mWebViewBottom.enableWebView();
        //加载数据
        loadWebData(mWebViewTop, topHtmlData, mTopAdData, webViewLoadListener);
        loadWebData(mWebViewBottom, bottomHtmlData, mBottomAdData, webViewLoadListener);
    }


    private void loadWebData(HellaBannerView hellaBannerView, String htmlData, AdData adData, @NonNull WebViewLoadListener webViewLoadListener) {
        // Per-view flag, so a view that reports page finished more than once is counted only once.
        final AtomicBoolean pageFinished = new AtomicBoolean(false);
        hellaBannerView.setOnWebViewClientListener(adData, new HellaBannerView.WebViewClientListener() {
            // Example: top finishes, top finishes again, then bottom finishes. The count goes to
            // 1, stays at 1, then reaches 2, and onWebViewLoaded fires only on the bottom's event.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 所有WebView加载完成后只回调一次
                if (pageFinished.compareAndSet(false, true) && (finishedCount.incrementAndGet() == 2)
                        && mAllWebViewLoaded.compareAndSet(false, true)) {
                    webViewLoadListener.onWebViewLoaded();
                }
            }

            @Override
            public void onClickOpen(String url) {
                Logger.d(TAG,"onClickOpen dspName =" + adData.getNetworkName());
                // Points the shared mAdData at the ad of the clicked view before the click is
                // performed, so mAdData holds the bottom ad after a bottom-banner click and stays
                // on it afterwards.
                mAdData = adData;
                performFullScreenWebBannerAdClick(url);
            }
        });
        // The listener is attached before loading starts, so the page-finished event is not
        // missed.
        hellaBannerView.loadWebViewWithHtml(hellaBannerView.getContext(), adData, htmlData);
    }

    @Override
    public void countDownStart(String totalTime) {
        //首次计时开始则隐藏关闭按钮，等待播放完成之后再展示关闭按钮
        if (null != mCloseImg) {
            // The close button is hidden while the countdown runs and shown again in
            // countDownFinish; the null checks cover calls made before initView or after
            // onDestroy.
            mCloseImg.setVisibility(View.GONE);
        }
    }


    @Override
    public void countDownOnTick(String tickTime) {
    }

    @Override
    public void countDownFinish() {
        AdCloseEventHelper.setCloseDuration();
        if (null != mCloseImg) {
            //播放完成之后展示关闭按钮
            mCloseImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getTotalSection() {
        return 1;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Each web view ends its session before it is destroyed, and the field is then cleared so
        // that a second onDestroy skips it.
        if (null != mWebViewTop) {
            mWebViewTop.finishAdxSession();
            mWebViewTop.destroy();
            mWebViewTop = null;
        }
        if (null != mWebViewBottom) {
            mWebViewBottom.finishAdxSession();
            mWebViewBottom.destroy();
            mWebViewBottom = null;
        }
        mCloseImg = null;
    }
}

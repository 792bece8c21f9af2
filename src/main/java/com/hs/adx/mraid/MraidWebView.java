/*
 * Hosts MRAID playable ad creatives in a WebView with JavaScript and DOM storage enabled, a black
 * background and no HTTP cache. After construction, callers set the client listener and then call
 * registerJSBridge. That call exposes a MraidBridge to page scripts and, only if a listener is
 * already set, installs a WebViewClient that forwards page-finished and error events. Bridge
 * callbacks drive the rest: game-ready pushes the volume into the page through injected script,
 * game-start starts a one-second main-thread timer that reports progress milestones, and game-end
 * notifies the game status listener. loadUrlWithData chooses between a cached copy, an offline
 * copy and the network URL.
 */
package com.hs.adx.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hs.ads.R;
import com.hs.adx.common.source.dl.SourceCacheUtils;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.log.Logger;

import java.io.File;

public class MraidWebView extends WebView {
    private static final String TAG = "MraidWebView";
    private Context mContext;
    /**
     * Must be set before registerJSBridge, because the WebViewClient is only installed when this
     * is non-null at that moment.
     */
    private MraidWebViewClientListener mListener;
    private OnGameStatusListener mGameStatusListener;
    /**
     * Set by registerJSBridge; used for progress stats and, in loadUrlWithData, to decide whether
     * an asset URL loads directly.
     */
    private AdData mAdData;

    /**
     * Receives the page-finished and error events forwarded by the client installed in
     * registerJSBridge; the request-based error overload is the one delivered from API 23 on.
     */
    public interface MraidWebViewClientListener {

        void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

        @TargetApi(Build.VERSION_CODES.M)
        void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

        void onReceivedError(@NonNull WebView webView, int errorCode, @NonNull String description,
                             @NonNull String failingUrl);

        void onPageFinished(@NonNull WebView webView, @NonNull String url);

    }

    public MraidWebView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MraidWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MraidWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors so the settings and background apply however the view is
     * created or inflated.
     */
    private void initView(Context context) {
        mContext = context;
        enableJavascriptCaching();
        restrictDeviceContentAccess();
        setBackgroundColor(context.getResources().getColor(R.color.hs_black));
    }

    public void setMraidWebViewClientListener(MraidWebViewClientListener listener) {
        mListener = listener;
    }

    public void setGameStatusListener(OnGameStatusListener gameStatusListener) {
        mGameStatusListener = gameStatusListener;
    }

    public interface OnGameStatusListener {
        void gameEnd();
    }

    /**
     * Builds a new bridge on each call. The client listener must already be set, or no
     * WebViewClient is installed. Any exception is logged and swallowed, leaving the view with
     * whatever was set up before the failure.
     */
    public void registerJSBridge(AdData adData) {
        try {
            mAdData = adData;
            mMraidBridge = new MraidBridge(mContext, adData, new MraidBridge.IMraidCallJSListener() {
                @Override
                public void onGameReadyNotifySound() {
                    notifyGameSoundState(adData);
                }

                @Override
                public void onGameStart() {
                    startRecordTime();
                }

                @Override
                public void onGameEnd() {
                    if (mGameStatusListener != null) {
                        mGameStatusListener.gameEnd();
                    }
                }
            });
            // Page scripts reach the bridge under the global name mraidJsBridge.
            addJavascriptInterface(mMraidBridge, "mraidJsBridge");
            if (mListener != null) {
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Logger.d(TAG, "onPageStarted url: " + url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                        Logger.d(TAG, "shouldOverrideUrlLoading: " + url);
                        // Returning false lets the WebView load every navigation itself instead of
                        // handing it to the app.
                        return false;
                    }

                    @Override
                    public void onPageFinished(@NonNull WebView view, @NonNull String url) {
                        Logger.d(TAG, "onPageFinished: " + url);
                        if (mListener != null) {
                            mListener.onPageFinished(view, url);
                        }
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView webView, int errorCode, @NonNull String description,
                                                @NonNull String failingUrl) {
                        Logger.d(TAG, "onReceivedError: " + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        if (mListener != null) {
                            mListener.onReceivedError(webView, errorCode, description, failingUrl);
                        }
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onReceivedError(WebView webView, WebResourceRequest request,
                                                WebResourceError error) {
                        Logger.d(TAG, "onReceivedError: " + error.getDescription() + ",error= " + error.getErrorCode() + ",request=" + request.getUrl() + "," + request.getMethod().toString());
                        super.onReceivedError(webView, request, error);
                        if (mListener != null) {
                            mListener.onReceivedError(webView, request, error);
                        }
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public boolean onRenderProcessGone(@Nullable WebView webView,
                                                       @Nullable RenderProcessGoneDetail renderProcessGoneDetail) {
                        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
                    }
                });
            }
        } catch (Exception e) {
            Logger.d(TAG, "registerJSBridge exception=" + e.getMessage());
        }
    }

    private void injectJsToWebView() {
        String jsCode = FileUtils.loadFileFromAssets(mContext, "mraid.js");
        Logger.d(TAG, "JavaScript injected jsCode=" + jsCode);
    }

    public interface IPlayableViewClickListener {
        void onClick();
    }

    private MraidBridge mMraidBridge;

    /**
     * Does nothing if registerJSBridge has not created the bridge yet, so it must be called
     * afterwards; a null listener turns clicks into a no-op.
     */
    public void setOnPlayableAdClick(IPlayableViewClickListener listener) {
        if (mMraidBridge != null) {
            mMraidBridge.setOnMraidClickListener(new MraidBridge.IMraidClickListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    /**
     * Reaches the bridge only after registerJSBridge; earlier calls are dropped.
     */
    public void setPlayableEndType(int type) {
        if (mMraidBridge != null) {
            mMraidBridge.setPlayableGameToEndType(type);
        }
    }

    /**
     * Seconds counted since game start. It is never reset, so it carries across pause and resume.
     */
    private int pastTime;
    private Handler mHandler;
    private Runnable timerRunnable;
    /**
     * True while a tick is scheduled; it stops start and resume from posting a second chain of
     * ticks.
     */
    private volatile boolean isRunning = false;

    /**
     * Each tick adds one second. Ticks 15, 30 and 45 report progress 1, 2 and 3 and reschedule.
     * Tick 60 reports 4 and cancels, so counting stops after one minute. Because pastTime is not
     * reset, a restart after 60 hits the >=60 branch on its first tick (61) and cancels without
     * reporting.
     */
    private void startRecordTime() {
        mHandler = new Handler(Looper.getMainLooper());
        timerRunnable = () -> {
            pastTime++;
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#timeCount pastTime=" + pastTime);
            }
            // Report playable progress at 15s, 30s, 45s and 60s, then stop counting
            if (pastTime >= 60) {
                if (pastTime == 60) {
                    AdFunnelStats.collectPlayableAdProgress(mAdData, 4);
                }
                cancelCountTimeHandler();
            } else if (pastTime == 15) {
                uploadEventPlayProgress(1);
            } else if (pastTime == 30) {
                uploadEventPlayProgress(2);
            } else if (pastTime == 45) {
                uploadEventPlayProgress(3);
            } else {
                sendHandlerPostDelay();
            }
        };

        // mHandler was just created, so this only skips posting when a run is already in progress.
        if (mHandler != null && !isRunning) {
            sendHandlerPostDelay();
            isRunning = true;
        }
    }

    private void uploadEventPlayProgress(int progressType) {
        AdFunnelStats.collectPlayableAdProgress(mAdData, progressType);
        sendHandlerPostDelay();
    }

    /**
     * Does nothing after cancel, since cancel clears the handler.
     */
    private void sendHandlerPostDelay() {
        if (mHandler != null) {
            mHandler.postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * Clearing the handler also keeps onWebViewOnResume from restarting, since resume needs a
     * non-null handler.
     */
    public void cancelCountTimeHandler() {
        if (mHandler != null && timerRunnable != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isRunning = false;
    }

    public void onWebViewOnResume() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "onWebViewOnResume isRunning=" + isRunning + ", pastTime=" + pastTime);
        }
        // Restarts only a timer that was paused after at least one tick; pause keeps mHandler,
        // whereas cancel clears it.
        if (!isRunning && mHandler != null && pastTime > 0) {
            sendHandlerPostDelay();
            isRunning = true;
        }
    }

    public void onWebViewOnPause() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "onWebViewOnPause isRunning=" + isRunning + ", pastTime=" + pastTime);
        }
        // Removes the pending tick but keeps the handler and pastTime, so resume continues the
        // count from where it stopped.
        if (isRunning && mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
            isRunning = false;
        }
    }

    public void onWebViewDestroy() {
        cancelCountTimeHandler();
    }

    /**
     * Multi-section creatives are skipped. A mute value of 0 sends volume 0; any other value sends
     * 100.
     */
    private void notifyGameSoundState(AdData adData) {
        if (adData.getPlayableData() != null && !CreativeType.isMultiSection(adData)
                && !CreativeType.isAdxMultiSection(adData)) {
            int playableVolMute = adData.getPlayableData().getGameVolIsMute();
            this.invokeJsSetVolume(playableVolMute == 0 ? 0 : 100);
        }
    }

    public void invokeJsSetVolume(final int vol) {
        final String jsString = "mraid.emit('audioVolumeChange'," + vol + ")";
        // WebView methods must run on the UI thread, so calls made from other threads are posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            injectJavaScript(jsString);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    injectJavaScript(jsString);
                }
            });
        }
    }

    public void injectJavaScript(@NonNull String js) {

        Logger.d(TAG, "Injecting Javascript into MRAID WebView:\n\t" + js);

        try {
            // Loading a javascript: URL runs the snippet in the current page without navigating
            // away.
            this.loadUrl("javascript:" + js);
        } catch (Exception e) {
            Logger.d(TAG, "Injecting Javascript into MRAID WebView: e " + e);
        }
    }

    /**
     * LOAD_NO_CACHE makes the WebView fetch from the network instead of its HTTP cache; wide
     * viewport with overview mode fits the page width to the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavascriptCaching() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSaveFormData(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * File and content URLs can be loaded, but scripts in file pages cannot read other files or
     * other origins; mixed content follows the compatibility mode.
     */
    private void restrictDeviceContentAccess() {
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Null or empty URLs are ignored. Embedded cross ads with an android_asset URL load directly.
     * Otherwise the file name is the URL's hashCode plus .html (a hash of -12345 gives
     * -12345.html). That file is looked up first in the ads cache dir, then in the offline path,
     * and only if both are missing is the URL loaded from the network.
     */
    public void loadUrlWithData(String url) {
        Logger.d(TAG, "#loadUrlWithData url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (mAdData != null && mAdData.isEmbeddedCrossAd() && url.contains("android_asset")) {
                this.loadUrl(url);
            } else {
                String fileName = url.hashCode() + ".html";
                Logger.d(TAG, "#loadUrlWithData fileName=" + fileName);
                String cacheDirPath = SourceCacheUtils.getAdsCacheDir().getAbsolutePath();
                File adFile = new File(cacheDirPath, fileName);
                if (adFile.exists()) {
                    String fileUrl = "file://" + adFile.getAbsolutePath();
                    Logger.d(TAG, "#loadUrlWithData file exist=" + fileUrl);
                    this.loadUrl(fileUrl);
                } else {
                    File offlineFile = new File(SourceCacheUtils.getOfflinePath(), fileName);
                    if (offlineFile.exists()) {
                        //离线包
                        String fileUrl = "file://" + offlineFile.getAbsolutePath();
                        Logger.d(TAG, "#loadUrlWithOfflineData url=" + fileUrl);
                        this.loadUrl(fileUrl);
                    } else {
                        Logger.d(TAG, "#loadUrlWithData with net url=" + url);
                        this.loadUrl(url);
                    }
                }
            }
        } catch (Exception e) {
            // If resolving a cached copy throws, the original URL is loaded from the network.
            Logger.d(TAG, "#loadUrlWithData exception=" + e.getMessage());
            this.loadUrl(url);
        }
    }
}

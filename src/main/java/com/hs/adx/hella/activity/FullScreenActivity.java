/*
 * Shows a full-screen ad handed over by a static launcher, builds its view inside the activity
 * layout, and reports its show, close, touches and time on screen. startFullScreenActivity stores
 * the ad in ContextUtils under "full_screen_ad", and onCreate removes it there, so the ad object
 * never travels in the Intent. onCreate may load a preloaded MRAID web view for playable ads,
 * attaches the ad view, starts the skip countdown and a per-second counter, and fires the show
 * callbacks and trackers. The Handler-driven counter advances pastTime once a second while the
 * activity is resumed; onPause and onResume stop and restart it. Back presses are ignored unless
 * the countdown has finished or onCreate threw, and onDestroy reports dismissal and releases the
 * ad, the web view and the views.
 */
package com.hs.adx.hella.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.fullscreen.MultiWebBannerFullScreenAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.helper.AFHelper;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.mraid.InterWebViewPreloader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.mraid.RewardWebViewPreloader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.ViewUtils;
import com.hs.adx.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class FullScreenActivity extends FragmentActivity {

    private static final String TAG = "Hella.FullScreenActivity";
    /**
     * Taken from the ad in onCreate; stats and escape-info calls read it later.
     */
    private AdData mAdData;
    private AbsBaseFullScreenAd mFullScreenAd;
    private FullScreenAdListener mAdListener;
    private FrameLayout mRootLayout;
    /**
     * Created only for picture or banner material with a positive skip duration; otherwise it
     * stays null.
     */
    protected CountDownTimer mCountDownTimer;
    /**
     * Static, so one preloaded web view is shared by every instance; onDestroy destroys it and
     * clears the field.
     */
    private static MraidWebView mraidWebView = null;
    /**
     * Reset to false in each onCreate; when true, initView receives the preloaded web view.
     */
    private static boolean mIsPurePlayable;
    /**
     * Set only by the finish listener; while it is false, onPause saves escape info.
     */
    private boolean mHasClosedAd;
    private long mStartTime;

    /**
     * Stays true until the countdown finishes or onCreate throws, and onBackPressed ignores back
     * presses while it is true.
     */
    private boolean mInterceptBack = true;

    private Handler mHandler;
    /**
     * Seconds counted by timerRunnable while resumed; it is the value written into escape info and
     * progress events.
     */
    private int pastTime;
    private Runnable timerRunnable;
    /**
     * Counts every ACTION_DOWN on the window, not only touches on the ad view.
     */
    private int mClickCount;

    /**
     * True while timerRunnable is posted; it keeps a second chain of the runnable from being
     * posted, which would count each second twice.
     */
    private volatile boolean isRunning = false;

    /**
     * The ad must be stored before the launch, because onCreate reads it back from ContextUtils.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this activity.
     */
    public static void startFullScreenActivity(Context context, AbsBaseFullScreenAd fullScreenAd) {
        ContextUtils.add("full_screen_ad", fullScreenAd);
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityIfNotNull(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A null result means no ad was stored for this launch, and the show is reported as
            // failed.
            mFullScreenAd = (AbsBaseFullScreenAd) ContextUtils.remove("full_screen_ad");
            if (mFullScreenAd == null) {
                onShowFailed("UnSupport creative type");
                return;
            }
            mAdListener = mFullScreenAd.getAdListener();
            mAdData = mFullScreenAd.getAdData();
            if (mAdData == null) {
                onShowFailed("AdData is null.");
                return;
            }
            // Resets the close duration and the ad's click count so that they describe this show
            // only.
            AdCloseEventHelper.resetDuration();
            mFullScreenAd.resetAdClickCount();
            mStartTime = System.currentTimeMillis();
            // The seconds counter starts here, before the view is built.
            startRecordTime();

            mIsPurePlayable = false;
            try {
                // A web view is preloaded only for ads that are neither embedded cross nor offline
                // and that are pure playable or three-section with a playable first section. The
                // ad format then chooses between the interstitial and rewarded preloaders.
                if (
                        !mAdData.isEmbeddedCrossAd() && !mAdData.isOfflineAd()
                                && (MraidWebViewPreloadHelper.isPurePlayableAd(mAdData)
                                || MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(mAdData))) {
                    //预加载WebView
                    mIsPurePlayable = true;
                    AdFormat adFormat = mAdData.getFormat();
                    if (adFormat == AdFormat.INTERSTITIAL) {
                        mraidWebView = InterWebViewPreloader.getPreloadWebView();
                    } else if (adFormat == AdFormat.REWARDED_AD) {
                        mraidWebView = RewardWebViewPreloader.getPreloadWebView();
                    }
                    if (mraidWebView != null) {
                        String playableUrl = null;
                        if(MraidWebViewPreloadHelper.isPurePlayableAd(mAdData)){
                            playableUrl = mAdData.getPlayableData().getPlayableUrl();
                        }else if(MraidWebViewPreloadHelper.isThreeSectionFirstPlayableAd(mAdData)){
                            playableUrl = MraidWebViewPreloadHelper.getThreeSectionFirstPlayableAdUrl(mAdData);
                        }
                        Logger.d(TAG, "fullScreenActivity preload webView :playableUrl =" + playableUrl);
                        // An empty URL skips loading, but mIsPurePlayable stays true, so initView
                        // still receives the web view.
                        if (!TextUtils.isEmpty(playableUrl)) {
                            mraidWebView.loadUrlWithData(playableUrl);
                        }
                    }
                }
            } catch (Exception e) {
                // A preload failure is only logged, and onCreate continues with whatever
                // mIsPurePlayable and mraidWebView hold.
                Logger.d(TAG, "fullScreenActivity preload webView exception =" + e.getMessage());
            }

            setContentView(R.layout.hs_full_activity_layout);


            View fullScreenAdContainer;
            if (mIsPurePlayable) {
                fullScreenAdContainer = mFullScreenAd.initView(getApplicationContext(), mraidWebView);
            } else {
                fullScreenAdContainer = mFullScreenAd.initView(getApplicationContext());
            }

            // A null container means the ad could not build a view for its creative type.
            if (fullScreenAdContainer == null) {
                //未加载视图不支持此类型广告
                onShowFailed("FullScreenAd initView failed");
                return;
            }
            mRootLayout = findViewById(R.id.root);
            mRootLayout.addView(fullScreenAdContainer);
            // The countdown and the finish listener are set up only after the ad view is attached.
            initCountDown();
            initListener();
            // The show and revenue callbacks fire together on the main thread, while the trackers
            // run through TaskHelper.
            if (mAdListener != null) {
                mAdListener.onFullScreenAdShow(mAdData);
                mAdListener.onFullScreenAdRevenue(mAdData);
            }
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    statsShow();
                }
            });

            Logger.i(TAG, "Activity created");
            mFullScreenAd.setAdSectionCountForEscape();
        } catch (Exception e) {
            // Any exception clears back interception so the user can leave, then reports the
            // failure and finishes.
            mInterceptBack = false;
            onShowFailed(e.getMessage());
        }
    }

    /**
     * Only picture and banner material use this countdown. For example, a skip duration of 5
     * passes "5000" to countDownStart and starts a 5000 ms timer that ticks every 1000 ms. A
     * duration of 0 or less marks the countdown finished at once.
     */
    private void initCountDown() {
        int materialType = mAdData.getMaterialType();
        if (MaterialType.isPicture(materialType) || MaterialType.isBanner(materialType)) {
            final long closeDelayTime = getCloseDelayTime();
            if (closeDelayTime > 0) {
                mFullScreenAd.countDownStart(closeDelayTime * 1000 + "");
                Logger.d(TAG, "#setCountDownTime closeDelayTime=" + closeDelayTime);
                mCountDownTimer = new CountDown(closeDelayTime * 1000, 1000, this);
                startCountDown();
            } else {
                mFullScreenAd.countDownFinish();
            }
        }
    }

    /**
     * Seconds, which initCountDown multiplies by 1000; returns 0 when there is no ad data.
     */
    public long getCloseDelayTime() {
        return mAdData != null ? mAdData.getVideoSkipDuration() : 0;
    }

    public AbsBaseFullScreenAd getAd() {
        return mFullScreenAd;
    }

    public void initListener() {
        if (mFullScreenAd == null) {
            return;
        }
        // Elapsed time is truncated to whole seconds, so 12.7 s reports 12. Setting mHasClosedAd
        // before finish makes the onPause that follows skip the escape record.
        mFullScreenAd.setFinishListener(() -> {
            int pastTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            AdFunnelStats.collectAdClose(mAdData, pastTime);
            mHasClosedAd = true;
            finish();
        });


    }

    private void statsShow() {
        // For a multi-banner ad, every cached ad gets its impression trackers, but only the first
        // gets the funnel show event. An empty or null list reports nothing.
        if (mFullScreenAd instanceof MultiWebBannerFullScreenAd) {
            List<AdData> cacheList = ((MultiWebBannerFullScreenAd) mFullScreenAd).getAdList();
            if (cacheList != null && !cacheList.isEmpty()) {
                for (AdData adData : cacheList) {
                    uploadShowTracker(adData);
                }
                stateShowEvent(cacheList.get(0));
            }
        } else {
            uploadShowTracker(mAdData);
            stateShowEvent(mAdData);
        }
    }

    private void uploadShowTracker(AdData adData) {
        // Cross ads without the MMP attribute also get an AFHelper impression.
        if (adData.isCrossAd() && !adData.isMmpAttr()) {
            AFHelper.reportAFImpression(this, adData);
        }
        // Impression URLs are always reported; the adm and burl lists are reported only when they
        // are non-empty.
        TrackUrlsHelper.reportTrack(adData.getTrackImpUrls(), TrackType.SHOW, adData);
        if (adData.getAdmTrackImpUrls() != null && !adData.getAdmTrackImpUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getAdmTrackImpUrls(), TrackType.SHOW_ADM, adData);
        }
        if (adData.getBurlsTrackImpUrls() != null && !adData.getBurlsTrackImpUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getBurlsTrackImpUrls(), TrackType.SHOW_BURL, adData);
        }
    }

    private void stateShowEvent(AdData adData) {
        AdFunnelStats.collectAdShowSuccess(adData);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFullScreenAd != null) {
            mFullScreenAd.onPause();
        }
        HellaAdsSdk.setVideoActivityInForeground(false);
        onCountTimePause();
        Logger.d(TAG, "onPause mHasClosedAd=" + mHasClosedAd);
        // Leaving without closing saves escape JSON with the current pastTime. onResume and
        // onDestroy clear it by saving "".
        if (!mHasClosedAd) {
            AdCloseEventHelper.saveAdEscapeInfo(AdFunnelStats.generateEscapeJson(mAdData, pastTime));
        }
    }

    @Override
    public void onDestroy() {
        if (mAdListener != null) {
            mAdListener.onFullScreenAdDismiss(mAdData);
        }
        // Both timers stop before mFullScreenAd is nulled, because CountDown callbacks use that
        // field.
        cancelCountDown();
        onCountTimeDestroy();
        if (mFullScreenAd != null) {
            mFullScreenAd.onDestroy();
            mFullScreenAd.setFinishListener(null);
            mFullScreenAd = null;
        }
        // Destroys the shared static web view, so the next show must obtain a new one from a
        // preloader.
        if (mraidWebView != null) {
            mraidWebView.destroy();
            mraidWebView = null;
        }

        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
            mRootLayout = null;
        }
        // A normal destroy leaves no pending escape record.
        AdCloseEventHelper.saveAdEscapeInfo("");
        super.onDestroy();
    }

    private void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
            Logger.d(TAG, "#startCountDown");
        }
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Logger.d(TAG, "#cancelCountDown");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While interception is on, back does nothing. After that, the ad can consume the press
        // before the default handling finishes the activity.
        if (mInterceptBack) {
            return;
        }
        if (mFullScreenAd != null && mFullScreenAd.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The listener always receives DIS_CONDITION_ERROR, whatever the message; the message is only
     * logged.
     */
    private void onShowFailed(String msg) {
        Logger.w(TAG, "#onShowFailed() error msg:" + msg);
        if (mAdListener != null) {
            mAdListener.onFullScreenAdShowError(AdError.DIS_CONDITION_ERROR);
        }
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records raw screen coordinates of each touch-down, counts it and passes it to the ad.
        // The event is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取手指触摸屏幕的位置
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Logger.d(TAG, "dispatchTouchEvent 坐标: (" + x + ", " + y + ")");
            mClickCount++;
            AdFunnelStats.collectAdContainerClick(mAdData, x + "," + y, mClickCount);

            if (mFullScreenAd != null) {
                mFullScreenAd.setFullScreenOnTouchEvent(x, y);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The weak reference keeps a running timer from holding the activity after it is gone.
     */
    public static class CountDown extends CountDownTimer {

        private final WeakReference<FullScreenActivity> activityRef;

        public CountDown(long millisInFuture, long countDownInterval, FullScreenActivity activity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<FullScreenActivity>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds the remaining time down, so adding 1 keeps the display at or
            // above the true remainder. For example, 4300 ms left shows "5".
            String deTime = String.valueOf((int) (millisUntilFinished / 1000) + 1);
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.mFullScreenAd.countDownOnTick(deTime);
            }
        }

        @Override
        public void onFinish() {
            Logger.d(TAG, "#CountDownTimer onFinish");
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                // Back presses are allowed only from the point where the countdown ends.
                activity.mInterceptBack = false;
                activity.mFullScreenAd.countDownFinish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideVirtualButton();
        if (mFullScreenAd != null) {
            mFullScreenAd.onResume();
        }
        HellaAdsSdk.setVideoActivityInForeground(true);
        onCountTimeResume();
        // A positive click timestamp means the user clicked and then came back. Dwell time is the
        // number of whole seconds since the click, and the reset ensures it is counted once.
        if (mFullScreenAd != null && mFullScreenAd.getClickTimeStamp() > 0) {
            AdFunnelStats.collectAdDwellDuration(mAdData, (int) ((System.currentTimeMillis() - mFullScreenAd.getClickTimeStamp()) / 1000));
            mFullScreenAd.resetClickTimeStamp();
        }

        AdCloseEventHelper.saveAdEscapeInfo("");
    }


    private void hideVirtualButton() {
        ViewUtils.hideVirtualButton(getWindow());
    }

    /**
     * The runnable reposts itself every second, so it repeats until it is removed. Progress events
     * fire at exactly 3, 5, 10 and 30 seconds, once each, because pastTime only increases.
     */
    private void startRecordTime() {
        mHandler = new Handler(Looper.getMainLooper());
        timerRunnable = () -> {
            pastTime++;
            AdCloseEventHelper.setCurrentSecond(pastTime);
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#ad show timeCount pastTime=" + pastTime);
            }

            if (pastTime == 3) {
                uploadEventPlayProgress(3);
            } else if (pastTime == 5) {
                uploadEventPlayProgress(5);
            } else if (pastTime == 10) {
                uploadEventPlayProgress(10);
            } else if (pastTime == 30) {
                uploadEventPlayProgress(30);
            }

            sendHandlerPostDelay();
        };
        // The isRunning check stops a second post if this method runs again while the counter is
        // active.
        if (mHandler != null && !isRunning) {
            sendHandlerPostDelay();
            isRunning = true;
        }
    }

    private void uploadEventPlayProgress(int pastTime) {
        AdFunnelStats.collectAdPlayProgress(mAdData, pastTime);
    }

    private void sendHandlerPostDelay() {
        if (mHandler != null) {
            mHandler.postDelayed(timerRunnable, 1000);
        }
    }


    /**
     * Nulling the handler makes later onCountTimeResume and sendHandlerPostDelay calls do nothing.
     */
    public void cancelCountTimeHandler() {
        if (mHandler != null && timerRunnable != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isRunning = false;
    }

    public void onCountTimeResume() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "onCountTimeResume isRunning=" + isRunning + ", pastTime=" + pastTime);
        }
        // Restarts only when nothing is posted and at least one second has been counted; pastTime
        // keeps its value across the pause.
        if (!isRunning && mHandler != null && pastTime > 0) {
            sendHandlerPostDelay();
            isRunning = true;
        }
    }

    public void onCountTimePause() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "onCountTimePause isRunning=" + isRunning + ", pastTime=" + pastTime);
        }
        // Removes the pending runnable but keeps pastTime, so counting resumes from the same
        // second.
        if (isRunning && mHandler != null) {
            mHandler.removeCallbacks(timerRunnable);
            isRunning = false;
        }
    }


    public void onCountTimeDestroy() {
        cancelCountTimeHandler();
    }

    /**
     * A null intent returns without starting anything.
     */
    public static void startActivityIfNotNull(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return; context.startActivity(intent);
    }
}

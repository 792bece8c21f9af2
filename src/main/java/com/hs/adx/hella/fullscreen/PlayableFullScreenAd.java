/*
 * Runs a playable ad, an interactive HTML page in an MRAID web view, full-screen, with skip,
 * game-countdown, volume and extra-info overlays on top, and later replaces it with an end card.
 * initView inflates the layout and either attaches a web view passed in by the caller or loads the
 * page into the layout's own web view. It then sets up the overlays from the ad's playable data
 * and wires their listeners. A skip click (end type 1) or the end of the game countdown (end type
 * 2) leads to showEndCardView, which stops every timer, releases the web view and adds the end
 * card. For rewarded ads a separate timer grants the reward after a configured number of seconds,
 * and onDestroy cancels all pending timers.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.utils.PlayableSkipUtil;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.BaseEndCardView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayableFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "Hella.Full.Playable";
    /**
     * Created only for the rewarded format when the reward time is positive, so it may stay null;
     * cancelHandlerAndTimerTask cancels it and clears it.
     */
    private Timer rewardCountDownTimer;
    private FrameLayout mCountDownFrame;
    private ImageView mCountDownImage;
    private TextView playableCountdownText;
    private ImageView mIvSkip;

    /**
     * Set only when the skip button is shown with a positive delay; the runnable is kept so the
     * pending post can be removed before it fires.
     */
    private Handler mSKipHandler;
    private Runnable mSkipRunnable;
    //mute
    private ImageView mIvMuteSound;
    private ImageView mIvUnMuteSound;
    /**
     * Icon URLs read from the playable data; both icons are loaded up front, so the volume toggle
     * only has to flip visibility.
     */
    private String mMuteImgUrl;
    private String mUnMuteImgUrl;
    private FrameLayout playableVolumeFrame;
    private FrameLayout mLoadingFrame;
    private ProgressBar mLoadingProgress;
    /**
     * Runs only when the configured game countdown is positive; its finish opens the end card.
     */
    private CountDownTimer playableCountDownTimer;
    private TextView mExtInfoText;

    /**
     * Set in initView and cleared in onDestroy; the volume icon loaders read it.
     */
    private Context mContext;

    //mraid
    private MraidWebView mraidWebView;


    //end card
    private FrameLayout mEndCardFramelayout;
    private BaseEndCardView mEndCardView;
    /**
     * Set to true on the main thread at the moment the reward task grants the reward.
     */
    private boolean mHasRewarded;

    private FrameLayout mPreloadFramelayout;
    /**
     * Makes releasePreloadWebView run at most once; both showing the end card and the end card's
     * close click call it.
     */
    volatile boolean hasReleaseWebView;

    @Override
    public int getLayoutView() {
        return R.layout.hs_mraid_playable_view_layout;
    }

    /**
     * The base countdown callbacks do nothing here, because this ad drives its own timers.
     */
    @Override
    public void countDownStart(String countDownId) {
        //nothing
    }

    @Override
    public void countDownOnTick(String countDownId) {
        //nothing
    }

    @Override
    public void countDownFinish() {
        //nothing
    }

    @Override
    public int getTotalSection() {
        return 3;
    }

    /**
     * Returns null without inflating anything when there is no ad data. The preload frame and
     * loading views are looked up before initMaridWebView because that method writes to them, and
     * initListener comes last because it needs the skip and volume views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView inputWebView) {
        Logger.d(TAG, "#initView mraidWebView=" + inputWebView);
        mContext = context;
        if (mAdData == null) {
            return null;
        }
        View view = View.inflate(context, getLayoutView(), null);
        mPreloadFramelayout = view.findViewById(R.id.framelayout_webview);
        mLoadingProgress = view.findViewById(R.id.loading_progress);
        mLoadingFrame = view.findViewById(R.id.progress_container_frame);
        mraidWebView = inputWebView;
        initMaridWebView(view);
        mCountDownFrame = view.findViewById(R.id.playable_countdown_frame);
        mCountDownImage = view.findViewById(R.id.playable_countdown_img);
        playableCountdownText = view.findViewById(R.id.playable_countdown_text);
        mIvSkip = view.findViewById(R.id.playable_iv_skip);
        playableVolumeFrame = view.findViewById(R.id.playable_volume_frame);
        mIvMuteSound = view.findViewById(R.id.playable_volume_mute_img);
        mIvUnMuteSound = view.findViewById(R.id.playable_volume_unmute_img);
        mEndCardFramelayout = view.findViewById(R.id.end_card_frame);
        mExtInfoText = view.findViewById(R.id.ad_extra_info_txt);
        PlayableSkipUtil.setSkipViewTopMargin(view, mAdData);
        initViewWithData(context);
        ScreenUtils.setTopMargin(view);
        initListener(context);
        return view;
    }

    /**
     * With a web view passed in, it fills the preload frame and shows no loading spinner, since
     * nothing is loaded here. Otherwise the layout's web view shows the loading frame until the
     * page finishes or fails, then loads the playable URL. With missing ad data or playable data
     * it returns early, before the click listener is attached.
     */
    private void initMaridWebView(View view) {
        if (mAdData == null || mAdData.getPlayableData() == null) {
            Logger.w(TAG, "initMaridWebView mAdData is null or playableData is null");
            return;
        }
        Logger.w(TAG, "initMaridWebView mraidWebView=" + mraidWebView);
        Logger.w(TAG, "initMaridWebView preload mraidWebView=" + mraidWebView);
        if (mraidWebView != null) {
            mPreloadFramelayout.setVisibility(View.VISIBLE);
            mraidWebView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPreloadFramelayout.addView(mraidWebView, layoutParams);
        } else {
            mraidWebView = view.findViewById(R.id.mraid_webview);
            mraidWebView.setVisibility(View.VISIBLE);
            mLoadingFrame.setVisibility(View.VISIBLE);
            try {
                mraidWebView.setMraidWebViewClientListener(new MraidWebView.MraidWebViewClientListener() {
                    @Override
                    public void onPageFinished(@NonNull WebView view, @NonNull String url) {
                        hideLoadingAnima();
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                        hideLoadingAnima();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        hideLoadingAnima();
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        //do nothing
                    }
                });
                //注册html交互监听
                mraidWebView.registerJSBridge(mAdData);
                PlayableData playableData = mAdData.getPlayableData();
                if (!mAdData.isEmbeddedCrossAd()) {
                    mraidWebView.loadUrlWithData(playableData.getPlayableUrl());
                } else {
                    mraidWebView.loadUrlWithData("file:///android_asset/" + playableData.getPlayableUrl());
                }
            } catch (Exception e) {
                Logger.w(TAG, "initPlayableViewByData exception =" + e.getMessage());
            }
        }
        // Attached in both branches, so a click inside the game is reported either way; the last
        // argument is "1" when full-screen click is enabled and "0" otherwise.
        mraidWebView.setOnPlayableAdClick(new MraidWebView.IPlayableViewClickListener() {
            @Override
            public void onClick() {
                performFullScreenAdClick("game", getEndCardType(), "", "1", mAdData.isFullScreenClick() ? "1" : "0");
            }
        });
    }

    /**
     * Hides the loading frame and stops the spinner's animation when its drawable is Animatable;
     * any exception while stopping it is swallowed.
     */
    private void hideLoadingAnima() {
        mLoadingFrame.setVisibility(View.GONE);
        try {
            if (mLoadingProgress.getIndeterminateDrawable() instanceof Animatable) {
                ((Animatable) mLoadingProgress.getIndeterminateDrawable()).stop();
            }
        } catch (Exception ignored) {
            //ignored
        }
    }

    /**
     * One try block wraps every step. If one step throws, the later steps are skipped; for
     * example, an exception in showSkipView leaves the countdown and volume overlays unconfigured.
     */
    private void initViewWithData(Context context) {
        if (mAdData == null || mAdData.getPlayableData() == null) {
            return;
        }
        try {
            initRewardCountDown();
            PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null) {
                showSkipView(context, playableData);
                showCountDownView(context, playableData);
                showVolumeView(context, playableData);
            }
            if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
                mExtInfoText.setText(mAdData.getExtInfo());
            }

        } catch (Exception e) {
            Logger.w(TAG, "initPlayableViewByData exception =" + e.getMessage());
        }
    }

    /**
     * Applies only to the rewarded format with a positive reward time; a value of 15 schedules the
     * reward task 15000 ms after setup.
     */
    private void initRewardCountDown() {
        if (AdFormat.REWARDED_AD == getAdFormat()) {
            int rewardTime = mAdData.getRewardedMixPlay();
            Logger.d(TAG, "initRewardCountDown rewardTime=" + rewardTime);
            if (rewardTime > 0) {
                rewardCountDownTimer = new Timer();
                //设置延迟执行，单位是毫秒(ms)。
                rewardCountDownTimer.schedule(new RewardCountTimeTask(), rewardTime * 1000);
            }
        }
    }

    /**
     * TimerTask runs on the Timer's background thread, so it posts to the main looper before
     * setting the flag and calling performAdReward.
     */
    public class RewardCountTimeTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(() -> {
                Logger.d(TAG, "RewardCountTimeTask#" + "onAdRewarded");
                mHasRewarded = true;
                performAdReward();
            });
        }
    }

    /**
     * A mute value of 0 starts the toggle muted: the frame is selected and the mute icon is
     * visible. The selected state is what the click listener in initListener reads to decide the
     * next volume.
     */
    private void showVolumeView(Context context,PlayableData playableData) {
        if (playableData.isGameVolEnable()) {
            playableVolumeFrame.setVisibility(View.VISIBLE);
            int volume = playableData.getGameVolIsMute();
            mMuteImgUrl = playableData.getGameVolMuteIcon();
            mUnMuteImgUrl = playableData.getGameVolUnMuteIcon();
            showSoundMuteImgWithUrl();
            showSoundUnMuteImgWithUrl();
            if (volume == 0) {
                playableVolumeFrame.setSelected(true);
                mIvMuteSound.setVisibility(View.VISIBLE);
                mIvUnMuteSound.setVisibility(View.GONE);
            } else {
                playableVolumeFrame.setSelected(false);
                mIvMuteSound.setVisibility(View.GONE);
                mIvUnMuteSound.setVisibility(View.VISIBLE);
            }
        }else {
            playableVolumeFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 设置静音图片
     */
    private void showSoundMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundMuteImgWithUrl mMuteImgUrl=" + mMuteImgUrl);
        HsImageLoader.getInstance().loadUri(mContext, mMuteImgUrl, mIvMuteSound, R.drawable.icon_playable_mute);
    }

    /**
     * 设置打开声音图片
     */
    private void showSoundUnMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundUnMuteImgWithUrl mUnMuteImgUrl=" + mUnMuteImgUrl);
        HsImageLoader.getInstance().loadUri(mContext, mUnMuteImgUrl, mIvUnMuteSound, R.drawable.icon_playable_unmute);
    }

    /**
     * The timer runs whenever the time is positive, even with the icon hidden, so the end card
     * still appears on schedule. For example, 5 gives a 5000 ms timer with a tick every 1000 ms,
     * and the label starts at "5". If the icon is enabled but the time is zero or less, the
     * frame's visibility is left untouched.
     */
    private void showCountDownView(Context context,PlayableData playableData) {
        boolean isShowCountDownIcon = playableData.isShowGameCountDown();
        int countDownTime = playableData.getGameCountDownTime();
        Logger.d(TAG, "showCountDownView isShowCountDownIcon =" + isShowCountDownIcon + ",countDownTime= " + countDownTime);
        if (isShowCountDownIcon) {
            if(countDownTime> 0){
               mCountDownFrame.setVisibility(View.VISIBLE);
               playableCountdownText.setText(countDownTime+"");
                HsImageLoader.getInstance().loadUri(context,playableData.getGameCountDownIcon(),mCountDownImage,R.drawable.icon_playable_countdown);
            }
        } else {
            mCountDownFrame.setVisibility(View.GONE);
        }
        if(countDownTime> 0){
            playableCountDownTimer = new CountDownTimer(countDownTime * 1000L,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d(TAG, "showCountDownView onTick millisUntilFinished=" + millisUntilFinished);
                    if(isShowCountDownIcon){
                        // Integer division truncates, so 3998 ms shows "3"; a result of 0 is
                        // skipped, so the label never reads 0.
                        int toCountDownTime = (int) (millisUntilFinished / 1000);
                        if(toCountDownTime > 0){
                            playableCountdownText.setText(toCountDownTime+"");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "showCountDownView onFinish");
                    // Hides the frame even when it was never shown, then opens the end card with
                    // type 2.
                    mCountDownFrame.setVisibility(View.GONE);
                    // end type 2: countdown finished
                    showEndCardView(context,2);
                }
            };
            playableCountDownTimer.start();
        }
    }

    /**
     * The delay is configured in seconds. Under the new UI version, control-button data, when
     * present, replaces it with its own millisecond value; for example, a skip delay of 3 gives
     * 3000 ms, but a show_delay_ms of 1500 wins. A delay of zero or less renders the button at
     * once.
     */
    private void showSkipView(Context context,PlayableData playableData) {
        boolean isShowSkipIcon = playableData.isShowGameSkip();
        Logger.d(TAG, "#showSkipView isShowSkipIcon=" + isShowSkipIcon + ", gameSkipIcon = " + playableData.getGameSkipIcon());
        if (isShowSkipIcon) {
           long showDelay = playableData.getGameSkipDelay() * 1000L;
            if (UiVerUtil.isNewUiVersion(playableData)) {
                ControlBtnData controlBtnData = playableData.getGameControlBtnData();
                if (controlBtnData != null) {
                    showDelay = controlBtnData.show_delay_ms;
                }
            }
            if (showDelay > 0) {
                mSKipHandler = new Handler(Looper.getMainLooper());
                mSkipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        renderSkipImage(context,playableData);
                    }
                };
                mSKipHandler.postDelayed(mSkipRunnable, showDelay);
            } else {
                renderSkipImage(context,playableData);
            }
        } else {
            mIvSkip.setVisibility(View.GONE);
        }
    }

    /**
     * Embedded cross ads use the built-in double-arrow icon pinned to the right; the layout params
     * cast requires the skip view's parent to be a RelativeLayout.
     */
    private void renderSkipImage(Context context,PlayableData playableData) {
        if (mAdData.isEmbeddedCrossAd()) {
            mIvSkip.setVisibility(View.VISIBLE);
            mIvSkip.setImageResource(R.drawable.icon_skip_two_arrow);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvSkip.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mIvSkip.setLayoutParams(lp);
        } else {
            PlayableSkipUtil.renderSkipImage(context,mIvSkip,playableData);
        }

    }

    /**
     * A skip click opens the end card with type 1. On the volume frame, the selected state means
     * muted: clicking while muted sends volume 100 to the page and shows the unmute icon,
     * otherwise it sends 0.
     */
    private void initListener(Context context) {
        // end type 1: skip clicked
        mIvSkip.setOnClickListener(v -> showEndCardView(context,1));

        playableVolumeFrame.setOnClickListener(v -> {
            if (playableVolumeFrame.isSelected()) {
                mIvMuteSound.setVisibility(View.GONE);
                mIvUnMuteSound.setVisibility(View.VISIBLE);
                playableVolumeFrame.setSelected(false);
                switchPlayableSound(100);
            } else {
                mIvMuteSound.setVisibility(View.VISIBLE);
                mIvUnMuteSound.setVisibility(View.GONE);
                playableVolumeFrame.setSelected(true);
                switchPlayableSound(0);
            }
        });
    }

    /**
     * Becomes a no-op once the web view has been released and the field set to null.
     */
    private void switchPlayableSound(int soundValue) {
        if (mraidWebView != null) {
            mraidWebView.invokeJsSetVolume(soundValue);
        }
    }

    /**
     * Releases the web view, cancels the timers, destroys any end card and clears the context.
     */
    @Override
    public void onDestroy() {
        if (mraidWebView != null) {
            mraidWebView.onWebViewDestroy();
        }
        cancelHandlerAndTimerTask();
        if (mEndCardView != null) {
            mEndCardView.onDestroy();
        }
        mContext = null;
    }

    @Override
    public void onResume() {
        if (mraidWebView != null) {
            mraidWebView.onWebViewOnResume();
        }
    }

    @Override
    public void onPause() {
        if (mraidWebView != null) {
            mraidWebView.onWebViewOnPause();
        }
    }

    private void cancelHandlerAndTimerTask() {
        // The reward timer is cancelled whether or not the reward has fired. Leaving before the
        // delay ends means performAdReward is never called.
        if (rewardCountDownTimer != null) {
            rewardCountDownTimer.cancel();
            rewardCountDownTimer = null;
        }

        // Each timer field is set to null after cancelling, so repeated calls, from
        // showEndCardView and then onDestroy, are harmless.
        if (playableCountDownTimer != null) {
            playableCountDownTimer.cancel();
            playableCountDownTimer = null;
        }
        // The skip post is removed only when both the handler and the runnable exist, which is the
        // case only when a positive skip delay was scheduled.
        if (mSKipHandler != null && mSkipRunnable != null) {
            mSKipHandler.removeCallbacks(mSkipRunnable);
            mSKipHandler = null;
            mSkipRunnable = null;
        }
    }

    /**
     * Timers are cancelled first, so a pending skip render or countdown finish cannot fire after
     * the end card is up. The end type is passed to the web view before hideOtherAndShowEndCard
     * releases it and sets the field to null.
     */
    private void showEndCardView(Context context,int type) {
        cancelHandlerAndTimerTask();
        if (mraidWebView != null) {
            mraidWebView.cancelCountTimeHandler();
            mraidWebView.setPlayableEndType(type);
        }

        hideOtherAndShowEndCard();
        // When the factory returns no end card, only a warning is logged; the end card frame has
        // already been made visible.
        BaseEndCardView endCard = EndCardAdFactory.getInstance().getEndCardLayoutId(context, mAdData);
        if (endCard != null) {
            endCard.setEndCardDataAndListener(mAdData, new BaseEndCardView.IClickListener() {
                @Override
                public void onAdClick(String clickSource,String curClickType, String clickArea) {
                    // Reports end-card clicks with "2" where the in-game click passes "1".
                    performFullScreenAdClick(clickSource,curClickType,getEndCardType(),curClickType, "2",mAdData.isFullScreenClick() ? "1" :"0");
                }

                @Override
                public void onCloseClick() {
                    Logger.d(TAG, "#RemainCloseView click close");
                    performCloseClick();
                    // The web view was already released when the end card appeared, so the guard
                    // flag usually makes this call return at once.
                    releasePreloadWebView();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mEndCardFramelayout.addView(endCard, params);
            // The close-delay countdown starts only after the card has been added to the frame.
            endCard.initCloseDelayCountDown();
            mEndCardView = endCard;
        } else {
            Logger.w(TAG, "showEndCardView endcard view is null error");
        }
    }

    /**
     * The flag is set before any work, so a second call returns early. Offline and embedded cross
     * ads destroy the web view directly. Other ads detach it from the preload frame and leave the
     * release to MraidWebViewPreloadHelper, keyed by the ad data. Both paths set the field to
     * null, so later volume and lifecycle calls skip it.
     */
    private void releasePreloadWebView() {
        if (hasReleaseWebView) {
            Logger.d(TAG, "releasePreloadWebView has release and return");
            return;
        }
        hasReleaseWebView = true;
        if(mAdData.isOfflineAd() || mAdData.isEmbeddedCrossAd()){
           if(mraidWebView != null){
               mraidWebView.destroy();
               mraidWebView = null;
           }
        }else {
            if (mPreloadFramelayout != null) {
                mPreloadFramelayout.removeAllViews();
            }
            MraidWebViewPreloadHelper.releasePreloadWebView(mAdData);
            mraidWebView = null;
        }
    }

    /**
     * Shows the end card frame, releases the web view and hides the countdown, skip and volume
     * overlays so they cannot be used on top of the end card.
     */
    private void hideOtherAndShowEndCard() {
        mEndCardFramelayout.setVisibility(View.VISIBLE);
        if (mraidWebView != null) {
            releasePreloadWebView();
        }
        mCountDownFrame.setVisibility(View.GONE);
        mIvSkip.setVisibility(View.GONE);
        playableVolumeFrame.setVisibility(View.GONE);
    }
}

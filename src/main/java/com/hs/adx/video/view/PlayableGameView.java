/*
 * Hosts a playable ad in an MRAID web view and lays its own controls over it: a skip button, a
 * countdown and a volume toggle, each configured from the PlayableData inside the AdData given to
 * setData. Tapping skip (end type 1) or the countdown running out (end type 2) both lead to
 * showEndCardView, which cancels pending timers, tells the web view how play ended, asks the
 * listener to show the end card, then destroys the web view and hides the controls. Volume changes
 * reach the page through the web view's JS volume call. getMraidWebView registers the JS bridge
 * for an ad before handing out the web view, and detaching from the window drops pending skip and
 * countdown callbacks.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.PlayableSkipUtil;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;

public class PlayableGameView extends FrameLayout {

    private static final String TAG = "PlayableGameView";
    private FrameLayout mCountDownFrame;
    private ImageView mCountDownImage;
    private TextView playableCountdownText;
    private ImageView mIvSkip;
    private FrameLayout playableVolumeFrame;
    private ImageView mIvMuteSound;
    private ImageView mIvUnMuteSound;
    private FrameLayout mEndCardFramelayout;

    private RelativeLayout mBottomInfo;
    /**
     * Remote mute and unmute icon URLs, set only by showVolumeView in the non-new UI branch.
     */
    private String mMuteImgUrl;

    private String mUnMuteImgUrl;
    private MraidWebView mraidWebView;
    private AdData mAdData;
    /**
     * The countdown timer; it is kept so it can be cancelled when play ends or the view detaches.
     */
    private CountDownTimer playableCountDownTimer;
    private IPlayableGameViewClickListener mPlayableListener;
    /**
     * The handler and runnable of a delayed skip button, kept as a pair so the pending post can be
     * removed.
     */
    private Handler mSKipHandler;
    private Runnable mSkipRunnable;

    public PlayableGameView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayableGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayableGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated straight into this view, and the bottom info bar is always
        // hidden.
        inflate(context, R.layout.hs_mraid_playable_view_layout, this);

        mraidWebView = findViewById(R.id.mraid_webview);
        mraidWebView.setVisibility(VISIBLE);
        mCountDownFrame = findViewById(R.id.playable_countdown_frame);
        mCountDownImage = findViewById(R.id.playable_countdown_img);
        playableCountdownText = findViewById(R.id.playable_countdown_text);
        mIvSkip = findViewById(R.id.playable_iv_skip);
        playableVolumeFrame = findViewById(R.id.playable_volume_frame);
        mIvMuteSound = findViewById(R.id.playable_volume_mute_img);
        mIvUnMuteSound = findViewById(R.id.playable_volume_unmute_img);
        mEndCardFramelayout = findViewById(R.id.end_card_frame);
        mBottomInfo = findViewById(R.id.bottom_root_rela);
        mBottomInfo.setVisibility(GONE);
        initListener(context);
    }

    private void initListener(Context context) {
        // Skip taps end play with type 1.
        mIvSkip.setOnClickListener(v -> {
            showEndCardView(context, 1);
        });
        playableVolumeFrame.setOnClickListener(v -> {
            // The selected state matches the mute icon being shown: a selected frame unmutes to
            // volume 100, an unselected one mutes to 0.
            if (playableVolumeFrame.isSelected()) {
                mIvMuteSound.setVisibility(GONE);
                mIvUnMuteSound.setVisibility(VISIBLE);
                playableVolumeFrame.setSelected(false);
                switchPlayableSound(100);
            } else {
                mIvMuteSound.setVisibility(VISIBLE);
                mIvUnMuteSound.setVisibility(GONE);
                playableVolumeFrame.setSelected(true);
                switchPlayableSound(0);
            }
        });
    }

    /**
     * 加载远程声音静音url图片
     */
    private void showSoundMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundMuteImgWithUrl mMuteImgUrl=" + mMuteImgUrl);
        HsImageLoader.getInstance().loadUri(getContext(), mMuteImgUrl, mIvMuteSound, R.drawable.icon_playable_mute);
    }

    /**
     * 加载远程声音非静音url图片
     */
    private void showSoundUnMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundMuteImgWithUrl mUnMuteImgUrl=" + mUnMuteImgUrl);
        HsImageLoader.getInstance().loadUri(getContext(), mUnMuteImgUrl, mIvUnMuteSound, R.drawable.icon_playable_unmute);
    }

    /**
     * 通过js设置可玩广告音量
     */
    private void switchPlayableSound(int val) {
        // Only 0 and 100 are passed here; once the web view is destroyed and nulled, calls do
        // nothing.
        if (mraidWebView != null) {
            mraidWebView.invokeJsSetVolume(val);
        }
    }

    /**
     * 显示endcard view
     *
     * @param endType 1- skip按钮 2-倒计时结束
     *                调用js方法结束播放
     */
    private void showEndCardView(Context context, int endType) {
        // Timers are cancelled first so the countdown or a pending skip post cannot end play a
        // second time.
        cancelCountDownAndSkip();
        //记录本次结束类型，调用js方法关闭当前展示
        if (mraidWebView != null) {
            // The end type is recorded on the web view before hideOtherAndShowEndCard destroys it.
            mraidWebView.cancelCountTimeHandler();
            mraidWebView.setPlayableEndType(endType);
        }
        mEndCardFramelayout.setVisibility(GONE);
        hideOtherAndShowEndCard();
    }

    /**
     * 回调展示endcard，当前层其他控件均隐藏
     */
    private void hideOtherAndShowEndCard() {
        // The listener shows the end card before the web view is torn down.
        if (mPlayableListener != null) {
            mPlayableListener.onShowEndCard();
        }
        if (mraidWebView != null) {
            mraidWebView.destroy();
            mraidWebView.setVisibility(GONE);
            // Nulling the field makes later volume or end calls skip the web view through their
            // null checks.
            mraidWebView = null;
        }
        mCountDownFrame.setVisibility(GONE);
        mIvSkip.setVisibility(GONE);
        playableVolumeFrame.setVisibility(GONE);
    }

    /**
     * 设置数据并根据数据初始化各控件
     */
    public void setData(@NonNull AdData adData, IPlayableGameViewClickListener listener) {
        this.mAdData = adData;
        this.mPlayableListener = listener;
        // Controls are configured at once, so the skip delay and countdown start timing from this
        // call.
        initPlayableViewByData();
    }

    public MraidWebView getMraidWebView(AdData adData) {
        mraidWebView.registerJSBridge(adData);
        return mraidWebView;
    }

    /**
     * 根据广告数据，初始化各类控件的状态
     */
    public void initPlayableViewByData() {
        // Without playable data no controls are configured and web view clicks are not forwarded.
        if (mAdData == null || mAdData.getPlayableData() == null) {
            return;
        }
        try {
            PlayableData playableData = mAdData.getPlayableData();
            mraidWebView.setOnPlayableAdClick(new MraidWebView.IPlayableViewClickListener() {
                @Override
                public void onClick() {
                    if (mPlayableListener != null) {
                        mPlayableListener.onAdClick();
                    }
                }
            });
            // Skip, countdown and volume are configured in that order; an exception stops the
            // remaining steps and is only logged.
            showSkipView(playableData);
            showCountDownView(playableData);
            showVolumeView(playableData);
        } catch (Exception e) {
            Logger.w(TAG, "initPlayableViewByData exception =" + e.getMessage());
        }

    }

    /**
     * 显示声音按钮
     */
    private void showVolumeView(PlayableData playableData) {
        // The new UI hides the volume button but still applies the game mute flag: 1 sets volume
        // 0, any other value 100.
        if (isNewUIVer()) {
            playableVolumeFrame.setVisibility(GONE);
            if (playableData != null) {
                switchPlayableSound(playableData.getGameIsMuted() == 1 ? 0 : 100);
            }
        } else {
            //是否显示声音按钮
            if (playableData.isGameVolEnable()) {
                playableVolumeFrame.setVisibility(VISIBLE);
                int soundIsMute = playableData.getGameVolIsMute();
                mMuteImgUrl = playableData.getGameVolMuteIcon();
                mUnMuteImgUrl = playableData.getGameVolUnMuteIcon();
                showSoundMuteImgWithUrl();
                showSoundUnMuteImgWithUrl();
                // A mute flag of 0 selects the frame and leaves icon visibility as laid out; other
                // values show the unmute icon.
                if (soundIsMute == 0) {
                    playableVolumeFrame.setSelected(true);
                } else {
                    mIvMuteSound.setVisibility(GONE);
                    mIvUnMuteSound.setVisibility(VISIBLE);
                    playableVolumeFrame.setSelected(false);
                }
            } else {
                playableVolumeFrame.setVisibility(GONE);
            }
        }
    }

    /**
     * 展示倒计时view
     */
    private void showCountDownView(PlayableData playableData) {
        //是否显示倒计时按钮
        boolean isShowCountDownIcon = playableData.isShowGameCountDown();
        // The countdown is in seconds; when it is shown but not above 0, the frame keeps its
        // layout visibility and no timer starts.
        final int countDownTime = playableData.getGameCountDownTime();
        Logger.d(TAG, "showCountDownView isShowCountDownIcon =" + isShowCountDownIcon + ",countDownTime= " + countDownTime);
        if (isShowCountDownIcon) {
            if (countDownTime > 0) {
                mCountDownFrame.setVisibility(VISIBLE);
                playableCountdownText.setText(countDownTime + "");
                HsImageLoader.getInstance().loadUri(getContext(), playableData.getGameCountDownIcon(), mCountDownImage, R.drawable.icon_playable_countdown);
            }
        } else {
            mCountDownFrame.setVisibility(GONE);
        }
        if (isShowCountDownIcon && countDownTime > 0) {
            // A 5 s countdown ticks each second; integer division truncates, so 4990 ms left shows
            // 4, and 0 is never written because the frame is hidden at finish.
            playableCountDownTimer = new CountDownTimer(1000L * countDownTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d(TAG, "showCountDownView onTick millisUntilFinished=" + millisUntilFinished);
                    if (isShowCountDownIcon) {//多一层判断 确保情况正确
                        int countDown = (int) (millisUntilFinished / 1000);
                        if (countDown > 0) {
                            playableCountdownText.setText(countDown + "");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    mCountDownFrame.setVisibility(GONE);
                    // Running out ends play with type 2.
                    showEndCardView(getContext(), 2);
                }
            }.start();
        }
    }

    /**
     * 展示跳过界面
     */
    private void showSkipView(PlayableData playableData) {
        // The skip view's top margin is set whether or not the skip button will show.
        PlayableSkipUtil.setSkipViewTopMargin(getRootView(), mAdData);
        boolean isShowSkipIcon = playableData.isShowGameSkip();
        Logger.d(TAG, "#showSkipView isShowSkipIcon=" + isShowSkipIcon + ", gameSkipIcon = " + playableData.getGameSkipIcon());
        if (isShowSkipIcon) {
            // The skip delay is read as seconds, so 3 becomes 3000 ms; for the new UI, control
            // button data replaces it with its value already in milliseconds.
            long delayTime = playableData.getGameSkipDelay() * 1000L;
            if (UiVerUtil.isNewUiVersion(playableData)) {
                ControlBtnData controlBtnData = playableData.getGameControlBtnData();
                if (controlBtnData != null) {
                    delayTime = controlBtnData.show_delay_ms;
                }
            }
            // A delay of 0 or less renders the skip button immediately.
            if (delayTime > 0) {
                mSKipHandler = new Handler(Looper.getMainLooper());
                mSkipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PlayableSkipUtil.renderSkipImage(getContext(), mIvSkip, playableData);
                    }
                };
                mSKipHandler.postDelayed(mSkipRunnable, delayTime);
            } else {
                PlayableSkipUtil.renderSkipImage(getContext(), mIvSkip, playableData);
            }
        } else {
            mIvSkip.setVisibility(GONE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the timers are cancelled here; the web view is not destroyed on detach.
        cancelCountDownAndSkip();
    }

    private void cancelCountDownAndSkip() {
        if (playableCountDownTimer != null) {
            playableCountDownTimer.cancel();
            playableCountDownTimer = null;
        }
        // Both references are cleared after removal so a later call does nothing.
        if (mSKipHandler != null && mSkipRunnable != null) {
            mSKipHandler.removeCallbacks(mSkipRunnable);
            mSKipHandler = null;
            mSkipRunnable = null;
        }
    }

    /**
     * 是否为新版本UI
     */
    private boolean isNewUIVer() {
        return UiVerUtil.isNewUiVersion(mAdData);
    }


    /**
     * 可玩广告 开发给到js事件接口
     */
    public interface IPlayableGameViewClickListener {

        /**
         * js事件点击回调
         */
        void onAdClick();

        /**
         * 结束页展示回调
         */
        void onShowEndCard();

    }
}

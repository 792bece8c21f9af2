/*
 * Shows a skip/close row over a full-screen video ad and decides when it appears using a countdown
 * in seconds. A caller sets the ad and format with setData, then calls initSkipOffView. That
 * method works out the wait and posts the first tick on a main-looper Handler. Each tick
 * decrements the shared countDownLeftTime and re-posts itself until the count reaches 0, when
 * showSkipView reveals the row. Interstitials take the wait from the ad's skip time, other formats
 * from mix-play time and video length, and rewarded ads also show a seconds-left label and report
 * the reward. pauseCountDownTimer, resumeCountDownTimer and cancelCountTimeHandler drive the same
 * Handler from the host's lifecycle.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.utils.log.Logger;

public class SkipOffView extends FrameLayout {

    private static final String TAG = "SkipOffView";
    /**
     * Relies on setData having run, since mAdData is read here without a null check. With the
     * open-skip switch on, the listener hears videoSkipOpenClick first; the row is then hidden and
     * videoSkipClick follows in every case.
     */
    private final View.OnClickListener mSkipListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mAdData.getOpenSkipSwitch()) {
                if (mSkipClickListener != null) {
                    mSkipClickListener.videoSkipOpenClick();
                }
            }
            mSkipRemainLin.setVisibility(GONE);
            if (mSkipClickListener != null) {
                mSkipClickListener.videoSkipClick();
            }
        }
    };
    private int countDownLeftTime;

    private TextView mSkipOpenText, mTvRewardComplete;
    private ImageView mIvSkip;

    private SkipClickListener mSkipClickListener;
    private AdData mAdData;
    private AdFormat mAdFormat;
    private int mSkipTime; //跳过按钮出现的时间
    private TextView mTvSkipOrRewardGot;
    private LinearLayout mSkipRemainLin;
    private Runnable timerRunnable;
    private Handler mHandler;
    /**
     * Set when a tick is posted and cleared by pause or cancel, so resume does not stack a second
     * tick on a pending one. The final tick leaves it true, which is why resume also checks that
     * time remains.
     */
    private volatile boolean isCountDownHandlerRunning = false;

    public SkipOffView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCloseClickListener(SkipClickListener listener) {
        mSkipClickListener = listener;
    }

    /**
     * Runs from every constructor, so the child views, the click listener and the Handler with its
     * tick all exist before setData or initSkipOffView is called.
     */
    private void initView(Context context) {
        inflate(context, R.layout.hs_full_skip_remain_close_layout, this);
        mTvSkipOrRewardGot = findViewById(R.id.tv_skip_or_reward_got);
        mSkipOpenText = findViewById(R.id.tv_skip_open);
        mTvRewardComplete = findViewById(R.id.reward_left_text);
        mIvSkip = findViewById(R.id.iv_skip);
        mSkipRemainLin = findViewById(R.id.skip_remain_lin);

        initListener();
        initCountDownTimer();
    }

    private void initListener() {
        mSkipRemainLin.setOnClickListener(mSkipListener);
    }

    public void setData(@NonNull AdData adData, AdFormat format) {
        mAdData = adData;
        mAdFormat = format;
    }

    /**
     * Must follow setData: without ad data it returns before touching any view or the timer.
     */
    public void initSkipOffView() {
        if (mAdData == null) {
            return;
        }
        boolean isSkipViewShow = false;
        if (mAdFormat == AdFormat.INTERSTITIAL) {
            isCountDownHandlerRunning = false;
            mSkipTime = mAdData.getVideoAdSkipTimeSI(0);
            countDownLeftTime = mSkipTime;
            isSkipViewShow = countDownLeftTime == 0;
            Logger.d(TAG, "#initSkipRemain skipTime:" + mSkipTime);
        } else {
            // Mix-play time is capped by the video length when that length is positive: mix 30
            // with length 15 gives 15, mix 10 with length 15 gives 10, mix 30 with length 0 gives
            // 30. With no mix-play time the whole video length is the wait.
            int timeMixPlay = mAdData.getRewardedMixPlay();
            int videoDuration = (int) mAdData.getVideoDuration();
            if (timeMixPlay > 0) {
                mSkipTime = (timeMixPlay > videoDuration && videoDuration > 0) ? videoDuration : timeMixPlay;
            } else {
                mSkipTime = videoDuration;
            }
            countDownLeftTime = mSkipTime;
            isSkipViewShow = countDownLeftTime == 0;
            if (mSkipTime > 0) {
                updateRewardedRemainTime(mSkipTime);
            }
        }
        // No tick is posted when the count starts at 0, where the row is shown below.
        if (countDownLeftTime != 0) {
            sendHandlerPostDelay(1000);
        }

        // The row shows at once only when the wait is exactly 0; a positive wait keeps it hidden
        // until the last tick calls showSkipView.
        if (isSupportDelayJump() || !isSkipViewShow) {
            hideSkipView();
        } else {
            showSkipView();
        }

        if (mAdFormat == AdFormat.INTERSTITIAL) {
            mTvRewardComplete.setVisibility(GONE);
            mTvSkipOrRewardGot.setText(getContext().getString(R.string.ad_skip));
        } else {
            mTvRewardComplete.setVisibility(VISIBLE);
            mTvSkipOrRewardGot.setText(getContext().getString(R.string.hs_countdown_got_reward));
        }
    }

    private void initCountDownTimer() {
        mHandler = new Handler(Looper.getMainLooper());
        // Each tick subtracts one second. A positive result schedules the next tick 1000 ms later;
        // otherwise the row is shown and the chain stops. Only REWARDED_AD refreshes the label,
        // and on the last tick it writes 0 into the label that showSkipView has just hidden.
        timerRunnable = () -> {
            countDownLeftTime = countDownLeftTime - 1;
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
            }
            if (countDownLeftTime > 0) {
                sendHandlerPostDelay(1000);
            } else {
                showSkipView();
            }
            if (mAdFormat == AdFormat.REWARDED_AD) {
                updateRewardedRemainTime(countDownLeftTime);
            }
        };
    }

    private void sendHandlerPostDelay(int delayMillis) {
        if (mHandler != null) {
            isCountDownHandlerRunning = true;
            mHandler.postDelayed(timerRunnable, delayMillis);
        }
    }

    private boolean isSupportDelayJump() {
        return mSkipTime > 0;
    }

    /**
     * Hides the label and row but leaves any pending tick in place, so a tick that later reaches 0
     * still calls showSkipView.
     */
    public void videoComplete() {
        Logger.d(TAG, "#videoComplete");
        mTvRewardComplete.setVisibility(GONE);
        mSkipRemainLin.setVisibility(GONE);
    }

    private void showSkipView() {
        AdCloseEventHelper.setSkipOneDuration();
        mSkipRemainLin.setVisibility(VISIBLE);
        mTvRewardComplete.setVisibility(GONE);
        // With the open-skip switch on, the row swaps to the open-skip text and image with no
        // backgrounds or padding. The ad's own label replaces the layout text only when it is
        // non-empty.
        if (mAdData.getOpenSkipSwitch()) {
            mSkipOpenText.setVisibility(VISIBLE);
            mTvSkipOrRewardGot.setVisibility(GONE);
            mIvSkip.setBackground(null);
            mIvSkip.setPadding(0, 0, 0, 0);
            mIvSkip.setImageResource(R.drawable.icon_skip_img_new);
            final String openSkipBtn = mAdData.getOpenSkipBtn();
            if (!TextUtils.isEmpty(openSkipBtn)) {
                mSkipOpenText.setText(openSkipBtn);
            }
            mSkipRemainLin.setBackground(null);
        } else {
            mSkipOpenText.setVisibility(GONE);
            mTvSkipOrRewardGot.setVisibility(VISIBLE);
        }
        if (mAdFormat == AdFormat.REWARDED_AD) {
            if (mSkipClickListener != null) {
                mSkipClickListener.adFinishRewarded();
            }
        }
    }

    private void hideSkipView() {
        mSkipRemainLin.setVisibility(GONE);
    }

    private void updateRewardedRemainTime(int leftTime) {
        mTvRewardComplete.setText(getContext().getString(R.string.hs_countdown_rewarded, leftTime));
    }

    /**
     * Posts with no delay, so the pending second is spent at once: paused at 5 left, resuming runs
     * a tick straight away and leaves 4. Nothing happens if a tick is already pending, the Handler
     * was cancelled, or no time is left.
     */
    public void resumeCountDownTimer() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "resumeCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (!isCountDownHandlerRunning && mHandler != null && countDownLeftTime > 0) {
            sendHandlerPostDelay(0);
            isCountDownHandlerRunning = true;
        }
    }

    public void pauseCountDownTimer() {
        if (Logger.isDebugging()) {
            Logger.d(TAG, "pauseCountDownTimer isCountDownHandlerRunning=" + isCountDownHandlerRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (isCountDownHandlerRunning) {
            if (mHandler != null) {
                mHandler.removeCallbacks(timerRunnable);
                isCountDownHandlerRunning = false;
            }
        }
    }

    public void cancelCountTimeHandler() {
        if (mHandler != null && timerRunnable != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isCountDownHandlerRunning = false;
    }

    public interface SkipClickListener {
        void videoSkipClick();

        void videoSkipOpenClick();

        void adFinishRewarded();
    }
}

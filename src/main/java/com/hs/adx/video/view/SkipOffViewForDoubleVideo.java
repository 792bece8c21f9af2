/*
 * Shows the skip row for an ad that plays two videos in turn, top at position 1 and bottom at
 * position 2. It uses a layout and per-second Handler countdown like the single-video view.
 * setData stores both ads, setCurrentPosition picks which one getCurrentAdData returns, and
 * initSkipOffView is called for each video after its position is set. Interstitials run a fresh
 * countdown per video from that video's skip time. Rewarded play runs one countdown over both
 * videos, starting at position 1 from the combined length and carrying on through position 2, with
 * mRewardGranted limiting the reward callback to once per run.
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

public class SkipOffViewForDoubleVideo extends FrameLayout {

    private static final String TAG = "SkipOffViewForDoubleVideo";
    /**
     * Reads the current position's ad on each click, so the open-skip check follows whichever
     * video is playing. videoSkipOpenClick, when the switch is on, comes before the row hides and
     * videoSkipClick fires.
     */
    private final View.OnClickListener mSkipListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getCurrentAdData().getOpenSkipSwitch()) {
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
    private AdData mTopAdData, mBottomAdData;
    /**
     * 1 selects the top ad and any other value selects the bottom one; it starts at 1.
     */
    private int mCurrentPosition;
    private int countDownLeftTime;

    private TextView mSkipOpenText, mTvRewardLeftCompleteText;
    private ImageView mIvSkip;

    private SkipClickListener mSkipClickListener;

    private AdFormat mAdFormat;
    private int mSkipTime; //跳过按钮出现的时间
    private TextView mTvSkipOrRewardGot;
    private LinearLayout mSkipRemainLin;
    private Runnable timerRunnable;
    private Handler mHandler;
    private volatile boolean isCountDownHandlerRunning = false;
    /**
     * Set once adFinishRewarded has fired; only the rewarded setup at position 1 clears it.
     */
    private boolean mRewardGranted = false;

    public SkipOffViewForDoubleVideo(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SkipOffViewForDoubleVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkipOffViewForDoubleVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCloseClickListener(SkipClickListener listener) {
        mSkipClickListener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.hs_full_skip_remain_close_layout, this);
        mTvSkipOrRewardGot = findViewById(R.id.tv_skip_or_reward_got);
        mSkipOpenText = findViewById(R.id.tv_skip_open);
        mTvRewardLeftCompleteText = findViewById(R.id.reward_left_text);
        mIvSkip = findViewById(R.id.iv_skip);
        mSkipRemainLin = findViewById(R.id.skip_remain_lin);

        initListener();
        mCurrentPosition = 1;
        initCountDownTimer();
    }

    private void initListener() {
        mSkipRemainLin.setOnClickListener(mSkipListener);
    }

    public void setData(AdData topAdData, AdData bottomAdData, AdFormat format) {
        mTopAdData = topAdData;
        mBottomAdData = bottomAdData;
        mAdFormat = format;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * No null check: setData must have supplied the ad for the current position before this runs,
     * including from a click.
     */
    private AdData getCurrentAdData() {
        if (mCurrentPosition == 1) {
            return mTopAdData;
        } else {
            return mBottomAdData;
        }
    }

    /**
     * Needs setData first, since the current ad's length is read with no guard.
     */
    public void initSkipOffView() {
        boolean isSkipViewShow = false;
        AdData currentAdData = getCurrentAdData();
        int videoDurationSecond = (int) currentAdData.getVideoDuration();
        Logger.d(TAG, "#initSkipOffView videoDurationSecond:" + videoDurationSecond);
        if (mAdFormat == AdFormat.INTERSTITIAL) {
            isCountDownHandlerRunning = false;
            mSkipTime = currentAdData.getVideoAdSkipTimeSI(videoDurationSecond);
            countDownLeftTime = mSkipTime;

            mTvSkipOrRewardGot.setText(getContext().getString(R.string.ad_skip));
            mTvRewardLeftCompleteText.setVisibility(GONE);
            isSkipViewShow = countDownLeftTime == 0;
            // Moving to the bottom video clears every pending tick, so the top video's countdown
            // cannot keep running beside the new one.
            if (mCurrentPosition == 2 && mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (countDownLeftTime != 0) {
                sendHandlerPostDelay(1000);
            }
        } else {
            mTvSkipOrRewardGot.setText(getContext().getString(R.string.hs_countdown_got_reward));
            if (mCurrentPosition == 1) {
                // At position 1 the wait covers both videos: top 15 s and bottom 20 s give 35, so
                // mix-play 30 stays 30, mix-play 50 is cut to 35, and no mix-play gives 35.
                int timeMixPlay = currentAdData.getRewardedMixPlay();
                int videoDuration = (int) mBottomAdData.getVideoDuration();
                if (timeMixPlay > 0) {
                    mSkipTime = (timeMixPlay > videoDuration + videoDurationSecond) ? (videoDuration + videoDurationSecond) : timeMixPlay;
                } else {
                    mSkipTime = videoDurationSecond + videoDuration;
                }
                countDownLeftTime = mSkipTime;
                // Starting a new run lets the reward be granted again.
                mRewardGranted = false;
                mTvRewardLeftCompleteText.setVisibility(VISIBLE);
                isSkipViewShow = countDownLeftTime == 0;
                if (countDownLeftTime > 0) {
                    updateRewardedRemainTime(countDownLeftTime);
                    sendHandlerPostDelay(1000);
                }
            } else {
                // At position 2 nothing is reposted; the count carried over from position 1 keeps
                // ticking on the already scheduled runnable, so this only keeps the label up and
                // the row hidden.
                if (countDownLeftTime > 0) {
                    mTvRewardLeftCompleteText.setVisibility(VISIBLE);
                    mSkipRemainLin.setVisibility(GONE);
                } else {
                    // The count ran out during the top video, so the row shows and any leftover
                    // ticks are cleared.
                    mTvRewardLeftCompleteText.setVisibility(GONE);
                    isSkipViewShow = true;
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
        Logger.d(TAG, "#initSkipRemain skipTime:" + mSkipTime + ", duration:" + videoDurationSecond);

        if (isSkipViewShow) {
            showSkipView();
        } else {
            hideSkipView();
        }
    }

    private void initCountDownTimer() {
        mHandler = new Handler(Looper.getMainLooper());
        timerRunnable = () -> {
            countDownLeftTime = countDownLeftTime - 1;
            // Here the label updates before the check while time remains. At 0 the else branch
            // below shows the row.
            if (mAdFormat == AdFormat.REWARDED_AD && countDownLeftTime > 0) {
                updateRewardedRemainTime(countDownLeftTime);
            }

            if (Logger.isDebugging()) {
                Logger.d(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
            }
            // The last tick calls showSkipView, which reports the reward for rewarded ads unless
            // it was already granted.
            if (countDownLeftTime > 0) {
                sendHandlerPostDelay(1000);
            } else {
                showSkipView();
            }
        };
    }

    private void sendHandlerPostDelay(int delayMillis) {
        if (mHandler != null) {
            isCountDownHandlerRunning = true;
            mHandler.postDelayed(timerRunnable, delayMillis);
        }
    }

    /**
     * Records the skip duration for the video now playing; positions other than 1 and 2 record
     * nothing.
     */
    private void showSkipView() {
        if (mCurrentPosition == 1) {
            AdCloseEventHelper.setSkipOneDuration();
        } else if (mCurrentPosition == 2) {
            AdCloseEventHelper.setSkipTwoDuration();
        }
        mSkipRemainLin.setVisibility(VISIBLE);
        mTvRewardLeftCompleteText.setVisibility(GONE);
        if (getCurrentAdData().getOpenSkipSwitch()) {
            mSkipOpenText.setVisibility(View.VISIBLE);
            mTvSkipOrRewardGot.setVisibility(View.GONE);
            mIvSkip.setBackground(null);
            mIvSkip.setPadding(0, 0, 0, 0);
            mIvSkip.setImageResource(R.drawable.icon_skip_img_new);
            final String openSkipBtn = getCurrentAdData().getOpenSkipBtn();
            if (!TextUtils.isEmpty(openSkipBtn)) {
                mSkipOpenText.setText(openSkipBtn);
            }
            mSkipRemainLin.setBackground(null);
        } else {
            mSkipOpenText.setVisibility(View.GONE);
            mTvSkipOrRewardGot.setVisibility(VISIBLE);
        }

        // Keeps the rewarded callback to one per run, even though the row can be shown again at
        // position 2.
        if (mAdFormat == AdFormat.REWARDED_AD && !mRewardGranted) {
            mRewardGranted = true;
            if (mSkipClickListener != null) {
                mSkipClickListener.adFinishRewarded();
            }
        }
    }

    private void hideSkipView() {
        mSkipRemainLin.setVisibility(GONE);
    }

    /**
     * A 0 shows the row instead of writing a zero-seconds label.
     */
    private void updateRewardedRemainTime(int leftTime) {
        if (leftTime == 0) {
            showSkipView();
        } else {
            mTvRewardLeftCompleteText.setText(getContext().getString(R.string.hs_countdown_rewarded, leftTime));
        }
    }

    /**
     * Posts with no delay, so resuming at 5 left runs a tick at once and leaves 4. It is skipped
     * when a tick is pending, the Handler was cancelled or no time is left.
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

    /**
     * Removes the pending tick but keeps the count, so resume carries on from it.
     */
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

    /**
     * After this the Handler is gone, so later posts and the tick clearing in initSkipOffView are
     * skipped.
     */
    public void cancelCountTimeHandler() {
        if (mHandler != null && timerRunnable != null) {
            mHandler.removeCallbacks(timerRunnable);
            mHandler = null;
            timerRunnable = null;
        }
        isCountDownHandlerRunning = false;
    }

    /**
     * In this view adFinishRewarded fires at most once per rewarded run.
     */
    public interface SkipClickListener {
        void videoSkipClick();

        void videoSkipOpenClick();

        void adFinishRewarded();
    }
}

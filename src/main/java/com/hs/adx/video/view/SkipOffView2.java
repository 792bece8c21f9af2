/*
 * Shows a single skip button over a video and toggles it from playback progress passed in by the
 * host, with no timer of its own. setData keeps the ad and, for ads that UiVerUtil treats as the
 * new UI, the prompt control-button data. initSkipOffView then styles the button from that data
 * and reads its delay in milliseconds. After that, each updateRemainTime call recomputes
 * visibility from duration and position, while videoComplete and a click hide the button.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.ControlBtnUtil;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;

public class SkipOffView2 extends FrameLayout {

    private static final String TAG = "SkipOffView";

    private ImageView mIvSkipNew;

    private SkipClickListener mSkipClickListener;
    private AdData mAdData;
    private AdFormat mAdFormat;
    private int mSkipTime; //跳过按钮出现的时间
    private boolean isShowComplete;
    private boolean mHasShowSkipView;
    private ControlBtnData mControlBtnData;
    private OverlayData mOverlayData;

    public SkipOffView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SkipOffView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkipOffView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCloseClickListener(SkipClickListener listener) {
        mSkipClickListener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.hs_full_skip_remain_close_layout2, this);

        mIvSkipNew = findViewById(R.id.iv_skip_new);
        initListener();
    }

    private void initListener() {
        mIvSkipNew.setOnClickListener(view -> clickSkipView());
    }

    /**
     * Hides the button before telling the listener, so the listener sees it already gone.
     */
    private void clickSkipView() {
        hideSkipView();
        if (mSkipClickListener != null) {
            mSkipClickListener.videoSkipClick();
        }
    }

    /**
     * Control-button data is only picked up on the new UI path; otherwise it stays null and
     * initSkipOffView does nothing after the ad-data check.
     */
    public void setData(@NonNull AdData adData, AdFormat format) {
        mAdData = adData;
        mAdFormat = format;
        if (UiVerUtil.isNewUiVersion(mAdData)) {
            final PlayableData mPlayableData = mAdData.getPlayableData();
            if (mPlayableData != null) {
                mControlBtnData = mPlayableData.getPromptControlBtnData();// mIvSkipNew
                mOverlayData = mPlayableData.getPromptOverlayData();
            }
        }
    }

    /**
     * The duration argument is only logged. Here mSkipTime is in milliseconds, taken from the
     * control-button delay, and without that data the button is neither styled nor shown or
     * hidden.
     */
    public void initSkipOffView(int videoDurationSecond) {
        if (mAdData == null) {
            return;
        }
        if (mControlBtnData != null) {
            mSkipTime = mControlBtnData.show_delay_ms;
            Logger.d(TAG, "#initSkipOffView_new skipTime:" + mSkipTime + ", duration:" + videoDurationSecond);
            ControlBtnUtil.setIvControlBtnStyle(mIvSkipNew, mControlBtnData);
            // 无延迟且视频未播放完成时立即展示跳过按钮
            if (isSupportDelayJump() || isShowComplete) {
                hideSkipView();
            } else {
                showSkipView();
            }
        }
    }

    private boolean isSupportDelayJump() {
        return mSkipTime > 0;
    }

    /**
     * Sets isShowComplete, which only initSkipOffView reads; later updateRemainTime calls ignore
     * it.
     */
    public void videoComplete() {
        Logger.d(TAG, "#videoComplete");
        isShowComplete = true;
        hideSkipView();
    }

    /**
     * Both arguments are in milliseconds. With at least a full second left, the button shows at
     * once when there is no delay, or once the position is less than a second short of the delay.
     * Delay 5000 at position 4200 gives 800/1000 = 0 and shows; at 3000 it gives 2 and hides. With
     * under a second left, as at 29500 of 30000, it hides.
     */
    public void updateRemainTime(int duration, int positionMs) {
        if (mAdData == null) {
            return;
        }
        int durationMs = duration - positionMs;
        if (durationMs / 1000 > 0) {
            boolean isSkipPass = (mSkipTime - positionMs) / 1000 <= 0;
            if (isSupportDelayJump() && !isSkipPass) {
                hideSkipView();
            } else {
                showSkipView();
            }
        } else {
            hideSkipView();
        }
    }

    private void showSkipView() {
        mHasShowSkipView = true;
        if (mIvSkipNew != null) {
            mIvSkipNew.setVisibility(VISIBLE);
        }
    }

    private void hideSkipView() {
        if (mIvSkipNew != null) {
            mIvSkipNew.setVisibility(GONE);
        }
    }

    public interface SkipClickListener {
        void videoSkipClick();
    }
}

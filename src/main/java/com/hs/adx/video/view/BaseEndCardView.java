/*
 * Base end-card view whose subclasses supply the layout, rendering, reported element type and
 * material list. Each constructor inflates the subclass layout into this frame.
 * setEndCardDataAndListener stores the ad data, lets the subclass render, and wires the close
 * buttons and an optional whole-card click to the listener. initCloseDelayCountDown then either
 * schedules a timer that reveals the close buttons, or, for a double end card, hands the delay to
 * the subclass; both paths record a page view. onDestroy cancels any pending timer.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.ControlBtnData;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.UiVerUtil;
import com.hs.adx.utils.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public abstract class BaseEndCardView extends FrameLayout {

    protected IClickListener mClickListener;
    protected ImageView mCloseImg;
    protected ImageView ivCloseNew;
    protected AdData mAdData;
    protected boolean mIsPlayableAd;

    /**
     * Section index passed to click and page-view reporting; the double end-card branch of
     * initCloseDelayCountDown sets it back to "2".
     */
    protected String mSectionIndex = "2";
    protected View endCardRootView;
    protected boolean isVastDoubleEndCard;
    /**
     * Holds at most one pending close-button reveal: it is replaced on each countdown and
     * cancelled in onDestroy.
     */
    private Timer mShowCloseImgTimer;

    public BaseEndCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Runs inside the base constructor, so getLayoutId executes before any subclass field
     * initializers; it must not depend on subclass fields.
     */
    private void initView(Context context) {
        endCardRootView = View.inflate(context, getLayoutId(), this);
    }

    //设置 EC 广告数据
    public void setEndCardDataAndListener(AdData adData, final IClickListener listener) {
        // mAdData is set before renderEndCardView so the subclass can read it. A null adData
        // leaves mIsPlayableAd false and keeps the previous isVastDoubleEndCard value.
        mAdData = adData;
        mIsPlayableAd = adData != null && MaterialType.isMraid(mAdData.getMaterialType());
        mClickListener = listener;
        if (mAdData != null) {
            isVastDoubleEndCard = mAdData.isVastDoubleEndCard();
        }
        // Close images must be assigned by the time rendering finishes to receive the listeners
        // below; null images are skipped.
        renderEndCardView();
        ScreenUtils.setTopMargin(endCardRootView);
        //关闭按钮监听
        setCloseImgClickListener(mCloseImg);
        setCloseImgClickListener(ivCloseNew);
        try {
            // The whole card reports a click only when full-screen click is on and VAST end-card
            // click is off; the playable URL is empty, and any exception is swallowed.
            if (mAdData != null && !mAdData.isVastEndCardClick() && mAdData.isFullScreenClick() && endCardRootView != null && mClickListener != null) {
                endCardRootView.setOnClickListener(v -> mClickListener.onAdClick("", getElementType(), mSectionIndex));
            }
        } catch (Exception ignore) {
        }
    }

    private void setCloseImgClickListener(ImageView img) {
        if (img != null) {
            //关闭按钮监听
            img.setOnClickListener(v -> {
                // Closing records section three's duration for a double end card, section two's
                // otherwise.
                if (isVastDoubleEndCard) {
                    AdCloseEventHelper.setSectionThreeDuration();
                } else {
                    AdCloseEventHelper.setSectionTwoDuration();
                }
                if (mClickListener != null) {
                    mClickListener.onCloseClick();
                }
            });
        }
    }

    /**
     * 获取点击上报使用的元素类型。
     */
    public abstract String getElementType();

    public abstract int getLayoutId();

    public abstract void renderEndCardView();

    public abstract JSONArray getEndCardJsonArray();

    public abstract void initDoubleEndCardSkipDelay();

    /**
     * Only a timer that has not yet fired is stopped; a reveal already posted to the main thread
     * still runs.
     */
    public void onDestroy() {
        if (mShowCloseImgTimer != null) {
            mShowCloseImgTimer.cancel();
            mShowCloseImgTimer = null;
        }
    }

    public interface IClickListener {
        void onAdClick(String playableUrl, String endcardType, String sectionIndex);

        void onCloseClick();

    }

    public void initCloseDelayCountDown() {
        if (!isVastDoubleEndCard) {
            AdCloseEventHelper.setPageIndex(2);
            try {
                // Delays are in seconds here: an MRAID ad whose playable data gives an end-card
                // close delay of 5 waits 5000 ms; other ads use getCloseDelay() × 1000. If mAdData
                // is null, the exception is caught and no timer starts.
                long delayMs = mIsPlayableAd && mAdData.getPlayableData() != null ? mAdData.getPlayableData().getEndCardCloseDelay() * 1000L : mAdData.getCloseDelay() * 1000L;
                if (UiVerUtil.isNewUiVersion(mAdData)) {
                    PlayableData data = mAdData.getPlayableData();
                    if (data != null) {
                        ControlBtnData ecControlBtn = data.getEndCardControlBtn();
                        if (ecControlBtn != null) {
                            // show_delay_ms is used without scaling, so 3000 means three seconds,
                            // overriding the value above.
                            delayMs = ecControlBtn.show_delay_ms;
                        }
                    }
                }
                Logger.d("BaseEndCardView", "#getCloseDelay=" + delayMs);
                // Cancelling the earlier timer ends its thread and stops an older schedule from
                // also firing.
                if (mShowCloseImgTimer != null) {
                    mShowCloseImgTimer.cancel();
                }
                Timer showCloseImgTimer = new Timer();
                mShowCloseImgTimer = showCloseImgTimer;
                CloseCountTimeTask closeCountTimeTask = new CloseCountTimeTask();
                showCloseImgTimer.schedule(closeCountTimeTask, delayMs);
            } catch (Exception e) {
            }
        } else {
            // For a double end card no timer starts here; the subclass applies its own skip delay.
            AdCloseEventHelper.setPageIndex(3);
            mSectionIndex = "2";
            initDoubleEndCardSkipDelay();
        }
        // The page view is recorded in both branches using the current section index.
        showFirstEndCardPageView(getEndCardJsonArray());
    }

    private void showFirstEndCardPageView(JSONArray materialUrls) {
        AdFunnelStats.collectAdPageView(mAdData, mSectionIndex, materialUrls);
    }

    public class CloseCountTimeTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so the visibility changes are
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(BaseEndCardView.this::showCloseImg);
        }
    }

    private void showCloseImg() {
        // The close duration is recorded when the buttons become visible.
        AdCloseEventHelper.setCloseDuration();
        if (mCloseImg != null) {
            mCloseImg.setVisibility(VISIBLE);
        }

        if (ivCloseNew != null) {
            ivCloseNew.setVisibility(VISIBLE);
        }
    }
}

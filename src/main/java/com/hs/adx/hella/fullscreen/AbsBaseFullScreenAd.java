/*
 * Base for full-screen ad renderers: subclasses build the view and handle lifecycle and countdown
 * callbacks, while this class turns clicks, close taps and rewards into listener calls and click
 * reports sent to its parent. Ad data and listener are set together and are read by every click,
 * reward and end-card query. A touch recorded by setFullScreenOnTouchEvent supplies the
 * coordinates and delay sent with the next click. Each accepted click first notifies the listener,
 * then bumps the click count and timestamp, then reports through the parent.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.base.BaseHellaAdClick;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.AdCloseEventHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ClickGuard;
import com.hs.adx.utils.log.Logger;

public abstract class AbsBaseFullScreenAd extends BaseHellaAdClick {

    private static final String TAG = "Hella.Full.Base";

    /**
     * Number of accepted clicks since construction or the last resetAdClickCount; the value after
     * the increment is reported, so the first click reports 1.
     */
    private int mAdClickCount;
    /**
     * Time of the last accepted click, 0 until one happens or after resetClickTimeStamp.
     */
    private long mClickTimeStamp;
    protected FinishListener mFinishListener;
    private FullScreenAdListener mAdListener;
    protected AdFormat mAdFormat;
    /**
     * Time of the last recorded touch; 0 means no touch yet, which makes the reported delay -1.
     * This class never resets it, so later clicks measure from the latest touch.
     */
    private long mLastClickTS;
    private int clickX, clickY;

    /**
     * Notified only by performCloseClick; this class takes no close action of its own.
     */
    public interface FinishListener {
        void onClick();
    }

    public void setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public void setAdDataAndListener(AdData adData, FullScreenAdListener listener) {
        mAdData = adData;
        mAdListener = listener;
    }

    public void setFinishListener(FinishListener l) {
        mFinishListener = l;
    }

    @Nullable
    public FullScreenAdListener getAdListener() {
        return mAdListener;
    }

    public AdData getAdData() {
        return mAdData;
    }

    public View initView(Context context) {
        return initView(context, null);
    }

    public long getClickTimeStamp() {
        return mClickTimeStamp;
    }

    public void resetClickTimeStamp() {
        mClickTimeStamp = 0L;
    }

    public void resetAdClickCount() {
        mAdClickCount = 0;
    }

    public void setAdSectionCountForEscape() {
        // Hands the subclass's section total to AdCloseEventHelper, so getTotalSection must
        // already give a usable answer when this runs.
        AdCloseEventHelper.setEscapePageIndex(getTotalSection());
    }

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * The default lets back presses through; subclasses return true to consume them.
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract void countDownStart(String text);

    public abstract void countDownFinish();

    public abstract void countDownOnTick(String text);

    public abstract View initView(Context context, @Nullable MraidWebView webView);

    public abstract int getTotalSection();

    public abstract int getLayoutView();

    public void performFullScreenWebBannerAdClick(String clickUrl) {
        if (clickCheckAndCallBack()) {
            this.addCountAndTimestamp();
            // The delay is milliseconds since the last touch cast to int, e.g. a touch at 1000 and
            // a click at 1250 gives 250, or -1 with no touch; coordinates go as "x,y" such as
            // "120,640", and the trailing "1" is fixed for this web banner path.
            super.performBannerAdClick(clickUrl, this.mAdClickCount, this.clickX + "," + this.clickY, (int) (this.mLastClickTS == 0L ? -1L : System.currentTimeMillis() - this.mLastClickTS), "1");
        }
    }

    public void performFullScreenAdClick(String element, String source, String ctaButton, String sectionIndex, String isFullScreenClick) {
        // Same click path, with an empty end card URL.
        this.performFullScreenAdClick("", element, source, ctaButton, sectionIndex, isFullScreenClick);
    }

    public void performFullScreenAdClick(String endCardUrl, String element, String source, String ctaButton, String sectionIndex, String isFullScreenClick) {
        if (clickCheckAndCallBack()) {
            this.addCountAndTimestamp();
            // Sends the same count, coordinates and delay as the web banner path, but the caller
            // supplies the end-card URL, section details and flag.
            super.performFullScreenAdClick(endCardUrl, element, source, ctaButton, sectionIndex, this.mAdClickCount, this.clickX + "," + this.clickY, (int) (this.mLastClickTS == 0L ? -1L : System.currentTimeMillis() - this.mLastClickTS), isFullScreenClick);
        }
    }

    private void addCountAndTimestamp() {
        ++this.mAdClickCount;
        this.mClickTimeStamp = System.currentTimeMillis();
    }

    /**
     * When ClickGuard reports a too-frequent press the click is dropped with no listener call,
     * count or report; otherwise the listener hears of the click before it is counted.
     */
    private boolean clickCheckAndCallBack() {
        if (ClickGuard.getInstance().isDoubleBackPressed()) {
            Logger.w(
                "Hella.Full.Base", "#performAdClick too frequent and return!");
            return false;
        } else {
            if (this.mAdListener != null) {
                this.mAdListener.onFullScreenAdClicked(mAdData);
            }

            return true;
        }
    }

    public void performCloseClick() {
        if (this.mFinishListener != null) {
            this.mFinishListener.onClick();
        }
    }

    public void performAdReward() {
        if (this.mAdListener != null) {
            this.mAdListener.onFullScreenAdRewarded(mAdData);
        }

        // Funnel stats are collected even when no listener is set.
        AdFunnelStats.collectAdRewarded(this.mAdData);
    }

    /**
     * MRAID ads report their playable data's end-card type as text, or "" when they have none;
     * other ads report "1" without an image URL and "2" with one. Ad data must be set first.
     */
    public String getEndCardType() {
        if (CreativeType.isMRAID(this.mAdData)) {
            PlayableData playableData = mAdData.getPlayableData();
            if (playableData != null) {
                int endCardType = playableData.getECType();
                Logger.d("Hella.Full.Base", "getEndCardType endCardType =" + endCardType);
                return String.valueOf(endCardType);
            }
            return "";
        } else {
            return TextUtils.isEmpty(mAdData.getImageUrl()) ? "1" : "2";
        }
    }

    public void setFullScreenOnTouchEvent(int x, int y) {
        // Call on each touch before the click handlers, so the coordinates and delay they send
        // refer to this touch.
        mLastClickTS = System.currentTimeMillis();
        clickX = x;
        clickY = y;
    }


}

/*
 * Tracks the load lifecycle of one ad placement around a single AdInfo built from the unit id,
 * format and preload flag. Load timing and load status are set from outside. Moving the timing to
 * START_LOAD starts the load: it creates a session id, records the start time and notifies the
 * AdInfo. A terminal status (2 or 3) records the end time and notifies the AdInfo, and each of
 * these hooks runs at most once. markFastFinished overrides the AdInfo state in hasLoadingItem and
 * isFinished.
 */
package com.hs.adx.ad.commons;

import android.text.TextUtils;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdLoadStrategy;

import java.util.UUID;

public class PlacementStrategy {
    private static final String TAG = "LoaderManager.PS";

    private final String mUnitId;
    private AdInfo mRequestAdInfo;
    private AdFormat mAdFormat;
    /**
     * -1 means no status has been set yet; 2 and 3 are treated as terminal by isFinished and
     * setLoadStatus.
     */
    protected int mLoadStatus = -1;
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
    private String mSId;
    private String fastFinishedReason = "nil";
    private long mStartLoadTime;
    private long mEndLoadTime;
    private boolean hasFastFinished;

    public PlacementStrategy(String placementId, AdFormat adFormat) {
        super();
        this.mUnitId = placementId;
        this.mAdFormat = adFormat;
        parseItems(adFormat, false);
    }

    public PlacementStrategy(String placementId, AdFormat adFormat, boolean preloadFlag) {
        super();
        this.mUnitId = placementId;
        this.mAdFormat = adFormat;
        parseItems(adFormat, preloadFlag);
    }

    public void forceCancelRequestingItem() {
        AdInfo requestingItem = mRequestAdInfo;
        // Status 4 is written only while the item is running, so an idle or finished item keeps
        // its status.
        if (requestingItem.isRunning()) {
            requestingItem.updateLoadStatus(4);
        }
    }

    public boolean hasLoadingItem() {
        if (hasFastFinished) {
            return false;
        }

        // After a fast finish this reports nothing loading, even if the AdInfo is still running.
        return !hasWaterfallFinished();
    }

    public void markFastFinished(String fastFinishedReason) {
        hasFastFinished = true;
        this.fastFinishedReason = fastFinishedReason;
    }

    public boolean hasWaterfallFinished() {
        AdInfo requestingItem = mRequestAdInfo;
        // A null, idle or finished item all count as finished, so an empty strategy never reports
        // a loading item.
        return requestingItem == null ||
                requestingItem.isIdle() ||
                requestingItem.hasFinished();
    }

    public void setLoadStatus(int status) {
        // && binds tighter than ||, so status 2 fires the end hook only when it changes the
        // status, while status 3 fires it every time; the mEndLoadTime guard in onStartLoadEnd
        // keeps the work to one run.
        if (this.mLoadStatus != status && status == 2
                || status == 3) {
            onStartLoadEnd();
        }
        this.mLoadStatus = status;
    }

    public boolean isEmpty() {
        return mRequestAdInfo == null;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public AdInfo getRequestAdInfo() {
        return mRequestAdInfo;
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.mAdFormat = adFormat;
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        return mLoadTiming;
    }

    public boolean isFinished() {
        return hasFastFinished ||
                mLoadStatus == 2 ||
                mLoadStatus == 3;
    }

    private void parseItems(AdFormat adFormat, boolean preloadFlag) {
        try {
            // If construction throws, mRequestAdInfo stays null, and isValid and isEmpty report
            // it.
            mRequestAdInfo = new AdInfo(mUnitId, adFormat, preloadFlag);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setLoadTiming(AdLoadStrategy.AdLoadTiming timing) {
        // Only a change to a timing whose value is at least 30 starts the load: DEFAULT(0) to
        // PRELOAD(10) does nothing, while PRELOAD to START_LOAD(30) calls onStartLoad.
        if (this.mLoadTiming != timing && timing.getIntValue() >= AdLoadStrategy.AdLoadTiming.START_LOAD.getIntValue()) {
            onStartLoad();
        }

        this.mLoadTiming = timing;
    }

    public String getSId() {
        return mSId;
    }

    public long getStartLoadTime() {
        return mStartLoadTime;
    }

    public long getEndLoadTime() {
        return mEndLoadTime;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mUnitId) && mRequestAdInfo != null;
    }

    // 开始发送广告请求
    private void onStartLoad() {
        // A nonzero start time means the load has already started, so the session id is not
        // regenerated.
        if (mStartLoadTime > 0) return;
        mSId = UUID.randomUUID().toString();
        mStartLoadTime = System.currentTimeMillis();
        mRequestAdInfo.onPlacementStartLoad(mSId);
    }

    public String getFastFinishedReason() {
        return fastFinishedReason;
    }

    // 请求结束
    private void onStartLoadEnd() {
        // The AdInfo is notified before the end time is stamped, and later calls return early once
        // the time is set.
        if (mEndLoadTime > 0) return;
        mRequestAdInfo.onPlacementStartEnd();
        mEndLoadTime = System.currentTimeMillis();
    }
}

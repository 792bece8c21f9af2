/*
 * Holds the state of one ad load for a unit id and format. It tracks a load status that moves
 * through the LoadStatus codes, times for both the load and the wider placement, a bid price,
 * session and network names, and request extras. updateLoadStatus is the central transition: it
 * records an error, stamps start or end times, and ignores a repeat of the current status. The
 * boolean queries read only mLoadStatus, so they always agree with the last transition.
 * getDetailId and toString join unit id, session id and network name into a bracketed label for
 * logs.
 */
package com.hs.adx.ad.base;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.utils.ObjectExtras;
import com.hs.adx.utils.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Map;

public class AdInfo extends ObjectExtras {

    /**
     * Starts at STATUS_INIT (-1), so isIdle is true until the first transition.
     */
    protected int    mLoadStatus  = LoadStatus.STATUS_INIT;
    protected AdSize mAdSize      = null;
    // 展位id
    protected String mUnitId;
    protected String mDetailId;
    protected String mLoaderClassName;
    // Session ID
    protected String mSid;
    // 网络名称
    protected String mNetworkName;
    protected AdFormat mAdFormat;
    private   double  mEcpm;

    protected boolean mIsCustomBanner;

    private boolean isMock;

    /**
     * All four times are epoch milliseconds from System.currentTimeMillis; -1 means not yet
     * recorded.
     */
    private long mPlacementStartTime = -1;
    private long mLoadStartTime      = -1;

    private long mLoadEndTime       = -1;
    private long mPlacementEndTime = -1;
    private boolean hasNotifyBid = false;
    private AdError mErrorCode;

    private String requestId;
    private String gameWayNum;
    private Object gameCrWayNum;

    private int     loadType;
    private Map<String, String> loadParamMap;

    /**
     * Load request status.
     */
    public interface LoadStatus {
        /**
         * 初始化
         */
        int STATUS_INIT = -1;
        /**
         * 广告加载开始
         */
        int STATUS_START = 1;
        /**
         * 广告加载成功
         */
        int STATUS_SUCCEED = 2;
        /**
         * 广告加载失败
         */
        int STATUS_FAILED = 3;
        /**
         * 广告加载被取消
         */
        int STATUS_FAILED_CANCEL = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LoadStatus.STATUS_INIT, LoadStatus.STATUS_START, LoadStatus.STATUS_SUCCEED, LoadStatus.STATUS_FAILED})
    public @interface LoadStatusValue {

    }

    public AdInfo(String mUnitId, AdFormat mAdFormat) {
        this.mUnitId = mUnitId;
        this.mAdFormat = mAdFormat;
    }

    public AdInfo(String mUnitId, AdFormat mAdFormat, boolean isMock) {
        this.mUnitId = mUnitId;
        this.mAdFormat = mAdFormat;
        this.isMock = isMock;
    }

    public boolean isMock() {
        return isMock;
    }


    public void setLoaderClassName(String mLoaderClassName) {
        this.mLoaderClassName = mLoaderClassName;
    }

    public void setAdFormat(AdFormat mAdFormat) {
        this.mAdFormat = mAdFormat;
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public String getNetworkName() {
        // Lower-cased with Locale.US so the result does not depend on the device locale, e.g.
        // "AppLovin" becomes "applovin"; getNetworkNameNormal returns the stored case.
        return mNetworkName.toLowerCase(Locale.US);
    }

    public String getNetworkNameNormal() {
        return mNetworkName;
    }

    public void setNetworkName(String mNetworkName) {
        this.mNetworkName = mNetworkName;
    }

    public void setLoadStartTime(long mLoadStartTime) {
        this.mLoadStartTime = mLoadStartTime;
    }

    public void setLoadEndTime(long mLoadEndTime) {
        this.mLoadEndTime = mLoadEndTime;
    }

    public void updateLoadStatus(@LoadStatusValue int status) {
        updateLoadStatus(status, null, false);
    }

    public void updateLoadStatus(@LoadStatusValue int status, boolean updateLoadEndTime) {
        updateLoadStatus(status, null, updateLoadEndTime);
    }

    public void updateLoadStatus(@LoadStatusValue int status, AdError errorCode) {
        updateLoadStatus(status, errorCode, false);
    }
    
    /**
     * A non-null error is stored even when the status does not change. A repeated status then
     * returns early, so earlier times are kept. STATUS_START stamps the load start. Any other
     * status except INIT stamps the end, and fills in the start if it was never set, so a load
     * that fails without a START still gets a start time equal to its end. INIT only changes the
     * status.
     */
    public void updateLoadStatus(@LoadStatusValue int status, AdError errorCode,boolean updateLoadEndTime) {
        if (errorCode != null) {
            mErrorCode = errorCode;
        }
        if (mLoadStatus == status) {
            return;
        }
        mLoadStatus = status;
        if (status != LoadStatus.STATUS_INIT) {
            if (status == LoadStatus.STATUS_START) {
                mLoadStartTime = System.currentTimeMillis();
            } else {
                if (mLoadStartTime <= 0) {
                    mLoadStartTime = System.currentTimeMillis();
                }
                mLoadEndTime = System.currentTimeMillis();
            }
        }
    }

    @IntRange
    public int getLoadStatus() {
        return mLoadStatus;
    }

    /**
     * 当前展位成功开始加载广告
     */
    public void onPlacementStartLoad(String sid) {
        // Placement timing is kept apart from the per-load times set by updateLoadStatus.
        mPlacementStartTime = System.currentTimeMillis();
        mSid = sid;
    }

    /**
     * 当前展位结束加载广告
     */
    public void onPlacementStartEnd() {
        mPlacementEndTime = System.currentTimeMillis();
    }

    public boolean isIdle() {

        return mLoadStatus == LoadStatus.STATUS_INIT;
    }

    public boolean isRunning() {

        return mLoadStatus == LoadStatus.STATUS_START;
    }

    public boolean hasFinished() {
        // STATUS_FAILED (3) and STATUS_FAILED_CANCEL (4) both satisfy >= 3, so a cancelled load
        // also counts as finished.
        return mLoadStatus == LoadStatus.STATUS_SUCCEED || mLoadStatus >= LoadStatus.STATUS_FAILED;
    }

    public boolean hasSucceed() {

        return mLoadStatus == LoadStatus.STATUS_SUCCEED;
    }

    public boolean hasSucceedByPassingRestrictions() {

        return hasSucceed();
    }

    public String getAdType() {

        // The size's string form is appended only when a size was set; otherwise the result is
        // just the format name.
        return mAdFormat.getName() + (mAdSize == null ? "" : mAdSize);
    }

    public String getUnitId() {
        return mUnitId;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(AdSize size) {
        this.mAdSize = size;

        // The flag is only ever raised here, so setting a null size later does not clear it.
        if (size != null) {
            mIsCustomBanner = true;
        }
    }

    public boolean isCustomBanner() {
        Logger.d("AdInfo", "isCustomBanner =" + mIsCustomBanner);
        return mIsCustomBanner;
    }

    public String getSid() {

        return mSid;
    }

    public double getEcpm() {
        return mEcpm;
    }

    /**
     * 设置ecpm
     */
    public void setEcpm(double ecpm) {
        // Non-positive prices are ignored, so a later 0 keeps the earlier price.
        if (ecpm > 0 && ecpm != mEcpm) {
            mEcpm = ecpm;
        }
    }

    public long getPlacementStartTime() {
        return mPlacementStartTime;
    }

    public long getPlacementEndTime() {
        return mPlacementEndTime;
    }

    public long getLoadStartTime() {
        return mLoadStartTime;
    }

    public long getLoadEndTime() {
        return mLoadEndTime;
    }

    public boolean hasNotifyBid() {
        return hasNotifyBid;
    }

    public void setHasNotifyBid(boolean hasNotifyBid) {
        this.hasNotifyBid = hasNotifyBid;
    }

    public String getDetailId() {
        // Built once and then cached, so later changes to the sid or network name are not
        // reflected. With unit u1, sid s1 and network Hella it yields [u1_s1#Hella]; an unset sid
        // prints as null.
        if (TextUtils.isEmpty(mDetailId)) {
            mDetailId = "["
                    + mUnitId
                    + "_"
                    + mSid
                    + "#"
                    + mNetworkName
                    + "]";
        }
        return mDetailId;
    }

    @Override
    public String toString() {
        return "["
                + mUnitId
                + "_"
                + mSid
                + "#"
                + mNetworkName
                + ", bid=" + mEcpm
                + ", hasFilled=" + hasSucceed()
                + ", loadStats=" + mLoadStatus
                + ", mAdFormat=" + (mAdFormat == null ? "" : mAdFormat.getName() + (", hasNotifyBid=" + hasNotifyBid))
                + "]";
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRid(String requestId) {
        this.requestId = requestId;
    }

    public String getGameWayNum() {
        return gameWayNum;
    }

    public void setGameWayNum(String gameWayNum) {
        this.gameWayNum = gameWayNum;
    }

    public void setGameCRWayNum(Object gameCrWayNum) {
        this.gameCrWayNum = gameCrWayNum;
    }

    public Object getGameCRWayNum() {
        return gameCrWayNum;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setLoadParamMap(Map<String, String> loadParamMap) {
        this.loadParamMap = loadParamMap;
    }

    public Map<String, String> getLoadParamMap() {
        return loadParamMap;
    }
}

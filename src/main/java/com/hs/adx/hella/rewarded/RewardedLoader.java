/*
 * Loads and shows one rewarded ad, on top of the ad data the base loader fetched. onAdLoaded
 * either leaves the choice of implementation to show (multi-source with mixType 2) or picks one
 * through the factory and reports loaded when the ad is offline or ready. show builds any deferred
 * implementation, choosing a double video when the second ad's media file is on disk, then starts
 * FullScreenActivity with it. Load callbacks call the listener directly, so setRewardedAdListener
 * must come before loading.
 */
package com.hs.adx.hella.rewarded;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.base.BaseHandleLoader;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.DoubleVideoFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdFactory;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.TrackerRemedyHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.VastVideoConfig;

import java.util.List;

public class RewardedLoader extends BaseHandleLoader {

    private static final String TAG = "Hella.RewardedLoader";
    /**
     * Null until a load picks an implementation, and left null for mixType 2 so that show can
     * choose between single and double video.
     */
    private AbsBaseFullScreenAd mBaseRewarded;
    private FullScreenAdListener mAdListener;

    public RewardedLoader(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    public void setRewardedAdListener(@NonNull FullScreenAdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void onAdLoaded() {
        TrackerRemedyHelper.reportOfflineTracker(mContext,false,3);
        // There is no web view step here, so every case is decided synchronously inside this
        // method.
        if (isMultiSourceFullScreen && mixType == 2) {
            mBaseRewarded = null;
            onRewardedAdLoaded();
        } else {
            AdData adData = getAdData();
            // A null factory result means the type is unsupported and ends the load with that
            // error.
            mBaseRewarded = FullScreenAdFactory.getInstance().getFullScreenAd(adData);
            if(mBaseRewarded == null) {
                onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
                return;
            }
            mBaseRewarded.setAdDataAndListener(adData, mAdListener);
            mBaseRewarded.setAdFormat(AdFormat.REWARDED_AD);
            // Offline ads count as loaded even when isAdReady is false; otherwise the load fails
            // with code 1001.
            if (getAdData().isOfflineAd() || isAdReady()) {
                onRewardedAdLoaded();
            } else {
                onAdLoadError(new AdError(1001, "no Ad return"));
            }
        }
    }

    private void onRewardedAdLoaded() {
        Logger.d(TAG, "rewarded ad loaded.");
        mAdListener.onFullScreenAdLoaded();
    }

    @Override
    public void onAdLoadError(AdError adError) {
        mAdListener.onFullScreenAdFailed(adError);
    }

    public void show() {
        if (mContext == null) {
            Logger.w(TAG, "context is null.");
            // This error goes straight to mAdListener, while later show errors go through the
            // null-checked helper.
            mAdListener.onFullScreenAdShowError(new AdError(2001, "context is null"));
            return;
        }
        if (mBaseRewarded == null) {
            if (isMultiSourceFullScreen && mixType == 2) {
                List<AdData> mAdDataList = getAdDataList();
                // A two-entry list becomes a double video only when the second entry's disk media
                // file URL is non-empty; otherwise only the first entry is shown.
                if (mAdDataList != null && mAdDataList.size() == 2) {
                    VastVideoConfig vastVideoConfig = (VastVideoConfig) mAdDataList.get(1).getVastVideoConfig();
                    if (vastVideoConfig != null && !TextUtils.isEmpty(vastVideoConfig.getDiskMediaFileUrl())) {
                        initDoubleVideoType(mAdDataList);
                    } else {
                        initSingleVideoType(getAdDataList().get(0));
                    }
                } else if (mAdDataList != null && !mAdDataList.isEmpty()) {
                    initSingleVideoType(mAdDataList.get(0));
                } else {
                    // Returns at once, so no activity start is attempted.
                    onFullScreenAdShowError(new AdError(2001, "no ad to show"));
                    return;
                }
            } else {
                initSingleVideoType(getAdDataList().get(0));
            }
            // A failed build has already reported its own error.
            if (mBaseRewarded == null) {
                return;
            }
        }
        startRewardActivity();
    }

    private void onFullScreenAdShowError(AdError adError) {
        // The null check means show errors are skipped rather than thrown when no listener was
        // set.
        if (mAdListener != null) {
            mAdListener.onFullScreenAdShowError(adError);
        }
    }

    private void startRewardActivity() {
        Logger.d(TAG, "ad rewarded find type and show");
        try {
            // Any exception from starting the activity becomes error 2001; a missing activity
            // declaration gets its own message.
            FullScreenActivity.startFullScreenActivity(mContext, mBaseRewarded);
        } catch (ActivityNotFoundException anfe) {
            onFullScreenAdShowError(new AdError(2001, "AdRewarded not found - did you declare it in AndroidManifest.xml?"));
            Logger.w(TAG, "AdRewarded not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            onFullScreenAdShowError(new AdError(2001,
                    e.getMessage()));
            Logger.w(TAG, e);
        }
    }

    private void initDoubleVideoType(List<AdData> mAdDataList) {
        DoubleVideoFullScreenAd doubleVideoAd = new DoubleVideoFullScreenAd();
        mBaseRewarded = doubleVideoAd;
        // Both entries of the list go to one DoubleVideoFullScreenAd.
        doubleVideoAd.setAdDataListAndListener(mAdDataList, mAdListener);
        mBaseRewarded.setAdFormat(AdFormat.REWARDED_AD);
    }

    private void initSingleVideoType(AdData adData) {
        mBaseRewarded = FullScreenAdFactory.getInstance().getFullScreenAd(adData);
        if (mBaseRewarded == null) {
            onFullScreenAdShowError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        // The implementation is chosen from the adData argument but bound to the loader's
        // getAdData() result.
        mBaseRewarded.setAdDataAndListener(getAdData(), mAdListener);
        mBaseRewarded.setAdFormat(AdFormat.REWARDED_AD);
    }
}

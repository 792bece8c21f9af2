/*
 * Loads Hella ads for one unit id and turns the server's JSON reply into a list of AdData. loadAd
 * sends the request built by the subclass's buildRequest together with mAdInfo, passing
 * mResponseAdRequestListener, which the constructor creates. The listener walks data,
 * placements[0] and its creatives; a missing level, a placement code other than 200 or an empty
 * creatives array reports NO_FILL through onAdDataLoadError. Parsed creatives are stored in
 * mAdDataList with request details from mAdInfo, after which the subclass hook
 * handleAdRequestSuccess runs. Request results go to AdFunnelStats on each path, and getAdData and
 * isAdReady pick the entry to show.
 */
package com.hs.adx.hella.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.Ad;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataStatsBean;
import com.hs.adx.hella.internal.AdRequest;
import com.hs.adx.hella.internal.AdRequestListener;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoader implements Ad {
    private static final String TAG = "Hella.BaseLoader";
    protected AdInfo mAdInfo; // 广告请求的基本信息
    protected Context mContext;
    protected String mUnitId;
    /**
     * Wall-clock milliseconds when the last success reply arrived, set before its content is
     * checked, so it is updated even for a no-fill reply.
     */
    protected long mLoadedTimeStamp;
    /**
     * Replaced by a new list on each parse; null until a response with creatives has been parsed.
     */
    protected List<AdData> mAdDataList;
    protected String mErrorMsg;
    /**
     * Top-level "code" of the last response, 0 when absent; it also becomes the error code if
     * parsing that response throws JSONException.
     */
    protected int mRepCode;

    /**
     * Set in loadHellaAd when the request is really started, which may be later than and on
     * another thread than the loadAd call.
     */
    protected long mStartLoadTime = 0;

    public BaseLoader(Context context, @NonNull AdInfo adInfo) {
        if (context == null) {
            throw new IllegalStateException("context cannot be null");
        }
        if (TextUtils.isEmpty(adInfo.getUnitId())) {
            throw new IllegalStateException("placementId cannot be null");
        }
        mContext = context;
        mUnitId = adInfo.getUnitId();
        mAdInfo = adInfo;
        // Must run before any loadAd call, because loadHellaAd hands this listener to the request.
        initAdRequestListener();
    }

    @Override
    public void loadAd() {
        // Only hit if mUnitId was emptied after construction, since the constructor rejects an
        // empty unit id; it reports PARAMETER_ERROR instead of loading.
        if (TextUtils.isEmpty(mUnitId)) {
            onAdDataLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        // On the main thread the load is wrapped in a Task and handed to TaskHelper; on any other
        // thread it runs directly in the caller's thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() {
                    loadHellaAd();
                }
            }, 4);
        } else {
            loadHellaAd();
        }
    }

    private void loadHellaAd() {
        mStartLoadTime = System.currentTimeMillis();
        // Any exception from building or starting the request becomes AdError 2001, the same code
        // getErrorCode gives the "BUILD" category.
        try {
            buildRequest().loadAd(mResponseAdRequestListener, mAdInfo);
        } catch (Exception e) {
            onAdDataLoadError(new AdError(2001, e.getMessage()));
            Logger.w(TAG, "#loadAd e:" + e.getMessage());
        }
    }

    public abstract AdRequest buildRequest();

    public abstract void handleAdRequestSuccess();

    public abstract void onAdDataLoadError(AdError adError);

    public abstract boolean onAdDataLoaded();

    @Override
    public void destroy() {

    }

    @Override
    public String getUnitId() {
        return mUnitId;
    }

    public Context getContext() {
        return mContext;
    }

    public AdData getAdData() {
        // Only the first entry's offline flag decides the mode: an online list returns entry 0
        // even if not ready, an offline list returns the first source-ready entry, or null when
        // none is ready.
        if (mAdDataList == null || mAdDataList.isEmpty()) {
            return null;
        } else if (!mAdDataList.get(0).isOfflineAd()) {
            return mAdDataList.get(0);
        } else {
            for (AdData adData : mAdDataList) {
                if (adData.isSourceReady()) {
                    return adData;
                }
            }
        }
        return null;
    }

    public List<AdData> getAdDataList() {
        // Returns the field itself, so callers see later replacements only by calling again, and
        // changes they make affect this loader.
        return mAdDataList;
    }

    private AdRequestListener mResponseAdRequestListener;

    private void initAdRequestListener() {
      mResponseAdRequestListener = new AdRequestListener() {
            @Override
            public void onAdRequestError(AdDataStatsBean statsBean, String errorCode, String errorMessage) {
                // The listener's string category is mapped to a numeric AdError code before the
                // subclass is told, and the request result is then sent to stats.
                int errorCode1 = getErrorCode(errorCode);
                onAdDataLoadError(new AdError(errorCode1, errorMessage));
                statsAdRequestResult(statsBean);
                Logger.d(TAG, "#onAdRequestError placementId = " + getUnitId() + ", msg:" + errorMessage);
            }

            @Override
            public void onAdRequestSuccess(AdDataStatsBean statsBean, @NonNull JSONObject response) {
                try {
                    // Read first so the JSONException handler below can use it as the error code.
                    mRepCode = response.optInt("code", 0);
                    mErrorMsg = CommonUtils.optString(response, "message"); // 错误信息
                    // Server receive and send timestamps; optLong yields 0 when a key is missing.
                    statsBean.setServerGetRequestTimestamp(response.optLong("s_r_t"));
                    statsBean.setServerSendResponseTimestamp(response.optLong("s_s_t"));
                    mLoadedTimeStamp = System.currentTimeMillis();
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        noFillError(statsBean);
                        return;
                    }
                    // 在请求返回后取到ABConfig
                    String serverAbConfigs = CommonUtils.optString(data, "abcfgs");
                    // Stored on statsBean here, and parseAdsData later copies it into every
                    // AdData.
                    statsBean.setServerAbConfigs(mAdInfo.getUnitId(), serverAbConfigs);
                    JSONArray placements = data.optJSONArray("placements");
                    if (placements == null || placements.length() == 0) {
                        noFillError(statsBean);
                        return;
                    }
                    // Only the first placement is used; getJSONObject throws JSONException for a
                    // non-object entry, which lands in the handler below.
                    JSONObject placement = placements.getJSONObject(0);
                    if (placement == null) {
                        noFillError(statsBean);
                        return;
                    }
                    int adCode = placement.optInt("code");
                    statsBean.setAdCode(adCode);
                    JSONArray creatives = null;
                    // optInt returns 0 when "code" is missing, so a placement without a code
                    // counts as no fill, like any code other than 200.
                    if (adCode == 200 && placement.has("creatives")) {
                        creatives = placement.getJSONArray("creatives");
                    }
                    if (creatives == null || creatives.length() == 0) {
                        if (Logger.isDebugging()) {
                            Logger.w(TAG, "onAdLoadError code=" + adCode);
                        }
                        noFillError(statsBean);
                        return;
                    }
                    // Both mix values must be set before parseAdsData, which copies them into each
                    // AdData; is_mix counts as true only when it equals 1.
                    isMultiSourceFullScreen = placement.optInt("is_mix") == 1;
                    mixType = placement.optInt("mix_cr_type");
                    // 这里才是请求结束，错误码在上面；然后是parse creative内容
                    parseAdsData(creatives, statsBean);
                    // Runs even when parseAdsData hit a JSONException midway, since that method
                    // catches it itself; mAdDataList then holds only the creatives parsed before
                    // the failure.
                    handleAdRequestSuccess(); // 子类自己处理
                } catch (JSONException e) {
                    // A parse failure is still reported to stats, after the subclass has been told
                    // of the error.
                    onAdDataLoadError(new AdError(mRepCode, e.getMessage()));
                    statsAdRequestResult(statsBean);
                }
            }
        };
    }

    /**
     * Reports NO_FILL to the subclass, then sends the request result to stats.
     */
    private void noFillError(AdDataStatsBean statsBean) {
        onAdDataLoadError(AdError.NO_FILL);
        statsAdRequestResult(statsBean);
    }

    protected boolean isMultiSourceFullScreen;

    protected int mixType;

    private void parseAdsData(JSONArray creatives, AdDataStatsBean statsBean) throws JSONException{
        try {
            // A fresh list on each parse, so a second load replaces earlier results instead of
            // adding to them.
            mAdDataList = new ArrayList<>();
            for (int i = 0; i < creatives.length(); i++) {
                JSONObject creative = creatives.getJSONObject(i);
                AdData adData = new AdData(creative);
                adData.setIsMultiBannerFullScreen(isMultiSourceFullScreen);
                adData.setUnitId(mUnitId);
                adData.setSid(mAdInfo.getSid());
                // Way numbers from mAdInfo are applied only when present: a non-empty string and a
                // non-null object respectively.
                if (!TextUtils.isEmpty(mAdInfo.getGameWayNum())) {
                    adData.setGameWayNum(mAdInfo.getGameWayNum());
                }
                if (mAdInfo.getGameCRWayNum() != null) {
                    adData.setGameCrWayNum(mAdInfo.getGameCRWayNum());
                }
                adData.setRid(mAdInfo.getRequestId());
                adData.setAdFormat(mAdInfo.getAdFormat());
                // Without a statsBean the ab config falls back to an empty string.
                adData.setAbConfig(statsBean != null ? statsBean.getServerAbConfigs() : ""); // 服务器返回的ABConfig值
                adData.setIsMix(isMultiSourceFullScreen);
                adData.setMixCrType(mixType);
                mAdDataList.add(adData);
            }

            if (isMultiSourceFullScreen) {
                try {
                    AdData adData0 = mAdDataList.get(0);
                    AdData adData1 = mAdDataList.get(1);
                    // Mixed full-screen creatives share one price: the first two bids, each
                    // divided by 1e9, are summed, e.g. bids 2e9 and 3e9 give 5.0 on both entries;
                    // with only one creative get(1) throws, is caught below, and no shared price
                    // is set.
                    double fakeEcpm = adData0.getPriceBid() / 1e9 + adData1.getPriceBid() / 1e9;
                    adData0.setMultiBannerFullScreenPriceBid(fakeEcpm);
                    adData1.setMultiBannerFullScreenPriceBid(fakeEcpm);
                } catch (Exception e) {
                    Logger.w(TAG, "#isMultiSourceFullScreen setDouble Ecpm exception=" + e.getMessage());
                }
            }
            // Called after the list is built so getAdData, used by the stats call, sees the new
            // creatives.
            statsAdRequestResult(statsBean);
        } catch (JSONException e) {
            Logger.d(TAG, "#parseAdsData exception=" + e.getMessage());
            statsAdRequestResult(statsBean);
        }
    }

    public boolean adsEmpty(List<AdData> adDataList) {
        return adDataList == null || adDataList.isEmpty();
    }

    private int getErrorCode(String errorCode) {
        int code;
        // Switching on a null string throws NullPointerException; any category not listed, such as
        // an unknown server label, maps to 3000.
        switch (errorCode) {
            case "Server":
                code = 2000;
                break;
            case "Network":
                code = 1000;
                break;
            case "BUILD":
                code = 2001;
                break;
            default:
                code = 3000;
                break;
        }
        return code;
    }

    private void statsAdRequestResult(AdDataStatsBean statsBean) {
        // Reports whatever getAdData returns at call time, which is null before any successful
        // parse.
        AdFunnelStats.collectAdRequestResult(getAdData(), mAdInfo, statsBean);
    }

    public boolean isAdReady() {
        AdData adData = getAdData();
        // The readiness check is still needed because getAdData returns an online first entry
        // whether or not its source is ready.
        return adData != null && adData.isSourceReady();
    }
}

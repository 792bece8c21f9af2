/*
 * Singleton that keeps one cached AdWrapper per unit id, plus a no-fill backoff per unit. Lookups
 * return only valid ads and evict invalid ones. Removal after an impression or a bidding failure
 * runs on a TaskHelper task and removes the entry only if its loaded time matches, so a newer ad
 * stored under the same id survives. The no-fill maps are guarded by locking mHasNoFillMap.
 */
package com.hs.adx.ad.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    private static final String TAG = "AdExpired-AdCacheManager";
    private static AdCacheManager sInstance = null;
    /**
     * Time of the latest no-fill per unit; an entry means the unit is in backoff.
     */
    private final Map<String, Long> mHasNoFillMap = new HashMap<>();
    /**
     * No-fill counts only grow here, so the wait keeps rising until it hits the cap.
     */
    private final Map<String, Integer> mNoFillCountMap = new HashMap<>();

    /**
     * Concurrent because removals happen on a background task while lookups run on caller threads.
     */
    private final Map<String, AdWrapper> cachedPlacementAdMap = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (AdCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new AdCacheManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * An empty id or null wrapper is ignored, and a new wrapper replaces any earlier one for that
     * id.
     */
    public void setCachedAd(String id, AdWrapper adWrapper) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (adWrapper == null) {
            return;
        }
        cachedPlacementAdMap.put(id, adWrapper);
    }


    @Nullable
    public AdWrapper getCachedAdByUnitId(@NonNull String id) {
        Logger.d(TAG,"getCachedAdByUnitId start unitId = " + id);
        AdWrapper adWrapper = null;
        if (cachedPlacementAdMap.containsKey(id)) {
            adWrapper = cachedPlacementAdMap.get(id);
            if (adWrapper != null) {
                // The two-argument remove drops the entry only if it is still this invalid
                // wrapper, so a replacement stored meanwhile is kept.
                if (adWrapper.isValid()) {
                    return adWrapper;
                } else {
                    ((ConcurrentHashMap<String, AdWrapper>) cachedPlacementAdMap).remove(id, adWrapper);
                }
            }
        }

        return null;
    }

    public void removeAdOnImpression(@NonNull final AdWrapper adWrapper) {
        removeAdByAdWrapper(adWrapper);
    }

    private void removeAdByAdWrapper(final AdWrapper adWrapper) {
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                String adUnitId = adWrapper.getUnitId();
                Logger.d(TAG, "#removeAdOnImpression placementId=" + adUnitId);
                AdWrapper tmpAdWrapper = null;
                if(cachedPlacementAdMap.containsKey(adUnitId)) {
                    tmpAdWrapper = cachedPlacementAdMap.get(adUnitId);
                    if (tmpAdWrapper != null) {
                        // Matching loaded times identify the same ad, so an impression on an old
                        // ad does not evict a newer one.
                        if (adWrapper.getLoadedTime() == tmpAdWrapper.getLoadedTime()) {
                            ((ConcurrentHashMap<String, AdWrapper>) cachedPlacementAdMap).remove(adUnitId, tmpAdWrapper);
                            Logger.d(TAG,"#removeAdOnImpression success adUnitId="+adUnitId);
                        }
                    }
                }

            }
        });
    }


    public void removeAdOnBiddingFail(@NonNull AdWrapper adWrapper) {
        removeAdByAdWrapper(adWrapper);
    }

    public boolean hasNoFillError(String adUnitId) {
        boolean ret = false;
        synchronized (mHasNoFillMap) {
            if (mHasNoFillMap.containsKey(adUnitId)) {
                // The wait is 30 s per recorded no-fill, capped at 300 s. With count 3 the unit is
                // blocked for 90 s; with count 12 it is 360 s, capped to 300 s.
                long waitTime = getNoFillCacheCount(adUnitId) * 30 * 1000L;
                if (System.currentTimeMillis() - getLastNoFillTime(adUnitId) > Math.min(waitTime, 300 * 1000L)) {
                    ret = true;
                }
                if (ret) {
                    mHasNoFillMap.remove(adUnitId);
                }
                // Returns true while still inside the wait. Once the wait has passed, the entry is
                // removed and false is returned, but the count is kept.
                return !ret;
            }
        }
        return false;
    }

    public void setHasNoFillError(String adUnitId) {
        synchronized (mHasNoFillMap) {
            mHasNoFillMap.put(adUnitId, System.currentTimeMillis());
            // The count map is read and written under the mHasNoFillMap lock, which also guards
            // it.
            mNoFillCountMap.put(adUnitId, getNoFillCacheCount(adUnitId) + 1);
        }
    }

    private int getNoFillCacheCount(String adUnitId) {
        Integer value = mNoFillCountMap.get(adUnitId);
        return value == null ? 0 : value;
    }

    private long getLastNoFillTime(String adUnitId) {
        Long value = mHasNoFillMap.get(adUnitId);
        return value == null ? 0 : value;
    }
}

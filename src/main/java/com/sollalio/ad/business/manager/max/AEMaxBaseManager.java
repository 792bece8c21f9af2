/*
 * Common revenue handling for MAX-side managers. adRevenue tracks per-day eCPM by the strategy in
 * segmentByEcpmType, then passes the revenue to any price corridors, whose callbacks end in the
 * subclass's setPriceCorridors. Subclasses supply the ad type, the config key used by the unit-id
 * lookups, the corridor setter and attribution handling, and fill aeCorridor or aeCorridors
 * themselves. The unit-id helpers read the ad unit from a nested object keyed by getAdInfoType().
 */
package com.sollalio.ad.business.manager.max;

import android.app.Activity;
import android.util.Log;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.base.IAdManager;
import com.sollalio.ad.business.manager.max.corridor.AECorridor;
import com.sollalio.ad.business.manager.max.segment.SegmentByLastSessionHelper;
import com.sollalio.common.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告平台基类
 */
public abstract class AEMaxBaseManager implements IAdManager {

    /**
     * 对应 收益更新价格主动通知组件
     */
    protected AECorridor aeCorridor;

    /**
     * 对应 收益更新价格主动通知组件
     */
    protected AECorridor[] aeCorridors;

    /**
     * segment by accumulative Total Ecpm and Count
     */
    protected String ecpmAndCount = "0:0";

    /**
     * @description 1.日内广告累计的ecpm与次数
     * 2.日内广告最大的Ecpm
     */
    protected int segmentByEcpmType;

    /**
     * Highest revenue seen by this instance, starting at 0; used only when segmentByEcpmType is 2.
     */
    private double maxEcpm;

    protected Activity mActivity;

    public AEMaxBaseManager(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void adRevenue(WAdConfig adConfig) {
        // A null config is ignored entirely, including corridor updates.
        if (adConfig == null) {
            return;
        }
        // Types other than 1 and 2, including the default 0, skip eCPM tracking.
        switch (segmentByEcpmType) {
            case 1:
                // The running total string goes to the helper and is replaced with its result,
                // which is then saved for this ad type.
                ecpmAndCount = SegmentByLastSessionHelper.getNewEcpmAndCount(ecpmAndCount, adConfig.adRevenue);
                SegmentByLastSessionHelper.saveCurrentDaySessionEcpmCountByAdType(ecpmAndCount, getAdType());
                break;
            case 2:
                // Compares raw revenue without scaling; for example, revenues 0.001, 0.003 and
                // 0.002 save 0.001, then 0.003, and skip the last.
                if (adConfig.adRevenue > maxEcpm) {
                    maxEcpm = adConfig.adRevenue;
                    SegmentByLastSessionHelper.setCurrentDaySessionEcpmMax(maxEcpm, getAdType());
                }
                break;
        }

        String adUnitId = adConfig.adUnitId;
        // Corridors are updated only when the unit id is non-empty.
        if (StringUtils.isNotEmpty(adUnitId)) {
            // A single corridor takes precedence; the array is used only when aeCorridor is null.
            if (aeCorridor != null) {
                // The callback yields high before low, so the lambda swaps them into the floor,
                // ceiling order of setPriceCorridors.
                aeCorridor.setOnRevenue(adUnitId, adConfig.adRevenue, (id, high, low) -> setPriceCorridors(id, low, high));
            } else if (aeCorridors != null && aeCorridors.length > 0) {
                for (AECorridor corridor : aeCorridors) {
                    corridor.setOnRevenue(adUnitId, adConfig.adRevenue, (id, high, low) -> setPriceCorridors(id, low, high));
                }
            }
        }
    }

    /**
     * Looks up jsonObject[getAdInfoType()][key]; for example, {"banner":{"adunit":"X"}} with key
     * adunit gives X. Missing entries give null, and JSON errors are logged.
     */
    public String getAdUnit(String key, JSONObject jsonObject) {
        try {
            if (jsonObject.has(getAdInfoType())) {
                JSONObject pidObj = jsonObject.getJSONObject(getAdInfoType());
                if (pidObj.has(key)) {
                    return pidObj.getString(key);
                }
            }
        } catch (JSONException e) {
            Log.e("AEMaxBaseManager", Log.getStackTraceString(e));
        }
        return null;
    }

    public String getBannerAdUnit(String key, JSONObject jsonObject) {
        // Unlike getAdUnit, a null config gives null, and any exception is dropped without
        // logging.
        if (jsonObject == null) {
            return null;
        }
        try {
            if (jsonObject.has(getAdInfoType())) {
                JSONObject pidObj = jsonObject.getJSONObject(getAdInfoType());
                if (pidObj.has(key)) {
                    return pidObj.getString(key);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取广告pid
     */
    public String getDefaultAdUnit(JSONObject adConfig) {
        // The default unit comes from the "adunit" key of this ad type's section.
        return getAdUnit("adunit", adConfig);
    }

    public abstract String getAdInfoType();

    public abstract WAdConfig.AdType getAdType();

    public abstract void setPriceCorridors(String unitId, double floor, double ceiling);
    public abstract void onAppAttribution(Map<String, Object> conversionData);
}

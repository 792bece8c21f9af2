/*
 * Keeps offline ad creatives for a few ad units in shared preferences and picks which one to show.
 * parseEmbeddedAdData maps a unit id to a bundled asset JSON, checks the first placement, wraps
 * each creative as an AdData marked embedded, and stores the list as a JSON array under "ad_data_"
 * plus the unit id, each entry with a show count of 0. getSavedAdData reads that array and returns
 * the least shown creative whose app is not installed. saveShowOfflineAd adds one to the show
 * count of the shown creative, so later picks rotate to other creatives. The stored list is only
 * written when none exists yet, so show counts survive later parse calls.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.fullscreen.AdClickHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmbeddedOfflineSaveHelper {
    private static final String TAG = "EmbeddedOfflineSaveHelper";
    private static final String SP_NAME = "embedded_offline_adx_data";
    private static final String SP_NAME_AD_DATA = "ad_data_";
    private static final String SHOW_COUNT = "show_count";
    private static final String AD_DATA = "ad_data";
    private static final String CREATIVE_ID = "creative_id";
    /**
     * Only the unit ids in this fixed table have a bundled offline asset; other ids are rejected
     * by the three-argument-less overload of parseEmbeddedAdData.
     */
    private static final HashMap<String, String> unitIdEmbeddedMap = new HashMap<>();

    static {
        unitIdEmbeddedMap.put("1242", "1242-offline-inter.json");
        unitIdEmbeddedMap.put("1243", "1243-offline-reward.json");
        unitIdEmbeddedMap.put("1283", "1283-offline-inter.json");
        unitIdEmbeddedMap.put("1285", "1285-offline-inter.json");
        unitIdEmbeddedMap.put("1287", "1287-offline-inter.json");
    }

    /**
     * Returns null when nothing is stored, the array is empty, every creative's app is installed,
     * or parsing fails.
     */
    public static AdData getSavedAdData(String unitId) {
        String adSaveData = getSpByKey(SP_NAME_AD_DATA + unitId);
        Logger.d(TAG, "getSavedAdData adSaveData=" + adSaveData);
        if (TextUtils.isEmpty(adSaveData)) return null;
        try {
            JSONArray creativeJsonArr = new JSONArray(adSaveData);
            if (creativeJsonArr.length() == 0) return null;
            AdData result = null;
            // -1 marks that no creative has been picked yet, so the first usable entry is taken
            // whatever its count.
            int minCount = -1;
            //取展示量最低且应用未安装的creative，展示量相等时取靠前的
            for (int i = 0; i < creativeJsonArr.length(); i++) {
                JSONObject creativeJson = creativeJsonArr.getJSONObject(i);
                if (creativeJson == null) continue;
                int currentCount = creativeJson.optInt(SHOW_COUNT);
                // Only a strictly lower count replaces the pick, so ties keep the earlier entry;
                // e.g. counts 2, 1, 1 with no apps installed pick index 0, then index 1, and skip
                // index 2.
                if (minCount != -1 && currentCount >= minCount) continue;
                String adDataStr = creativeJson.optString(AD_DATA);
                AdData adData = new Gson().fromJson(adDataStr, AdData.class);
                // minCount moves only when a creative is picked, so an installed app's low count
                // does not block others with higher counts.
                if (!isAppInstalledByAdData(adData)) {
                    result = adData;
                    minCount = currentCount;
                }
            }
            return result;
        } catch (Exception e) {
            Logger.w(TAG, "getSavedAdData exception= " + e.getMessage());
        }
        return null;
    }


    //已安装应用的creative不再选用
    private static boolean isAppInstalledByAdData(AdData adData) {
        // A null AdData is treated as not installed, and a failed check also counts as not
        // installed.
        if (adData == null) return false;
        try {
            boolean installed = AdClickHelper.isAppInstalled(ContextUtils.getContext(), adData.getOpenPkg());
            if (installed) {
                Logger.d(TAG, "app is installed :" + adData.getOpenPkg());
                return true;
            }
        } catch (Exception e) {
            Logger.d(TAG, "isAppInstalledByAdData exception=" + e.getMessage());
        }
        return false;
    }

    /**
     * 展示后将对应creative的展示量加一
     */
    public static void saveShowOfflineAd(AdData adData) {
        // The unit id and creative id of the shown ad must match a stored entry, or nothing
        // changes.
        String unitId = adData.getAdUnitId();
        String adSaveData = getSpByKey(SP_NAME_AD_DATA + unitId);
        Logger.d(TAG, "getSavedAdData adSaveData=" + adSaveData);
        if (TextUtils.isEmpty(adSaveData)) return;
        try {
            JSONArray creativeJsonArr = new JSONArray(adSaveData);
            if (creativeJsonArr.length() == 0) return;
            String creativeId = adData.getCreativeId();
            if (TextUtils.isEmpty(creativeId)) return;
            for (int i = 0; i < creativeJsonArr.length(); i++) {
                JSONObject offlineCreativeJson = creativeJsonArr.getJSONObject(i);
                if (offlineCreativeJson == null) continue;
                String pushCreativeId = offlineCreativeJson.optString(CREATIVE_ID);
                // Every entry with a matching creative id is incremented and the whole array is
                // saved again after each match.
                if (creativeId.equals(pushCreativeId)) {
                    int newShowCount = offlineCreativeJson.optInt(SHOW_COUNT) + 1;
                    offlineCreativeJson.put(SHOW_COUNT, newShowCount);
                    // Writing the object back into the same slot keeps the array in sync before it
                    // is serialized.
                    creativeJsonArr.put(i, offlineCreativeJson);
                    saveSp(SP_NAME_AD_DATA + unitId, creativeJsonArr.toString());
                    if (Logger.isDebugging()) {
                        Logger.d(TAG, "saveShowOfflineAd unitId:" + unitId + ",creativeId= " + creativeId + ",saveNewShowCount=" + newShowCount);
                    }
                }
            }
        } catch (JSONException ignore) {
        }
    }

    /**
     * Each read and write opens the same "embedded_offline_adx_data" preferences file through the
     * app context.
     */
    private static void saveSp(String key, String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        spSetting.set(key, value);
    }

    private static String getSpByKey(String spKey) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        return spSetting.get(spKey, "");
    }

    /**
     * A null, empty or unknown unit id is logged and skipped; a known id is passed on with its
     * asset file name.
     */
    public static void parseEmbeddedAdData(Context context, String unitId, AdFormat format, String adWayNum, Object cr_way_num) {
        if (!TextUtils.isEmpty(unitId) && unitIdEmbeddedMap.containsKey(unitId)) {
            String assetName = unitIdEmbeddedMap.get(unitId);
            if (Logger.isDebugging()) {
                Logger.w(TAG, "unitId match assetName=" + assetName);
            }
            parseEmbeddedAdData(context, unitId, assetName, format, adWayNum, cr_way_num);
        } else {
            Logger.w(TAG, "unitId not match return passUnitId=" + unitId);
        }
    }

    public static void parseEmbeddedAdData(Context context, String passUnitId, String assetName, AdFormat adFormat, String adWayNum, Object cr_way_num) {
        try {
            // Any failure from loading or parsing the asset is caught below and only logged, so
            // nothing is stored in that case.
            String adDataStr = FileUtils.loadFileFromAssets(context, assetName);
            JSONObject offlineRootJson = new JSONObject(adDataStr);
            JSONObject dataJson = offlineRootJson.optJSONObject("data");
            if (dataJson == null) return;
            JSONArray placementArr = dataJson.optJSONArray("placements");
            if (placementArr == null || placementArr.length() == 0) return;
            JSONObject firstPlacementJson = placementArr.getJSONObject(0);
            if (firstPlacementJson == null) return;
            JSONArray creativeArr = null;
            // Creatives are used only when the first placement reports code 200 and has a
            // creatives array.
            int code = firstPlacementJson.optInt("code");
            if (code == 200 && firstPlacementJson.has("creatives")) {
                creativeArr = firstPlacementJson.getJSONArray("creatives");
            }
            if (creativeArr == null || creativeArr.length() == 0) return;
            String unitId = "";
            if (firstPlacementJson.has("placement")) {
                unitId = firstPlacementJson.optString("placement");
            }
            // The placement id in the asset must equal the requested unit id, so an asset mapped
            // to the wrong unit is not stored.
            if (!passUnitId.equals(unitId)) {
                Logger.w(TAG, "unitId not match return passUnitId=" + passUnitId + ", unitId=" + unitId);
                return;
            }
            String adSaveData = getSpByKey(SP_NAME_AD_DATA + unitId);
            Logger.d(TAG, "getSavedAdData adSaveData=" + adSaveData);
            // Skipped when data is already stored, which keeps the existing show counts instead of
            // resetting them to 0.
            if (TextUtils.isEmpty(adSaveData)) {
                JSONArray creativeResultJsonArr = new JSONArray();
                for (int i = 0; i < creativeArr.length(); i++) {
                    JSONObject creativeJson = creativeArr.getJSONObject(i);
                    // The "abcfgs" value is read once from the data object and applied to every
                    // creative.
                    JSONObject resultSaveData = getJsonObject(creativeJson, unitId, adFormat, CommonUtils.optString(dataJson, "abcfgs"), adWayNum, cr_way_num);
                    creativeResultJsonArr.put(resultSaveData);
                }
                saveSp(SP_NAME_AD_DATA + unitId, creativeResultJsonArr.toString());
                if (Logger.isDebugging()) {
                    StringBuilder creativeIds = new StringBuilder();
                    for (int i = 0; i < creativeResultJsonArr.length(); i++) {
                        creativeIds.append(creativeResultJsonArr.getJSONObject(i).optString(CREATIVE_ID)).append(",");
                    }
                    Logger.d(TAG, "saveOfflineAdData unitId=" + unitId + ",creativeId=" + creativeIds);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "parseEmbeddedAdData exception=" + e.getMessage());
        }
    }

    @NonNull
    private static JSONObject getJsonObject(JSONObject creativeJson, String pushUnitId, AdFormat adFormat, String abcfgs, String adWayNum, Object cr_way_num) throws JSONException {
        AdData pushAdData = new AdData(creativeJson);
        pushAdData.setUnitId(pushUnitId);
        pushAdData.setAdFormat(adFormat);
        pushAdData.setAbConfig(abcfgs);
        pushAdData.setGameWayNum(adWayNum);
        pushAdData.setGameCrWayNum(cr_way_num);
        // Marks the ad as coming from the bundled offline data rather than a live response.
        pushAdData.setIsEmbeddedAd(true);
        String currentCreativeData = new Gson().toJson(pushAdData);
        String currentCreativeId = pushAdData.getCreativeId();
        JSONObject resultSaveData = new JSONObject();
        resultSaveData.put(CREATIVE_ID, currentCreativeId);
        resultSaveData.put(AD_DATA, currentCreativeData);
        resultSaveData.put(SHOW_COUNT, 0);
        return resultSaveData;
    }
}

/*
 * Keeps one static per-unit bid corridor configuration and answers numeric floor, ceiling and
 * factor lookups from it. parseBusinessCorridor stores the server's "business_corridor" map
 * together with a fallback adwaynum and a local asset name. readFromLocalJson should run after
 * that, because it reads the stored asset name and adwaynum, then merges matching entries from a
 * bundled JSON asset into the same map. Every getter goes through getCorridorConfigByUnitId and
 * descends by unit id, then optionally by scene key, background-time key, install-age bucket or
 * show-count range. All state is static and shared by every caller.
 */
package com.sollalio.ad.almax.business;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.ContextUtils;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className BusinessCorridorHelper
 * 走廊策略helper
 */
public class BusinessCorridorHelper {

    public static final String HIGH_MEDIA_SOURCE_KEY = "high";
    public static final String LOW_MEDIA_SOURCE_KEY = "low";
    public static final String MIDDLE_MEDIA_SOURCE_KEY = "middle";
    public static final String VERY_HIGH_MEDIA_SOURCE_KEY = "very_high";

    private static String TAG = "BusinessCorridorHelper";
    /**
     * Map from unit id to that unit's config object. It is replaced on each parse, stays null if
     * the server omits it, and becomes an empty object on the first lookup or local merge.
     */
    private static JSONObject businessCorridorJson;
    /**
     * optString stores an empty string when the key is absent, and readFromLocalJson then falls
     * back to the locally stored adwaynum.
     */
    private static String mAdWayNumLowestFromServer; // 服务器下发的走廊最小Adwaynum
    /**
     * An empty name disables the local merge, and otherwise it names the file under
     * assets/corridormapconfig.
     */
    private static String localAssetName = "";

    /*-------------------- 出价走廊本地资源json --------------------*/

    /**
     * 出价走廊配置 - 解析
     */
    public static void parseBusinessCorridor(JSONObject adInfo) {
        // optJSONObject yields null when the key is missing or not an object, so re-parsing
        // discards the previous map along with any entries merged from the local asset.
        businessCorridorJson = adInfo.optJSONObject("business_corridor");
        mAdWayNumLowestFromServer = adInfo.optString("business_corridor_default_adwaynum");
        localAssetName = adInfo.optString("business_corridor_default_version_name");
    }

    /**
     * 对json内容进行匹配, 是否包含unitId
     */
    private static boolean isUnitIdInJson(JSONObject json, String adwayNum, String abtest, String country) {

        boolean isUnitIdInJson = false;

        JSONObject conditions = json.optJSONObject("conditions");
        if (conditions != null) {

            JSONArray jArrCountry = conditions.optJSONArray("country");
            JSONArray jArrAdwaynum = conditions.optJSONArray("adwaynum");
            JSONArray jArrAbtest = conditions.optJSONArray("abtest");
            // All three conditions must match, and a condition whose array is absent matches any
            // value. Concatenating with "" turns a null adwayNum into the string "null", which
            // then only matches an array holding "null".
            isUnitIdInJson = isKeyInJsonArray(country, jArrCountry) && isKeyInJsonArray(abtest, jArrAbtest) && isKeyInJsonArray(adwayNum + "", jArrAdwaynum);

        }

        return isUnitIdInJson;
    }

    /**
     * 对json内容进行匹配, 是否包含unitId
     */
    private static boolean isUnitIdInJsonByAbEach(JSONObject json, String adwayNum, String country, String abEach1, String abEach2) {

        boolean isUnitIdInJson = false;

        JSONObject conditions = json.optJSONObject("conditions");
        if (conditions != null) {

            JSONArray jArrCountry = conditions.optJSONArray("country");
            JSONArray jArrAdwaynum = conditions.optJSONArray("adwaynum");
            JSONArray jArrAbtest = conditions.optJSONArray("abtest");
            // Country and adwaynum must match, and the abtest array must hold either value. For
            // example, conditions {"country":["US"],"abtest":["a"]} with country "US", abEach1 "b"
            // and abEach2 "a" give true, because the missing adwaynum array matches anything.
            isUnitIdInJson = isKeyInJsonArray(country, jArrCountry) && isKeyInJsonArray(adwayNum + "", jArrAdwaynum) &&
                    (isKeyInJsonArray(abEach1, jArrAbtest) || isKeyInJsonArray(abEach2, jArrAbtest));

        }

        return isUnitIdInJson;
    }

    /**
     * json数组中, 是否包含目标key
     */
    private static boolean isKeyInJsonArray(String targetKey, JSONArray jsonArray) {

        // Checked before the empty-key test, so a missing array matches even an empty or null key.
        if (jsonArray == null) return true;
        if (TextUtils.isEmpty(targetKey)) {
            return false;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // An element that cannot be read is skipped instead of ending the scan.
                if (targetKey.equals(jsonArray.getString(i)))
                    return true;
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * 走廊配置相关数据
     */
    @Nullable
    private static JSONObject getCorridorConfigByUnitId(String unitId) {
        // A null or empty unit id yields null, which sends every getter to its 0.0 or default
        // result.
        if (TextUtils.isEmpty(unitId)) return null;

        // Creating an empty map here lets later lookups and local merges share one object. Until
        // the first lookup or local merge it stays null if the server sent no "business_corridor".
        if (businessCorridorJson == null) {
            businessCorridorJson = new JSONObject();
        }

        JSONObject unitIdJson = null;

        if (businessCorridorJson != null && businessCorridorJson.has(unitId)) {
            // optJSONObject returns null for a non-object value, so such an entry counts as no
            // config.
            unitIdJson = businessCorridorJson.optJSONObject(unitId);
        }

        return unitIdJson;
    }

    // 读取本地JSON，合并到走廊配置中
    public static void readFromLocalJson() {
        try {

            // Nothing is merged until parseBusinessCorridor has stored a non-empty asset name.
            if (TextUtils.isEmpty(localAssetName)) return;

            JSONArray jsonArray = readCorridorJsonFromRaw();
            if (jsonArray != null && jsonArray.length() > 0) {

                String adWayNum = mAdWayNumLowestFromServer;
                if (TextUtils.isEmpty(adWayNum)) {
                    // Used when the server sent no minimum adwaynum.
                    adWayNum = VSPUtils.getInstance().getAdwaynum() + "";
                }
                String abtest = VSPUtils.getInstance().getAbTest();
                String country = VSPUtils.getInstance().getString("countryCode", "");

                // Merging happens only in the "each" branch; any other abtest value leaves the map
                // untouched.
                if (StringUtils.equals("each", abtest)) {
                    String abEach1 = VSPUtils.getInstance().getAbEachInsert();
                    String abEach2 = VSPUtils.getInstance().getAbEachReward();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for a non-object element, and the outer catch then
                        // stops the loop while keeping units already merged.
                        JSONObject json = jsonArray.getJSONObject(i);
                        if (!isUnitIdInJsonByAbEach(json, adWayNum, country, abEach1, abEach2)) {
                            continue;
                        }
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            // Needed because parseBusinessCorridor may have left the map null.
                            if (businessCorridorJson == null) {
                                businessCorridorJson = new JSONObject();
                            }
                            Iterator<String> iterator = dataJson.keys();
                            while (iterator.hasNext()) {
                                String unit = iterator.next();
                                JSONObject value = dataJson.getJSONObject(unit);
                                // put replaces an existing entry, so a local unit config overrides
                                // the server's config for the same unit, and a later matching
                                // element overrides an earlier one.
                                businessCorridorJson.put(unit, value);
                            }
                        }
                    }
                    return;
                }
            }

            return;
        } catch (Exception e) {
        }
    }

    /**
     * 从assets的raw默认读取走廊的json配置
     */
    private static JSONArray readCorridorJsonFromRaw() {
        // The asset's lines are concatenated without separators. Newlines are only whitespace in
        // JSON, so parsing is unaffected.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = null;
        BufferedReader bufferedReader = null;
        InputStream is = null;
        try {
            assetManager = ContextUtils.getApplicationContext().getAssets();
            is = assetManager.open("corridormapconfig/" + localAssetName + ".json");
            bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // An empty file returns null. A missing asset or invalid JSON throws into the catch
            // and also ends with null.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                return new JSONArray(stringBuilder.toString());
            }
        } catch (Exception e) {
        } finally {
            // Close failures are ignored, so they never replace the parsed result.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * 获取走廊参数 floor1
     */
    public static double getCorridorFloorPriceByUnitId1(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // org.json optDouble yields NaN when "floor1" is missing or not numeric. The 0.0
            // result below only covers a unit with no config.
            return unitIdJson.optDouble("floor1");
        }
        return 0.0f;
    }

    /**
     * 获取走廊参数 floor1
     */
    public static double getCorridorFloorPriceByUnitId1WithDefault(String unitId, double defaultValue) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // The has check makes a missing key return defaultValue instead of NaN. A present but
            // non-numeric value still gives NaN.
            if (unitIdJson.has("floor1")) {
                return unitIdJson.optDouble("floor1");
            }
        }
        return defaultValue;
    }

    /**
     * 获取走廊参数 floor2
     */
    public static double getCorridorFloorPriceByUnitId2(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("floor2");
        }
        return 0.0f;
    }

    /**
     * 获取走廊参数 floor2
     */
    public static double getCorridorFloorPriceByUnitId2WithDefault(String unitId, double defaultValue) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            if (unitIdJson.has("floor2")) {
                return unitIdJson.optDouble("floor2");
            }
        }
        return defaultValue;
    }

    /**
     * 获取走廊参数 floor_factor
     */
    public static double getCorridorFloorFactorByUnitId(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // Returns NaN for a missing key when the unit exists; see the default-taking overload.
            return unitIdJson.optDouble("floor_factor");
        }
        return 0.0f;
    }

    /**
     * 获取走廊参数 floor_factor
     */
    public static double getCorridorFloorFactorByUnitId(String unitId, double defalutValue) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // Same pattern as the floor1 default getter: the default covers a missing unit or a
            // missing key.
            if (unitIdJson.has("floor_factor")) {
                return unitIdJson.optDouble("floor_factor");
            }
        }
        return defalutValue;
    }

    /**
     * 获取走廊参数 ceiling1
     */
    public static double getCorridorCeilingPriceByUnitId1(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // Returns NaN if the unit exists without "ceiling1", and 0.0 if the unit is absent.
            return unitIdJson.optDouble("ceiling1");
        }
        return 0.0f;
    }

    /**
     * 获取走廊参数 ceiling2
     */
    public static double getCorridorCeilingPriceByUnitId2(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("ceiling2");
        }
        return 0.0f;
    }

    /**
     * 获取走廊参数 ceiling_factor
     */
    public static double getCorridorCeilingFactorByUnitId(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            // Same NaN versus 0.0 split as the other plain getters.
            return unitIdJson.optDouble("ceiling_factor");
        }
        return 0.0f;
    }

    /*-------------------- 出价走廊本地资源json --------------------*/

    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 广告场景 + app的后台时间取合适的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId1WithDefault(String unitId, String keyUnitScene, String keyAppBackgroundTime, double defaultValue) {
        // Path is unit, then scene, then background key, then floor1. With config
        // {"inter":{"bg":{"floor1":0.5}}}, keys "inter" and "bg" give 0.5, and a missing level at
        // any step gives defaultValue.
        try {
            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;
            if (StringUtils.isNotEmpty(keyUnitScene) && corridorConfig.has(keyUnitScene)) {
                JSONObject sceneJson = corridorConfig.optJSONObject(keyUnitScene);
                if (sceneJson == null) return defaultValue;
                if (StringUtils.isNotEmpty(keyAppBackgroundTime) && sceneJson.has(keyAppBackgroundTime)) {
                    JSONObject backgroundJson = sceneJson.optJSONObject(keyAppBackgroundTime);
                    if (backgroundJson == null) return defaultValue;
                    if (backgroundJson.has("floor1")) {
                        return backgroundJson.optDouble("floor1");
                    }
                }
            }
        } catch (Exception e) {
        }
        // 找不到场景走默认
        return defaultValue;
    }

    /**
     * Bucket keys looked up inside unit or scene configs, chosen from the hours since install.
     */
    public static final String INSTALL_IN_24_H = "in_24h";
    public static final String INSTALL_24_TO_168_H = "24_168h";
    public static final String INSTALL_168_TO_744_H = "168_744h";
    public static final String INSTALL_24_OUR_H = "out_24h";
    public static final String INSTALL_744_OUR_H = "out_744h";

    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 广告场景 + app的安装时间取合适的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId1WithInstallHour(String unitId, String keyUnitScene, double defaultValue) {
        try {
            // Buckets use strict greater-than: at most 24 hours (including 0) maps to in_24h, 25
            // to 168 maps to 24_168h, 169 to 744 maps to 168_744h, and above that to out_744h. For
            // example, 200 hours selects "168_744h" and exactly 744 still selects it.
            String keyAppInstallTime = INSTALL_IN_24_H;
            int hoursSinceInstall = VSPUtils.getInstance().getCurrentHourSinceInstall();
            if (hoursSinceInstall > 744) {
                keyAppInstallTime = INSTALL_744_OUR_H;
            } else if (hoursSinceInstall > 168) {
                keyAppInstallTime = INSTALL_168_TO_744_H;
            } else if (hoursSinceInstall > 24) {
                keyAppInstallTime = INSTALL_24_TO_168_H;
            }

            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;

            // The scene key must exist on the unit; otherwise the install bucket is never
            // consulted.
            if (StringUtils.isNotEmpty(keyUnitScene) && corridorConfig.has(keyUnitScene)) {
                JSONObject sceneJson = corridorConfig.optJSONObject(keyUnitScene);
                if (sceneJson == null) return defaultValue;
                if (StringUtils.isNotEmpty(keyAppInstallTime) && sceneJson.has(keyAppInstallTime)) {
                    JSONObject installHourJson = sceneJson.optJSONObject(keyAppInstallTime);
                    if (installHourJson == null) return defaultValue;
                    if (installHourJson.has("floor1")) {
                        return installHourJson.optDouble("floor1");
                    }
                }
            }
        } catch (Exception e) {
        }
        // 找不到场景走默认
        return defaultValue;
    }


    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 广告场景的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId1WithDefault(String unitId, String keyUnitScene, double defaultValue) {
        try {
            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;
            // The scene object holds floor1 directly here, with no time level below it.
            if (StringUtils.isNotEmpty(keyUnitScene) && corridorConfig.has(keyUnitScene)) {
                JSONObject sceneJson = corridorConfig.optJSONObject(keyUnitScene);
                if (sceneJson == null) return defaultValue;
                if (sceneJson.has("floor1")) {
                    return sceneJson.optDouble("floor1");
                }
            }
        } catch (Exception e) {
        }
        // 找不到场景走默认
        return defaultValue;
    }


    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 安装时间的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId1WithInstallHour(String unitId, double defaultValue) {
        try {
            String keyAppInstallTime = INSTALL_IN_24_H;
            int hoursSinceInstall = VSPUtils.getInstance().getCurrentHourSinceInstall();
            if (hoursSinceInstall > 744) {
                keyAppInstallTime = INSTALL_744_OUR_H;
            } else if (hoursSinceInstall > 168) {
                keyAppInstallTime = INSTALL_168_TO_744_H;
            } else if (hoursSinceInstall > 24) {
                keyAppInstallTime = INSTALL_24_TO_168_H;
            }

            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;

            // The bucket key sits directly under the unit config, with no scene level between.
            if (StringUtils.isNotEmpty(keyAppInstallTime) && corridorConfig.has(keyAppInstallTime)) {
                JSONObject installHourJson = corridorConfig.optJSONObject(keyAppInstallTime);
                if (installHourJson == null) return defaultValue;
                if (installHourJson.has("floor1")) {
                    return installHourJson.optDouble("floor1");
                }
            }
        } catch (Exception e) {
        }
        // 找不到走默认
        return defaultValue;
    }


    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 广告场景 + app的后台时间取合适的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId2WithDefault(String unitId, String keyUnitScene, String keyAppBackgroundTime, double defaultValue) {
        // Same path as the floor1 variant with background time, but reads floor2.
        try {
            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;
            if (StringUtils.isNotEmpty(keyUnitScene) && corridorConfig.has(keyUnitScene)) {
                JSONObject sceneJson = corridorConfig.optJSONObject(keyUnitScene);
                if (sceneJson == null) return defaultValue;
                if (StringUtils.isNotEmpty(keyAppBackgroundTime) && sceneJson.has(keyAppBackgroundTime)) {
                    JSONObject backgroundJson = sceneJson.optJSONObject(keyAppBackgroundTime);
                    if (backgroundJson == null) return defaultValue;
                    if (backgroundJson.has("floor2")) {
                        return backgroundJson.optDouble("floor2");
                    }
                }
            }
        } catch (Exception e) {
        }
        // 找不到场景走默认
        return defaultValue;
    }


    /**
     * sdk内有多场景判断时候使用
     * 取unitId + 广告场景的走廊参数
     */
    public static double getCorridorFloorPriceByUnitId2WithDefault(String unitId, String keyUnitScene, double defaultValue) {
        try {
            JSONObject corridorConfig = getCorridorConfigByUnitId(unitId);
            if (corridorConfig == null) return defaultValue;
            // Scene-level floor2, with defaultValue for any missing unit, scene or key.
            if (StringUtils.isNotEmpty(keyUnitScene) && corridorConfig.has(keyUnitScene)) {
                JSONObject sceneJson = corridorConfig.optJSONObject(keyUnitScene);
                if (sceneJson == null) return defaultValue;
                if (sceneJson.has("floor2")) {
                    return sceneJson.optDouble("floor2");
                }
            }
        } catch (Exception e) {
        }
        // 找不到场景走默认
        return defaultValue;
    }

    /**
     * Only the country condition is checked, and a missing country array matches any country.
     */
    private static boolean isUnitIdInJsonByCountry(JSONObject json, String country) {
        boolean isUnitIdInJson = false;
        JSONObject conditions = json.optJSONObject("conditions");
        if (conditions != null) {
            JSONArray jArrCountry = conditions.optJSONArray("country");
            isUnitIdInJson = isKeyInJsonArray(country, jArrCountry);
        }
        return isUnitIdInJson;
    }

    /**
     * Reads the unit's "show_count_data" array and returns the floor_factor of the first range
     * containing showCount, or defaultValue if none matches.
     */
    public static double getCorridorFloorFactorByUnitIdWithShowCount(String unitId, int showCount, double defaultValue) {
        try {
            JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
            if (unitIdJson != null) {
                if (unitIdJson.has("show_count_data")) {
                    JSONArray jsonArray = unitIdJson.optJSONArray("show_count_data");
                    if (jsonArray != null) {
                        return getCorridorFloorFactorFromShowCountDataJson(showCount, jsonArray, defaultValue);
                    }
                }
            }
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * Each array element maps range keys such as "[0-5]" or "[6-+∞]" to data objects, and both
     * bounds are inclusive. With showCount 7 those keys skip the first range and return the second
     * one's floor_factor. Matching follows array order and then key iteration order.
     */
    private static double getCorridorFloorFactorFromShowCountDataJson(int showCount, JSONArray jsonArray, double defaultValue) {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (json == null) continue;
                    Iterator<String> iterator = json.keys();
                    if (iterator == null) continue;
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (StringUtils.isEmpty(key)) continue;
                        // Brackets are removed before splitting, so "[6-10]" becomes "6-10".
                        String keyFinal = key.replaceAll("\\[", "").replaceAll("\\]", "");
                        if (StringUtils.isEmpty(keyFinal)) continue;
                        String[] split = keyFinal.split("-");
                        // A key with a negative bound such as "-1-5" splits into three parts and
                        // is skipped.
                        if (split == null || split.length != 2) continue;
                        int first = -1;
                        int last = -1;
                        try {
                            first = Integer.parseInt(split[0]);
                            try {
                                // The literal "+∞" marks an open upper bound.
                                if ("+∞".equals(split[1])) {
                                    last = Integer.MAX_VALUE;
                                } else {
                                    last = Integer.parseInt(split[1]);
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        // Both bounds start at -1, so an unparsable bound leaves -1 and the key is
                        // skipped.
                        if (first < 0 || last < 0) continue;
                        if (showCount >= first && showCount <= last) {
                            JSONObject data = json.optJSONObject(key);
                            if (data != null) {
                                // A matching range without floor_factor does not end the search,
                                // so later keys and elements are still tried.
                                if (data.has("floor_factor")) {
                                    return data.optDouble("floor_factor");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (AptLog.debug) {
                    }
                }
            }
        }
        return defaultValue;
    }

}

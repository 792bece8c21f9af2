/*
 * Collects the outcome of each stage of Nasa SDK config loading into one NasaInitTrackData and
 * sends it as a single analytics event. The stages are the network JSON, the cached JSON, the
 * local fallback JSON and controller setup. A caller creates the record with createTrackData and
 * lets each collect method overwrite its own group of fields. It then marks controller success or
 * failure and hands the record to reportNasaInit. Each stage reduces its hits_v2 node to a scheme
 * object of base_id, id and name arrays, taken from the parsed model when it has hitsV2 and
 * otherwise read from the raw JSON.
 */
package com.sollalio.ad.nasa.init;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaRootAdInfoModel;
import com.sollalio.ad.nasa.model.config.HitsV2;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nasa SDK 初始化埋点上报工具类
 */
public class NasaInitTracker {
    private static final String TAG = "NasaInitTracker";
    /**
     * Used both in the debug text and as the tracked event key, so changing it changes which
     * analytics event receives the data.
     */
    private static final String EVENT_NAME = "s_ad_nasa_json_init";

    /**
     * 创建数据收集对象。
     *
     * @param apiVersion 外层 API 版本号
     * @param appVersion 外层 App 版本号
     * @return 初始化后的埋点数据对象
     */
    public static NasaInitTrackData createTrackData(String apiVersion, String appVersion) {
        // Defaults describe a run where nothing arrived: if collectNetworkJsonData is never
        // called, the report still says the network JSON was null and invalid, and every scheme
        // object is an empty object rather than null.
        NasaInitTrackData data = new NasaInitTrackData();
        // A null argument becomes "" so the report never carries a missing version; a non-null
        // value, even an empty one, is kept as given.
        data.apiVersion = apiVersion != null ? apiVersion : "";
        data.appVersion = appVersion != null ? appVersion : "";
        // 默认字段初始化为“未命中”态
        data.networkJsonIsNull = true;
        data.networkJsonIsValid = false;
        data.networkJsonSchemeObj = new JSONObject();

        data.networkCacheAccessed = false;
        data.networkCacheIsValid = false;
        data.networkCacheSchemeObj = new JSONObject();

        data.localFallbackAccessed = false;
        data.localFallbackIsValid = false;
        data.localFallbackSchemeObj = new JSONObject();

        data.controllerInitSuccess = false;
        data.controllerInitStage = "";
        data.controllerInitError = "";
        data.failedControllerName = "";
        return data;
    }

    /**
     * 记录网络请求阶段收集到的信息。
     *
     * @param data              埋点数据对象
     * @param netData           网络返回的原始 JSON
     * @param networkModel      解析后的模型（可能为空）
     * @param networkJsonOk     网络 JSON 是否可用于后续流程
     */
    public static void collectNetworkJsonData(
            NasaInitTrackData data,
            JSONObject netData,
            NasaRootAdInfoModel networkModel,
            boolean networkJsonOk
    ) {
        // 1. networkJsonIsNull - 是否为空
        if (netData == null) {
            // A null payload is reported invalid whatever networkJsonOk says, so the caller's flag
            // only counts when some JSON actually arrived.
            data.networkJsonIsNull = true;
            data.networkJsonIsValid = false;
            data.networkJsonSchemeObj = new JSONObject();
        } else {
            // data is dereferenced without a check here and in every collect method, so callers
            // must pass the object returned by createTrackData.
            data.networkJsonIsNull = false;
            // Validity is the caller's verdict, not derived here; a non-null but unusable payload
            // gives isNull false and isValid false.
            data.networkJsonIsValid = networkJsonOk;

            // 2. networkJsonSchemeObj - 提取 scheme
            if (networkModel != null && networkModel.hitsV2 != null) {
                // The parsed model is preferred; the raw JSON is read only when the model or its
                // hitsV2 is missing, and that path gives an object with no keys when hits_v2
                // itself is absent.
                data.networkJsonSchemeObj = extractSchemeObj(networkModel.hitsV2);
            } else {
                // 当 hits_v2 不存在或模型为空时，逐字段从 JSON 解析并补齐空值默认值。
                data.networkJsonSchemeObj = extractSchemeObjFromJson(netData);
            }
        }
    }

    /**
     * 记录缓存读取阶段信息。
     *
     * @param data                  埋点数据对象
     * @param cacheData             缓存内容，可能为空
     * @param cacheModel            解析后的缓存模型（可能为空）
     * @param cacheAvailable        缓存是否可直接作为最终可用数据
     */
    public static void collectNetworkCacheData(
            NasaInitTrackData data,
            String cacheData,
            NasaRootAdInfoModel cacheModel,
            boolean cacheAvailable
    ) {
        // Whitespace-only content counts as no cache, so "  " reports accessed false just like
        // null.
        if (cacheData == null || cacheData.trim().isEmpty()) {
            // 无缓存时返回默认空态
            data.networkCacheAccessed = false;
            data.networkCacheIsValid = false;
            data.networkCacheSchemeObj = new JSONObject();
        } else {
            // 3. 是否取到缓存
            data.networkCacheAccessed = true;
            // 4. 如果取到缓存，判断缓存是否可用
            data.networkCacheIsValid = cacheAvailable;

            // 5. networkCacheSchemeObj - 提取 scheme
            if (cacheModel != null && cacheModel.hitsV2 != null) {
                data.networkCacheSchemeObj = extractSchemeObj(cacheModel.hitsV2);
            } else {
                // 缓存兜底场景：直接从原始 JSON 提取。
                try {
                    // Reparsing the raw string can fail independently of cacheAvailable; a parse
                    // failure still leaves accessed true and the validity flag as passed, and only
                    // the scheme object is emptied.
                    JSONObject cacheJson = new JSONObject(cacheData);
                    data.networkCacheSchemeObj = extractSchemeObjFromJson(cacheJson);
                } catch (JSONException e) {
                    data.networkCacheSchemeObj = new JSONObject();
                }
            }
        }
    }

    /**
     * 记录本地兜底配置读取阶段信息。
     *
     * @param data               埋点数据对象
     * @param localData          本地兜底 JSON（可能为空）
     * @param localModel         解析后的本地兜底模型（可能为空）
     * @param localAvailable     本地兜底是否可直接使用
     */
    public static void collectLocalFallbackData(
            NasaInitTrackData data,
            String localData,
            NasaRootAdInfoModel localModel,
            boolean localAvailable
    ) {
        // Same rule as the cache branch: null, empty or whitespace-only content means the fallback
        // was not read, and all three fields fall back to their empty state.
        if (localData == null || localData.trim().isEmpty()) {
            data.localFallbackAccessed = false;
            data.localFallbackIsValid = false;
            data.localFallbackSchemeObj = new JSONObject();
        } else {
            // 逻辑与 collectNetworkCacheData 保持一致，复用模型优先、JSON 兜底策略。
            // 6. 是否取到 Asset 配置
            data.localFallbackAccessed = true;
            // 7. 如果取到 Asset 配置，判断解析到的数据是否正常
            data.localFallbackIsValid = localAvailable;

            // 8. localFallbackSchemeObj - 提取 scheme
            if (localModel != null && localModel.hitsV2 != null) {
                data.localFallbackSchemeObj = extractSchemeObj(localModel.hitsV2);
            } else {
                try {
                    // As with the cache, a parse failure here empties only the scheme object and
                    // keeps the accessed and validity flags already set.
                    JSONObject localJson = new JSONObject(localData);
                    data.localFallbackSchemeObj = extractSchemeObjFromJson(localJson);
                } catch (JSONException e) {
                    data.localFallbackSchemeObj = new JSONObject();
                }
            }
        }
    }

    /**
     * 记录控制器初始化失败信息。
     *
     * @param data               埋点数据对象
     * @param stage              失败阶段标识
     * @param error              错误码或错误类型
     * @param failedControllerName 失败控制器名称
     */
    public static void collectControllerInitFailure(
            NasaInitTrackData data,
            String stage,
            String error,
            String failedControllerName
    ) {
        // 9. 记录控制器初始化是否成功 - 失败场景
        data.controllerInitSuccess = false;
        // Null arguments become ""; reportNasaInit later sends an empty error or controller name
        // as JSON null, but an empty stage as "".
        data.controllerInitStage = stage != null ? stage : "";
        data.controllerInitError = error != null ? error : "";
        data.failedControllerName = failedControllerName != null ? failedControllerName : "";
    }

    /**
     * 记录控制器初始化成功状态。
     *
     * @param data 埋点数据对象
     */
    public static void collectControllerInitSuccess(NasaInitTrackData data) {
        // 9. 记录控制器初始化是否成功 - 成功场景
        data.controllerInitSuccess = true;
        // The literal "success" stage and the cleared error fields overwrite any earlier failure
        // record, so whichever of the two controller methods runs last decides these fields.
        data.controllerInitStage = "success";
        data.controllerInitError = "";
        data.failedControllerName = "";
    }

    /**
     * 上报 Nasa SDK 初始化结果。
     *
     * @param success Nasa 初始化是否成功
     * @param data    初始化阶段收集到的埋点数据
     */
    public static void reportNasaInit(boolean success, NasaInitTrackData data) {
        // A null record sends no event.
        if (data == null) {
            NasaSetting.enableLog();
            return;
        }

        // Any exception while building or sending is caught here, so a reporting problem does not
        // propagate into the init flow, and no retry is made.
        try {
            JsonBuilder builder = new JsonBuilder();

            // 基础信息
            builder.put("api_version", data.apiVersion != null ? data.apiVersion : "");
            builder.put("app_version", data.appVersion != null ? data.appVersion : "");
            // The success argument is reported separately from controllerInitSuccess, so the two
            // values can differ if the caller passes different outcomes.
            builder.put("nasa_init_success", success);
            builder.put("network_json_is_null", data.networkJsonIsNull);
            builder.put("network_json_is_valid", data.networkJsonIsValid);
            builder.put("network_json_scheme_obj", data.networkJsonSchemeObj != null ? data.networkJsonSchemeObj : new JSONObject());

            // 缓存信息
            builder.put("network_cache_accessed", data.networkCacheAccessed);
            // When the cache was not read, is_valid is sent as JSON null rather than false, which
            // lets the report tell "no cache" apart from "cache present but unusable".
            if (data.networkCacheAccessed) {
                builder.put("network_cache_is_valid", data.networkCacheIsValid);
            } else {
                builder.put("network_cache_is_valid", JSONObject.NULL);
            }
            builder.put("network_cache_scheme_obj", data.networkCacheSchemeObj != null ? data.networkCacheSchemeObj : new JSONObject());

            // 本地 Asset 信息
            builder.put("local_fallback_accessed", data.localFallbackAccessed);
            // Same null-versus-false rule as the cache block, keyed on whether the local fallback
            // was read.
            if (data.localFallbackAccessed) {
                builder.put("local_fallback_is_valid", data.localFallbackIsValid);
            } else {
                builder.put("local_fallback_is_valid", JSONObject.NULL);
            }
            builder.put("local_fallback_scheme_obj", data.localFallbackSchemeObj != null ? data.localFallbackSchemeObj : new JSONObject());

            // 控制器信息
            builder.put("controller_init_success", data.controllerInitSuccess);
            builder.put("controller_init_stage", data.controllerInitStage != null ? data.controllerInitStage : "");
            // TextUtils.isEmpty treats null and "" alike, so a missing error is sent as JSON null
            // instead of an empty string; the controller name below follows the same rule.
            if (!TextUtils.isEmpty(data.controllerInitError)) {
                builder.put("controller_init_error", data.controllerInitError);
            } else {
                builder.put("controller_init_error", JSONObject.NULL);
            }
            if (!TextUtils.isEmpty(data.failedControllerName)) {
                builder.put("failed_controller_name", data.failedControllerName);
            } else {
                builder.put("failed_controller_name", JSONObject.NULL);
            }

            JSONObject params = builder.builder();

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("reportNasaInit -> eventName=" + EVENT_NAME + ", success=").append(success)
                        .append(", params=").append(params.toString(4));
            }

            // The assembled params are sent through the shared GlDataManager.thinking tracker
            // under EVENT_NAME.
            GlDataManager.thinking.eventTracking(EVENT_NAME, params);

        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("reportNasaInit: exception ").append(e.getMessage());
            }
        }
    }

    /**
     * 从 HitsV2 中提取 base_id、id、name 字段构成 scheme 对象
     *
     * @param hitsV2 Nasa 广告模型的 hits 节点
     * @return scheme 对象，不存在的字段会返回空数组
     */
    private static JSONObject extractSchemeObj(HitsV2 hitsV2) {
        // The result always has base_id, id and name keys, each a JSONArray; a null or empty list
        // gives an empty array, so baseId [3, 7] with id null yields base_id [3,7] and id [].
        if (hitsV2 == null) {
            return new JSONObject();
        }

        try {
            JSONObject schemeObj = new JSONObject();

            // 提取 base_id
            List<Integer> baseId = hitsV2.baseId;
            if (baseId != null && !baseId.isEmpty()) {
                schemeObj.put("base_id", new JSONArray(hitsV2.baseId));
            } else {
                schemeObj.put("base_id", new JSONArray());
            }

            // 提取 id
            List<Integer> id = hitsV2.id;
            if (id != null && !id.isEmpty()) {
                schemeObj.put("id", new JSONArray(hitsV2.id));
            } else {
                schemeObj.put("id", new JSONArray());
            }

            // 提取 name
            List<String> name = hitsV2.name;
            if (name != null && !name.isEmpty()) {
                schemeObj.put("name", new JSONArray(hitsV2.name));
            } else {
                schemeObj.put("name", new JSONArray());
            }

            return schemeObj;
        } catch (JSONException e) {
            // On a JSONException all three keys are dropped and an empty object is returned.
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("extractSchemeObj: exception ").append(e.getMessage());
            }
            return new JSONObject();
        }
    }

    /**
     * 从原始 JSON 中提取 base_id、id、name 字段构成 scheme 对象
     *
     * @param rootJson 原始 JSON 根对象
     * @return scheme 对象，不存在的字段会返回空数组
     */
    private static JSONObject extractSchemeObjFromJson(JSONObject rootJson) {
        if (rootJson == null) {
            return new JSONObject();
        }

        try {
            // optJSONObject gives null when hits_v2 is missing or is not an object, and then the
            // result has no keys at all, unlike extractSchemeObj, which always fills all three.
            JSONObject hitsV2 = rootJson.optJSONObject("hits_v2");
            if (hitsV2 == null) {
                return new JSONObject();
            }

            JSONObject schemeObj = new JSONObject();

            // 提取 base_id
            if (hitsV2.has("base_id")) {
                Object baseIdObj = hitsV2.get("base_id");
                // Only a JSON array is copied; any other value, such as base_id given as the
                // number 5 or as a string, is reported as an empty array, and id and name follow
                // the same rule.
                if (baseIdObj instanceof JSONArray) {
                    schemeObj.put("base_id", baseIdObj);
                } else {
                    schemeObj.put("base_id", new JSONArray());
                }
            } else {
                schemeObj.put("base_id", new JSONArray());
            }

            // 提取 id
            if (hitsV2.has("id")) {
                Object idObj = hitsV2.get("id");
                if (idObj instanceof JSONArray) {
                    schemeObj.put("id", idObj);
                } else {
                    schemeObj.put("id", new JSONArray());
                }
            } else {
                schemeObj.put("id", new JSONArray());
            }

            // 提取 name
            if (hitsV2.has("name")) {
                Object nameObj = hitsV2.get("name");
                if (nameObj instanceof JSONArray) {
                    schemeObj.put("name", nameObj);
                } else {
                    schemeObj.put("name", new JSONArray());
                }
            } else {
                schemeObj.put("name", new JSONArray());
            }

            return schemeObj;
        } catch (JSONException e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("extractSchemeObjFromJson: exception ").append(e.getMessage());
            }
            return new JSONObject();
        }
    }
}

/*
 * Checks that a parsed ad configuration is complete, and stores and reads back a network fallback
 * configuration tagged with the server API version. A model counts as valid only when the insert
 * and reward ad id lists and both load-config edge lists are present and non-empty. The fallback
 * config is saved as JSON with an added api_version field under one storage key. It is returned
 * only when that stored version matches the version the caller expects.
 */
package com.sollalio.ad.nasa.util;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaRootAdInfoModel;
import com.sollalio.ad.nasa.model.config.NasaAdConfig;
import com.sollalio.ad.nasa.model.config.NasaAdEdge;
import com.sollalio.ad.nasa.model.config.NasaInsertAdConfig;
import com.sollalio.ad.nasa.model.config.NasaInsertAdInfo;
import com.sollalio.ad.nasa.model.config.NasaInsertLoadConfig;
import com.sollalio.ad.nasa.model.config.NasaRewardAdConfig;
import com.sollalio.ad.nasa.model.config.NasaRewardAdInfo;
import com.sollalio.ad.nasa.model.config.NasaRewardLoadConfig;
import com.sollalio.common.utils.VSPUtils;

import java.util.List;

import org.json.JSONObject;

public class NasaInitUtil {

    /**
     * The save and get methods share this storage key, so a saved config is what the getter reads
     * back.
     */
    private static final String KEY_NETWORK_FALLBACK_CONFIG = "nasa_network_fallback_config";

    /**
     * Returns false at the first null or empty piece, so one missing list among the four makes the
     * whole model invalid; for example, a model with both ad id lists but no reward load edges
     * fails.
     */
    public static boolean isAdInfoModelValid(NasaRootAdInfoModel adInfoModel) {
        if (adInfoModel == null) return false;

        NasaAdConfig params = adInfoModel.params;
        if (params == null) return false;

        // 检查插屏广告配置
        NasaInsertAdConfig insertAdConfig = params.insertAdConfig;
        if (insertAdConfig == null) return false;
        List<NasaInsertAdInfo> insertAdIds = insertAdConfig.insertAdIds;
        if (insertAdIds == null || insertAdIds.isEmpty()) return false;

        // 检查激励广告配置
        NasaRewardAdConfig rewardAdConfig = params.rewardAdConfig;
        if (rewardAdConfig == null) return false;
        List<NasaRewardAdInfo> rewardAdIds = rewardAdConfig.rewardAdIds;
        if (rewardAdIds == null || rewardAdIds.isEmpty()) return false;

        // 检查插屏加载配置
        NasaInsertLoadConfig insertLoadConfig = params.insertLoadConfig;
        if (insertLoadConfig == null) return false;
        List<NasaAdEdge> insertEdges = insertLoadConfig.edges;
        if (insertEdges == null || insertEdges.isEmpty()) return false;

        // 检查激励加载配置
        NasaRewardLoadConfig rewardLoadConfig = params.rewardLoadConfig;
        if (rewardLoadConfig == null) return false;
        List<NasaAdEdge> rewardEdges = rewardLoadConfig.edges;
        if (rewardEdges == null || rewardEdges.isEmpty()) return false;

        return true;
    }

    // 保存网络降级配置和服务器给的apiVersion版本号
    public static void saveNetworkFallbackConfig(String apiVersion, String config) {
        // A null or empty config returns early and leaves any previously stored value in place
        // rather than clearing it.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            // A null apiVersion is stored as an empty string so the getter can still compare it;
            // put replaces any api_version already present in the incoming JSON.
            jsonObject.put("api_version", apiVersion != null ? apiVersion : "");
            String jsonString = jsonObject.toString();
            VSPUtils.getInstance().putString(KEY_NETWORK_FALLBACK_CONFIG, jsonString);
        } catch (Exception e) {
            // Malformed JSON lands here, and nothing is written to storage.
            if (NasaSetting.enableLog()) {
                Nlog.e("saveNetworkFallbackConfig failed: " + e.getMessage());
            }
        }
    }

    // 获取网络降级配置，检查apiVersion是否匹配
    public static String getNetworkFallbackConfig(String expectedApiVersion) {
        try {
            String cachedConfig = VSPUtils.getInstance().getString(KEY_NETWORK_FALLBACK_CONFIG, null);
            if (TextUtils.isEmpty(cachedConfig)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(cachedConfig);
            String cachedApiVersion = jsonObject.optString("api_version", "");

            // 检查apiVersion是否匹配
            if (!TextUtils.isEmpty(expectedApiVersion) && !expectedApiVersion.equals(cachedApiVersion)) {
                if (NasaSetting.enableLog()) {
                    Nlog.d("getNetworkFallbackConfig: apiVersion mismatch, expected: " + expectedApiVersion + ", stored: " + cachedApiVersion);
                }
                return null;
            }

            // The stored JSON text is returned as is, including the added api_version field.
            return cachedConfig;
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Nlog.e("getNetworkFallbackConfig failed: " + e.getMessage());
            }
            return null;
        }
    }
}

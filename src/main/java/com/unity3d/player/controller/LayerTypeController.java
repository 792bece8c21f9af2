/*
 * Assigns each install once to a "p5" or "p95" bucket at about 5% and 95%, and keeps that bucket
 * in persistent storage. reportUserGroupAByBusiness sets user properties only when the local
 * bucket is p5, the data's layer field is also "p5", and the flag is "1". initP5 must run first;
 * before it, layerType is empty and the group check returns false.
 */
package com.unity3d.player.controller;

import android.text.TextUtils;

import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 层级分流
 */
public class LayerTypeController {
    private static final String KEY_LAYER_TYPE = "key_layer_type";
    public static final String LAYER_TYPE_VALUE_P5 = "p5";
    public static final String LAYER_TYPE_VALUE_P95 = "p95";
    /**
     * Empty until initP5 runs; it is kept in memory only, as a copy of the stored value.
     */
    public static String layerType = "";

    public static void initP5() {
        // On later launches the stored bucket is reused, so the draw happens once per install.
        layerType = VSPUtils.getInstance().getString(KEY_LAYER_TYPE, "");
        if (StringUtils.isEmpty(layerType)) {
            // Math.random is in [0,1), so this gives 0 to 99; 0 to 4 (five of a hundred) become
            // p5. For example, 0.031 gives 3 and p5, while 0.05 gives 5 and p95.
            int random = (int) (Math.random() * 100);
            if (random < 5) {
                layerType = LAYER_TYPE_VALUE_P5;
            } else {
                layerType = LAYER_TYPE_VALUE_P95;
            }
            VSPUtils.getInstance().putString(KEY_LAYER_TYPE, layerType);
        }
    }

    /**
     * The argument is not read; this returns the in-memory bucket.
     */
    public static String getLayerType(String layer_type) {
        return layerType;
    }

    /**
     * 针对原本需要进A组的业务是否进A组
     */
    public static boolean isUserGroupAByBusiness() {
        return LAYER_TYPE_VALUE_P5.equals(layerType);
    }

    /**
     * 本地为 p5 且数据中的层级字段也为 p5 时，上报 A 组用户属性
     *
     * @param data         数据
     * @param layerField   层级字段名
     * @param adMaxYField  adMaxY 值所在的字段名
     * @param adwaynum     上报的 adwaynum
     * @param reportFlag   为 "1" 时才上报
     */
    public static void reportUserGroupAByBusiness(JSONObject data, String layerField, String adMaxYField, String adwaynum, String reportFlag) {
        // Any exception, such as a field that is not a string, ends the method silently.
        try {
            if (data.has(layerField)) {
                String layerFieldValue = data.getString(layerField);
                if (!TextUtils.isEmpty(layerFieldValue)) {
                    if (isUserGroupAByBusiness() && LAYER_TYPE_VALUE_P5.equals(layerFieldValue) && "1".equals(reportFlag)) {
                        try {
                            JSONObject superObject = new JSONObject();
                            superObject.put("layertype_adwaynum", adwaynum);
                            // A failure here is ignored, so the adMaxY append below still runs.
                            GlDataManager.thinking.user_set(superObject);
                        } catch (JSONException ignored) {
                        }
                        // 处理adway number逻辑
                        if (data.has(adMaxYField)) {
                            String adwaynumFieldValue = data.getString(adMaxYField);
                            if (!TextUtils.isEmpty(adwaynumFieldValue)) {
                                // The value is wrapped in brackets and parsed as an array: "1,2"
                                // becomes [1,2] and "5" becomes [5]. Text that is not valid array
                                // content throws, and the outer catch swallows it.
                                JSONArray jsonArray = new JSONArray("[" + adwaynumFieldValue + "]");
                                JSONObject superObject = new JSONObject();
                                superObject.put("layertype0626_adMaxY", jsonArray);
                                GlDataManager.thinking.user_uniqAppend(superObject);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}

/*
 * Base listener that turns a plan's result JSON into a stored way number and an exposure event.
 * onResult returns early when is_enable is false. Otherwise it saves s_ad_sdkwaynum under
 * "sdkwaynum_" plus the plan key for a month, exposes the plan unless getExposureType is
 * overridden to MANUAL, and reports the user's layer. exposureAbTest records the first exposure
 * time for each way number, publishes it as the active_ab super property and fires an exposure
 * event.
 */
package com.unity3d.player.abtest;

import android.app.Activity;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.SDKManager;
import com.unity3d.player.controller.LayerTypeController;
import com.unity3d.player.controller.SuperPropertiesController;

import org.json.JSONObject;

public abstract class AbstractAbTestHelper implements AbTestTrafficListener {
    /**
     * 3600 * 24 * 30 = 2,592,000 seconds, which is 30 days and fits easily in an int.
     */
    public static final int MONTH_IN_SECONDS = 3600 * 24 * 30;
    /**
     * This field is filled by onResult or lazily from storage by getSdkWayNum.
     */
    private String sdkWayNum;

    public String getSdkWayNum() {
        // Null and "" both trigger a store read, so when nothing is stored the read repeats on
        // every call and "" is returned.
        if (StringUtils.isEmpty(sdkWayNum)) {
            sdkWayNum = VSPUtils.getInstance().getMMKV().getString("sdkwaynum_" + getPlanKey(), "");
        }
        return sdkWayNum;
    }

    /**
     * Subclasses return MANUAL to skip the automatic exposure in onResult and call exposureAbTest
     * themselves.
     */
    public ExposureType getExposureType() {
        return ExposureType.IMMEDIATE;
    }

    @Override
    public void onResult(Activity activity, JSONObject result) {
        new StringBuilder().append(getPlanKey()).append(" result = ").append(result.toString());
        try {
            boolean isEnable;
            // A missing is_enable counts as enabled.
            if (result.has("is_enable")) {
                // A non-boolean is_enable throws and jumps to the catch. s_ad_sdkwaynum is then
                // not read, but exposure and the layer report still run.
                isEnable = result.getBoolean("is_enable");
                if (!isEnable) {
                    new StringBuilder().append(getPlanKey()).append("is_enable is false !! ");
                    return;
                }
            }
            if (result.has("s_ad_sdkwaynum")) {
                sdkWayNum = result.getString("s_ad_sdkwaynum");
                // 存储一个月过期
                VSPUtils.getInstance().getMMKV().putString("sdkwaynum_" + getPlanKey(), sdkWayNum, MONTH_IN_SECONDS);
            }
        } catch (Exception ignored) {
        }
        if (getExposureType() == ExposureType.IMMEDIATE) {
            exposureAbTest();
        }

        // This passes the field, not getSdkWayNum(), so it holds the value parsed in this call or
        // one loaded earlier.
        LayerTypeController.reportUserGroupAByBusiness(result, "layerType", "adMaxY", sdkWayNum, SDKManager.platformType);
    }

    /**
     * 实验曝光
     */
    public void exposureAbTest() {
        String sdkWayNum = getSdkWayNum();
        // The way number itself is the storage key for its first exposure time.
        String timestamp_millisecond = VSPUtils.getInstance().getMMKV().getString(sdkWayNum, "");
        // The timestamp is written only once, so later exposures reuse the first one. Example: if
        // "w1" maps to "12345", active_ab becomes {"w1":"12345"}.
        if (StringUtils.isEmpty(timestamp_millisecond)) {
            timestamp_millisecond = String.valueOf(System.currentTimeMillis());
            VSPUtils.getInstance().getMMKV().putString(sdkWayNum, timestamp_millisecond);
        }
        JSONObject activeAb = new JsonBuilder()//{"sdkwaynum": 曝光时间ms}
                .put(sdkWayNum, timestamp_millisecond).builder();

        JSONObject superJsonObject = new JsonBuilder()
                .put("active_ab", activeAb)
                .builder();

        // 设置公共属性
        GlDataManager.setSuperProperties(SuperPropertiesController.getInstance().appendSuperProperties(superJsonObject));
        // 触发一次曝光
        GlDataManager.thinking.eventTracking("s_user_data_AB", new JsonBuilder()
                .put("way_id", sdkWayNum).builder());
        new StringBuilder().append("exposureAbTest plan id = ").append(sdkWayNum);
    }
}

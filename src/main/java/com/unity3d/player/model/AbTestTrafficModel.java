/*
 * Builds the A/B-test traffic request: JSON is POSTed to the /abtest/traffic path on the A/B host,
 * and the raw response text goes back to the BaseHttpClient caller. The body combines the project
 * key given at construction, the analytics distinct id, device and install attributes and a layer
 * type, all read at the moment getBodyString runs. GameAbTestTrafficModel reuses the URL, method
 * and parsing and replaces only the body.
 */
package com.unity3d.player.model;

import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.client.BaseHttpClient;
import com.fenvovia.network.client.RequestMethod;
import com.unity3d.player.SDKManager;
import com.unity3d.player.controller.LayerTypeController;
import com.unity3d.player.network.JAddressList;
import com.unity3d.player.utils.DateTimeUtils;
import com.unity3d.player.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

public class AbTestTrafficModel extends BaseHttpClient {

    private static final String TRAFFIC = "/abtest/traffic";
    private final static String TAG = "GetAbTestTraffic";
    private final String projectKey;

    public AbTestTrafficModel(String projectKey) {
        this.projectKey = projectKey;
    }

    @Override
    public String getMediaType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public String getUrl() {
        return JAddressList.HTTPS + JAddressList.ABTEST_HOST + TRAFFIC;
    }

    @Override
    public String parseResult(ResponseBody response) {
        // Try-with-resources closes the response body after reading; a read failure yields an
        // empty string instead of an exception, so callers must treat "" as failure.
        try (ResponseBody body = response) {
            return body.source().readUtf8();
        } catch (IOException exception) {
            return "";
        }
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getBodyString() {
        // layerType is LAYER_TYPE_VALUE_P5 when LayerTypeController places the user in business
        // group A and 0 otherwise; debug is always 0 and app_version is a fixed literal.
        JsonBuilder bodyJson = new JsonBuilder()
                .put("project_key", projectKey)
                .put("uid", GlDataManager.thinking.distinctId())
                .put("attributes", new JsonBuilder()
                        .put("app_version", "1.3.9")
                        .put("country", EmmInitInfoUtils.getCountry())
                        .put("os_version", android.os.Build.VERSION.RELEASE)
                        .put("total_mem", DeviceUtils.totalMemG)
                        .put("opt_tier", SDKManager.s_optimize_userwaynum)
                        .put("core_num", DeviceUtils.getCPU())
                        .put("manufacturers", android.os.Build.MANUFACTURER)
                        .put("device_model", android.os.Build.MODEL)
                        .put("install_days", DateTimeUtils.getInstallDays())
                        .put("active_days", DateTimeUtils.getActiveDays())
                        .builder())
                .put("debug", 0)
                .put("layerType", LayerTypeController.isUserGroupAByBusiness() ? LayerTypeController.LAYER_TYPE_VALUE_P5 : 0)
                ;
        return bodyJson.builder().toString();
    }

}

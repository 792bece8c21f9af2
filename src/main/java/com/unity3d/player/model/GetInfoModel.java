/*
 * Builds the encrypted init request. getBodyString assembles app, user and A/B-test details as
 * JSON and encodes them with ENCRYPT_KEY. The request is POSTed to the init path on
 * JAddressList.ALI_HOST with a Bundle-Id header, and parseResult decodes the response bytes with
 * the same key. Encoding and decoding share that one key, so changing it affects both directions
 * at once.
 */
package com.unity3d.player.model;

import com.fenletra.sdk.hsabtest.v2base.HsAbTestManager;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.client.BaseHttpClient;
import com.fenvovia.network.client.EncryptUtils;
import com.fenvovia.network.client.RequestMethod;
import com.unity3d.player.SDKManager;
import com.unity3d.player.network.JAddressList;
import com.unity3d.player.utils.DateTimeUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetInfoModel extends BaseHttpClient {


    private static final String INIT = "/init.v2";
    private static final String API_VERSION = "1.0.5";
    /**
     * The shuffle shared with the init server. The code holds only a placeholder in its place, so
     * the setting game.init.key gives it.
     */
    private static final String ENCRYPT_KEY = System.getProperty("game.init.key", "ENCRYPT_KEY_PLACEHOLDER");
    /**
     * Sends the optimization tier while running_status is "normal", and the status string itself
     * otherwise.
     */
    private String getOpt(){
        String opt="";
        if(SDKManager.running_status.equals("normal")){
            opt = SDKManager.s_optimize_userwaynum;
        }else{
            opt = SDKManager.running_status;
        }
        return opt;
    }

    @Override
    public String getBodyString() {

        String uid = GlDataManager.thinking.distinctId();

        // The locally stored A/B-test key-values go out under defend as a nested object.
        JSONObject abTestInfo = HsAbTestManager.getInstance().getLocalAbTestKeyValue();

        // install_time is sent as getInstallTime divided by 1000 and adwaynum as a string;
        // bundle_id matches the Bundle-Id header that addHeader sets.
        JsonBuilder bodyJson = new JsonBuilder()
                .put("bundle_id", "com.wonderful.mahjong")
                .put("api_version", API_VERSION)
                .put("app_version", "1.3.9")
                .put("option", getOpt())
                .put("uid", uid)
                .put("adwaynum", String.valueOf(VSPUtils.getInstance().getAdwaynum()))
                .put("country", SDKManager.countryCode)
                .put("install_time", DateTimeUtils.getInstallTime() / 1000)
                .put("defend", abTestInfo)
                ;
        return EncryptUtils.enCode(bodyJson.builder().toString(), ENCRYPT_KEY);
    }

    @Override
    public String getUrl() {
        return JAddressList.HTTPS + JAddressList.ALI_HOST + INIT;
    }

    public String getReportUrl() {
        return getUrl();
    }

    @Override
    public String parseResult(ResponseBody response) {
        try (ResponseBody body = response) {
            // Reads raw bytes instead of UTF-8 text because the payload is encoded; only an
            // IOException while reading maps to an empty string.
            String decode = EncryptUtils.deCode(body.source().readByteArray(), ENCRYPT_KEY);
            return decode;
        } catch (IOException exception) {
            return "";
        }
    }

    @Override
    public void addHeader(Request.Builder builder) {
        builder.addHeader("Bundle-Id", "com.wonderful.mahjong");
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getMediaType() {
        return "application/json; charset=utf-8";
    }

}

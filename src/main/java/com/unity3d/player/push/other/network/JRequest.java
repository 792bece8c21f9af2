/*
 * Holds one network request as mutable state filled through setters, most of which return this so
 * calls can be chained: method, address, content type, decode plan, parameters in a JSONObject or
 * raw bytes, and the JResponse callback. getJsonObject adds device and app fields to the parameter
 * object each time it runs, so a Context must be set first; getV2JsonObject returns the parameters
 * without them.
 */
package com.unity3d.player.push.other.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JRequest {

    /**
     * Plain string constants for requestMethod; setRequestMethod accepts any string.
     */
    public interface JRequestMethod {
        String POST = "POST";
        String GET = "GET";
    }

    /**
     * Values for decryption_plan, read back through getDecryptionPlan; Normal is the field's
     * default.
     */
    public interface JRequestDecryPlan {
        String Plan_OLD = "KEY_VALUE";
        String Plan_JSON = "PROTO_JSON";
        String Plan_NEW = "PROTO_BUF";
        String Plan_AbTest = "RAW_JSON";
        String Normal = "Normal";
    }

    protected String requestMethod;
    protected String requestAddress;
    protected JResponse response;
    protected String requestContentType = "application/x-www-form-urlencoded";
    protected String decryption_plan = JRequest.JRequestDecryPlan.Normal;

    /**
     * getJsonObject and getNetWorkType call methods on it, so it must be set before they run.
     */
    private Context context = null;

    /**
     * Starts empty; setParamValues replaces it entirely, dropping pairs added earlier.
     */
    protected JSONObject jsonObject = new JSONObject();
    protected byte[] toByteArray;

    public byte[] getToByteArray() {
        return toByteArray;
    }

    public void setToByteArray(byte[] toByteArray) {
        this.toByteArray = toByteArray;
    }


    /**
     * Returns void, unlike most setters, so it cannot sit in a setter chain.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    public JRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public JRequest setDecryptionPlan(String plan) {
        this.decryption_plan = plan;
        return this;
    }

    /**
     * Writes into whichever object is current; a JSONException from put is swallowed, so a
     * rejected pair is silently dropped, and with org.json a null value removes the key.
     */
    public JRequest addParamKeyValue(String paramKey, String paramValue) {
        try {
            jsonObject.put(paramKey, paramValue);
        } catch (JSONException e) {

        }
        return this;
    }

    /**
     * Must be non-null if getJsonObject or addParamKeyValue runs later, since both call put on it.
     */
    public JRequest setParamValues(JSONObject jo) {
        this.jsonObject = jo;
        return this;
    }

    public JRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public JRequest setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
        return this;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public JRequest setResponse(JResponse response) {
        this.response = response;
        return this;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    /**
     * Returns the shared parameter object itself after writing into it; a second call overwrites
     * the same keys, refreshing values such as timetamp. idfa and idfv both get the Android ID.
     */
    public JSONObject getJsonObject() {
        // 拼接必要参数
        addParamKeyValue("network", getNetWorkType(context));
        addParamKeyValue("osversion", EmmInitInfoUtils.getOSVersion());
        addParamKeyValue("bundleId", EmmInitInfoUtils.getBundleId(context));
        addParamKeyValue("appVersion", EmmInitInfoUtils.getAppVersion(context));
        addParamKeyValue("idfa", EmmInitInfoUtils.getAndroidId(context));

        addParamKeyValue("dname", EmmInitInfoUtils.getDName());
        addParamKeyValue("systemPlatform", "android");
        addParamKeyValue("language", EmmInitInfoUtils.getLanguage(context));
        addParamKeyValue("idfv", EmmInitInfoUtils.getAndroidId(context));
        addParamKeyValue("timezone", EmmInitInfoUtils.getTime());
        addParamKeyValue("thinkuid", GlDataManager.thinking.distinctId());
        addParamKeyValue("timetamp", "" + System.currentTimeMillis());
        addParamKeyValue("country", EmmInitInfoUtils.getCountry());
        addParamKeyValue("modelname", EmmInitInfoUtils.getModelName());
        return jsonObject;
    }

    public JSONObject getV2JsonObject() {
        return jsonObject;
    }

    /**
     * Example results: "WIFI" from getTypeName when connected, "noNetWork" with no active network,
     * and the literal text "null" when the service lookup gives null.
     */
    public String getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "null";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        } else {
            return "noNetWork";
        }
    }

    public String getDecryptionPlan() {
        // 哪种解码方式
        return decryption_plan;
    }

    public JResponse getResponse() {
        return response;
    }
}

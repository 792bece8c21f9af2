/*
 * Configures one encrypted POST to the user eCPM gateway on top of BaseHttpClient, supplying
 * method, JSON media type, address, headers, body and response parsing as overrides. getBody
 * gathers the OS, distinct id, attribution fields, ad type and country. getBodyString encrypts
 * that JSON with GrowOrcode, and parseResult decrypts the reply back to plain text in the shape
 * UserEcpmAdResult.transformFromJson parses.
 */
package com.al.ecpm.userecpm;

import android.content.Context;

import com.al.ecpm.grow.pas.GrowOrcode;
import com.al.ecpm.userecpm.request.UserEcpmBusinessParams;
import com.al.ecpm.utils.EcpmDeviceHelper;
import com.al.ecpm.utils.ExceptionHelper;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.client.BaseHttpClient;
import com.fenvovia.network.client.RequestMethod;

import java.util.UUID;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * @desc ECPM 终极请求行为，同 Grow ECPM
 *
 */
public class UserEcpmApi extends BaseHttpClient {

    private static final String TAG = "ECPM_UserEcpmApi";
    /**
     * Both fields are set once in the constructor; a null params object limits the body to os and
     * country.
     */
    private final Context mContext;
    private final UserEcpmBusinessParams mBusinessParams;

    public UserEcpmApi(Context context, UserEcpmBusinessParams businessParams) {
        mContext = context;
        mBusinessParams = businessParams;
    }

    private static final boolean ENABLE_ENCRYPTION = true;

    private static final String PRODUCTION_URL = "https://gateway.example/v1/jade_ecpm";
    private static final String TEST_URL = "https://gateway-dev.example/v1/jade_ecpm";

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    public String getMediaType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public String getUrl() {
        // The system property "ecpm.url" points the request at another server (a local one here).
        return System.getProperty("ecpm.url", PRODUCTION_URL);
    }

    @Override
    public void addHeader(Request.Builder builder) {
        // The base headers come first, then a fresh random UUID, so each request built gets its
        // own x-request-id.
        super.addHeader(builder);
        //增加 x-request-id 请求唯一ID
        builder.addHeader("x-request-id", UUID.randomUUID().toString());
    }

    @Override
    public String getBodyString() {
        // If encryption throws, the empty string is returned as the body.
        String cipherText = "";
        try {
            //加密请求
            cipherText = GrowOrcode.encrypt(getBody());
        } catch (Exception e) {
            ExceptionHelper.catchException("UserEcpmApi.getBodyString", e);
        }
        return cipherText;
    }

    private JSONObject getBody() {
        JSONObject body = new JSONObject();

        try {
            body.put("os", "android");
            if (mBusinessParams != null) {
                // The distinct id is only sent together with the params, unlike os and country,
                // which are always put.
                body.put("distinct_id", GlDataManager.thinking.distinctId());
                body.put("af_status", mBusinessParams.af_status);
                body.put("media_source", mBusinessParams.media_source);
                body.put("campaign", mBusinessParams.campaign);

                body.put("ad_type", mBusinessParams.ad_type);
            }
            body.put("country", EcpmDeviceHelper.getCountry());
        } catch (Exception e) {
            ExceptionHelper.catchException("UserEcpmApi.getBody", e);
        }

        return body;
    }

    @Override
    public String parseResult(ResponseBody responseBody) {
        if (responseBody != null) {
            try {
                // Reads the whole body as UTF-8; an empty reply is returned as "" without
                // decrypting.
                String body = responseBody.source().readUtf8();
                if (!body.isEmpty()) {
                    body = GrowOrcode.decrypt(body);
                }
                return body;
            } catch (Exception e) {
                ExceptionHelper.catchException("GrowEcpmApi.parseResult", e);
            }
        }
        // A null body, or a read or decryption error after it is reported, ends here with "", the
        // same as an empty reply.
        return "";
    }
}

/*
 * Sends the stored config-group id as the raw POST body, declared as JSON, to the
 * /abtest/open/config/group path on the A/B host, and returns the response as UTF-8 text.
 */
package com.unity3d.player.model;

import com.sollalio.common.utils.VSPUtils;
import com.fenvovia.network.client.BaseHttpClient;
import com.fenvovia.network.client.RequestMethod;
import com.unity3d.player.network.JAddressList;

import java.io.IOException;

import okhttp3.ResponseBody;

public class GameAbTestConfigGroup extends BaseHttpClient {

    private static final String CONFIG_GROUP = "/abtest/open/config/group";
    private final static String TAG = "getGameConfigGroup";

    /**
     * Reads the id saved under abtest_config_group_id; when nothing was saved this is an empty
     * string, which then becomes an empty request body.
     */
    public static String getGameConfigGroup() {
        return VSPUtils.getInstance().getString("abtest_config_group_id", "");
    }

    @Override
    public String getMediaType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public String getUrl() {
        return JAddressList.HTTPS + JAddressList.ABTEST_HOST + CONFIG_GROUP;
    }

    @Override
    public String parseResult(ResponseBody response) {
        // Closes the body once it is read; an IOException gives "" instead of propagating.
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
        return getGameConfigGroup();
    }

}

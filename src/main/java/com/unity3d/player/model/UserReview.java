/*
 * Builds a JSON POST to the init server's /user/review path. post first stores the review text in
 * a field and then starts the request. getBodyString reads that field and puts it beside the
 * build's application id, the version name and the tracking distinct id. The response is read back
 * as UTF-8 text, or "" on an IO error, and a success callback does nothing with it.
 */
package com.unity3d.player.model;

import com.fenvovia.network.client.BaseHttpClient;
import com.fenvovia.network.client.RequestListener;
import com.fenvovia.network.client.RequestMethod;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.network.JAddressList;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Sends the user's review from the game (its rating and comment, as the game's JSON text) to the
 * init server with the user's id and the app version. A failure is tracked as
 * s_app_listener_catch.
 */
public class UserReview extends BaseHttpClient {

    private static final String REVIEW = "/user/review";
    /**
     * Starts as "", so a body built before any post carries an empty review. Each post overwrites
     * it, so one instance holds only the latest text.
     */
    private String data = "";

    @Override
    public String getUrl() {
        return JAddressList.HTTPS + JAddressList.ALI_HOST + REVIEW;
    }

    @Override
    public String getBodyString() {
        return new JsonBuilder()
                .put("bundle_id", com.belnofen.games.BuildConfig.APPLICATION_ID)
                .put("app_version", com.belnofen.games.BuildConfig.VERSION_NAME)
                .put("uid", GlDataManager.thinking.distinctId())
                .put("review", data)
                .builder().toString();
    }

    @Override
    public String parseResult(ResponseBody response) {
        try (ResponseBody body = response) {
            // The try-with-resources closes the body even when the read throws.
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
    public String getMediaType() {
        return "application/json; charset=utf-8";
    }

    public void post(String data) {
        // Set before request so that getBodyString, which reads this field, sends this review and
        // not an earlier one.
        this.data = data;
        request(new RequestListener() {
            @Override
            public void onSuccess(String responseString) {
            }

            @Override
            public void onFailure(IOException e) {
                GlDataManager.thinking.eventTracking("s_app_listener_catch", new JsonBuilder()
                        .put("s_stage", "user_review")
                        .put("s_catch_msg", e.getMessage())
                        .builder());
            }
        });
    }
}

/*
 * Receives an ad request's result; the string constants are the error categories passed as
 * errorCode to onAdRequestError.
 */
package com.hs.adx.hella.internal;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface AdRequestListener {

    String BUILD = "BUILD";
    String NETWORK = "Network";
    String SERVER = "Server";

    String MOCK = "mock";

    void onAdRequestError(AdDataStatsBean adDataStatsBean, String errorCode, String errorReason);

    void onAdRequestSuccess(AdDataStatsBean adDataStatsBean, @NonNull JSONObject response);

}

/*
 * Posts a serialized NewFcm.NewFcmRequest to the winning/sendPd messaging endpoint and reports the
 * JSON reply to a Listener. setFcmRequest must come first, because request_check serializes the
 * request at once. Building happens on the caller, and the connect runs on the ThreadPoolUtils
 * pool.
 */
package com.unity3d.player.push.api;

import android.content.Context;

import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.push.NewFcm;
import com.unity3d.player.push.other.network.JAddressList;
import com.unity3d.player.push.other.network.JNetworkClient;
import com.unity3d.player.push.other.network.JRequestBuilder;
import com.unity3d.player.push.other.network.JResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SendWinPushTaskAPI {
    private final String TAG = "SendWinPushTaskAPI";
    private Listener listener = null;
    private NewFcm.NewFcmRequest fcmRequest;

    public interface Listener {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject errorResult);
    }

    public NewFcm.NewFcmRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(NewFcm.NewFcmRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }

    /**
     * Winning page push incentive
     */
    public void request_check(final Context context,final Listener listener) {
        this.listener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress(JAddressList.HTTPS + "notify.example/api/messaging/winning/sendPd");
        builder.setRequestMethod("POST");
        // The body is captured as bytes here, so a null or later-changed request does not affect
        // an already queued send; a null one throws on this line.
        builder.setToByteArray(fcmRequest.toByteArray());
        // Code 0 goes to onSuccess and any other code to onFailure, each with the original JSON.
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // Reads the listener field at reply time, so reusing one instance for
                    // overlapping calls routes every reply to the newest listener.
                    SendWinPushTaskAPI.this.listener.onSuccess(result.getOriginJson());
                } else {
                    SendWinPushTaskAPI.this.listener.onFailure(result.getOriginJson());
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };
        // The runnable only connects; the response handling set above is invoked by
        // JNetworkClient.
        ThreadPoolUtils.getInstance().executor(runnable);
    }
}

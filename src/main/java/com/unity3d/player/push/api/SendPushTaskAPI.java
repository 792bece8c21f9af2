/*
 * Posts a serialized Fcm.FcmRequest to the sendPd messaging endpoint and reports the JSON reply
 * through a Listener. Callers set the request with setFcmRequest first, because request_check
 * calls toByteArray on it right away. The builder is assembled on the caller's thread, while the
 * connect runs on the shared pool.
 */
package com.unity3d.player.push.api;

import android.content.Context;

import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.push.Fcm;
import com.unity3d.player.push.other.network.JAddressList;
import com.unity3d.player.push.other.network.JNetworkClient;
import com.unity3d.player.push.other.network.JRequestBuilder;
import com.unity3d.player.push.other.network.JResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPushTaskAPI {

    private final String TAG = "SendPushTaskAPI";
    private Listener listener = null;
    private Fcm.FcmRequest fcmRequest;

    public interface Listener{
        void onSuccess(JSONObject result);
        void onFailure(JSONObject errorResult);
    }

    public Fcm.FcmRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(Fcm.FcmRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }

    public void request_check(final Context context,final Listener listener) {
        this.listener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress(JAddressList.HTTPS + "notify.example/api/messaging/sendPd");
        builder.setRequestMethod("POST");
        // Serializes at call time, so changing fcmRequest after this line does not alter the bytes
        // sent.
        builder.setToByteArray(fcmRequest.toByteArray());
        // Result code 0 means success and anything else is a failure, with the raw JSON passed
        // either way.
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // The outer-class field is read when the reply arrives, so the listener from
                    // the most recent request_check on this instance receives it.
                    SendPushTaskAPI.this.listener.onSuccess(result.getOriginJson());
                } else {
                    SendPushTaskAPI.this.listener.onFailure(result.getOriginJson());
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };
        // Only the blocking network call leaves the calling thread.
        ThreadPoolUtils.getInstance().executor(runnable);
    }
}

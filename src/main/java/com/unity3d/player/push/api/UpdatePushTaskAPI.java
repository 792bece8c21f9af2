/*
 * Posts a serialized NewFcm.NewFcmRequest to the task/status messaging endpoint to update a push
 * task's status, and passes the JSON reply to a Listener. setFcmRequest must be called before
 * request_check, which serializes immediately.
 */
package com.unity3d.player.push.api;

import android.content.Context;

import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.push.NewFcm;
import com.unity3d.player.push.other.network.JAddressList;
import com.unity3d.player.push.other.network.JNetworkClient;
import com.unity3d.player.push.other.network.JRequestBuilder;

import org.json.JSONObject;

public class UpdatePushTaskAPI {

    private final String TAG = "UpdatePushTaskAPI";
    private Listener listener = null;
    private NewFcm.NewFcmRequest fcmRequest;

    public interface Listener{
        void onSuccess(JSONObject result);
        void onFailure(JSONObject errorResult);
    }

    public NewFcm.NewFcmRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(NewFcm.NewFcmRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }

    public void request_check(final Context context,final Listener listener) {
        this.listener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress(JAddressList.HTTPS + "notify.example/api/messaging/task/status");
        builder.setRequestMethod("POST");
        // Serialization runs on the calling thread; an unset request throws here before anything
        // is queued.
        builder.setToByteArray(fcmRequest.toByteArray());
        // Result code 0 routes to onSuccess and any other code to onFailure; the listener field is
        // read when the reply arrives.
        builder.setResponse(result -> {
            if (result.getCode() == 0) {
                this.listener.onSuccess(result.getOriginJson());
            } else {
                this.listener.onFailure(result.getOriginJson());
            }
        });

        // Only the network connect is moved onto the shared pool.
        Runnable runnable = () -> {
            new JNetworkClient().connect(builder);
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }
}

/*
 * Posts a serialized NewFcm.RemoveMessageRequest to the messaging remove endpoint and hands the
 * JSON reply to a Listener. setFcmRequest must be called before request_check, which serializes
 * fcmRequest immediately.
 */
package com.unity3d.player.push.api;

import android.content.Context;

import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.push.NewFcm;
import com.unity3d.player.push.other.network.JAddressList;
import com.unity3d.player.push.other.network.JNetworkClient;
import com.unity3d.player.push.other.network.JRequestBuilder;

import org.json.JSONObject;

public class RemovePushTaskAPI {

    private final String TAG = "CancelWinPushTaskAPI";
    private Listener listener = null;
    private NewFcm.RemoveMessageRequest fcmRequest;

    public interface Listener{
        void onSuccess(JSONObject result);
        void onFailure(JSONObject errorResult);
    }

    public NewFcm.RemoveMessageRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(NewFcm.RemoveMessageRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }

    public void request_check(final Context context,final Listener listener) {
        this.listener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress(JAddressList.HTTPS + "notify.example/api/messaging/remove");
        builder.setRequestMethod("POST");
        // Serialization runs on the calling thread, so a request that was never set fails here
        // before anything is queued.
        builder.setToByteArray(fcmRequest.toByteArray());
        // Code 0 goes to onSuccess and any other code to onFailure. The callback reads the
        // listener field, so a later request_check on the same instance redirects earlier replies.
        builder.setResponse(result -> {
            if (result.getCode() == 0) {
                this.listener.onSuccess(result.getOriginJson());
            } else {
                this.listener.onFailure(result.getOriginJson());
            }
        });

        // Building happens on the caller; only the connect is handed to the ThreadPoolUtils
        // executor.
        Runnable runnable = () -> {
            new JNetworkClient().connect(builder);
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }
}

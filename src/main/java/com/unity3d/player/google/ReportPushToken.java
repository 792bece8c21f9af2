/*
 * Collects the Firebase push token and reports it through GlDataManager.thinking. start checks
 * user consent and a stored on/off switch, then waits ten seconds on the ThreadPoolUtils pool
 * before asking FirebaseMessaging for the token. A successful result is set as a user property and
 * counted; a failed result or any exception is recorded as an event instead. uploadToken and
 * sendTokenEvent are also called from MyFirebaseMessagingService.onNewToken.
 */
package com.unity3d.player.google;

import android.text.TextUtils;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPushToken {
    public static final String TAG = "ReportPushToken";
    public static final String TAG_EXPAND = TAG + " : ";
    /**
     * Key in the VSPUtils key-value store read by isCollection; when it is absent, collection is
     * on.
     */
    public static final String KEY_FIREBASE_PUSHTOKEN_SWITCH = "firebase_pushtoken_switch_new";

    /**
     * push token上报
     */
    public static void start(boolean pushAgreement) {
        // Returns without scheduling anything when pushAgreement or isCollection is false;
        // otherwise the token request runs once, ten seconds after this call.
        if (!pushAgreement) {
            return;
        }

        if (!isCollection()) {
            // [isCollection] 不进行采集
            return;
        }

        //异步上报token
        ThreadPoolUtils.getInstance().schedule(() -> {
            try {
                // getToken is asynchronous and the listener runs when the task finishes.
                // Exceptions thrown inside the listener are therefore not caught by the outer try;
                // they are reported separately with code 5340.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                new StringBuilder()
                                        .append(TAG_EXPAND)
                                        .append("set user property : ").append(token);

                                //设置tp属性
                                uploadToken(token);
                                // APP 访问 firebase 推送服务，获取pushtoken打点
                                sendTokenEvent(true);
                            } else {
                                // APP 访问 firebase 推送服务，获取pushtoken打点
                                sendTokenEvent(false);
                            }
                        } catch (Exception e) {
                            // 上报获取pushtoken接口异常
                            JSONObject eventObj = new JSONObject();
                            try {
                                eventObj.put("s_stage", "GetPushtoken");
                                eventObj.put("s_catch_msg", e.toString());
                                eventObj.put("s_catch_code", "5340");
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", eventObj);
                            } catch (JSONException jsonException) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // 上报获取pushtoken接口异常
                JSONObject eventObj = new JSONObject();
                // Reached when getting FirebaseMessaging or registering the listener throws. The
                // failure is reported with code 5341, and a JSONException while building the event
                // is dropped.
                try {
                    eventObj.put("s_stage", "GetPushtoken");
                    eventObj.put("s_catch_msg", e.toString());
                    eventObj.put("s_catch_code", "5341");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventObj);
                } catch (JSONException jsonException) {
                }
            }
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * 是否采集
     *
     * @return true：采集
     */
    public static boolean isCollection() {
        // Defaults to "1", so collection stays on until another value is stored under the key; any
        // value other than exactly "1" turns it off.
        String content = VSPUtils.getInstance().getMMKV().getString(KEY_FIREBASE_PUSHTOKEN_SWITCH, "1");
        boolean open = TextUtils.equals(content, "1");

        new StringBuilder()
                .append(TAG_EXPAND)
                .append("[isCollection] open = ")
                .append(open ? "开启采集" : "不进行采集");

        return open;
    }

    public static void uploadToken(String token) {
        try {
            // TextUtils.isEmpty also rejects null, so a missing token sets no property and sends
            // no s_push_token event.
            if (!TextUtils.isEmpty(token)) {
                GlDataManager.thinking.user_set(new JsonBuilder()
                        .put("s_pushtoken", token)
                        .builder());
                GlDataManager.thinking.eventTracking("s_push_token", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a token fetch outcome as "1" or "0" under s_push_token_update. onNewToken passes
     * true, and start passes the task's success flag.
     */
    public static void sendTokenEvent(boolean success) {
        try {
            String value = success ? "1" : "0";
            JSONObject propertyObj = new JSONObject();
            propertyObj.put("s_push_token_update", value);
            GlDataManager.thinking.eventTracking("s_push_token_update_success", propertyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

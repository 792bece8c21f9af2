/*
 * Front door for push setup from the host app: it stores a host-supplied ExtConfig, forwards init,
 * JSON parsing and flag setters to PushDispatchHelper, PushRemoveHelper and PushConfig static
 * state, and drives Firebase token retrieval. Token fetch runs only when PushConfig.isOpenPush is
 * set and the config reports Firebase as initialised. The result is wrapped in a Runnable and
 * handed to the config's callGetToken, which decides when PushDispatchHelper.exeGetToken runs.
 * checkNotificationPermission fetches the token directly once notifications are permitted.
 */
package com.unity3d.player.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.push.dispatch.PushDispatchHelper;
import com.unity3d.player.push.remove.PushRemoveHelper;

import org.json.JSONObject;

public class PushManager {
    /**
     * Host hooks; null until initPush or setExtConfig runs, and getExtConfig then fills in a
     * do-nothing default.
     */
    private static ExtConfig extConfig;

    public interface ExtConfig{
        String getOptimizeUserwaynum();
        boolean isInitFireBase();
        void callGetToken(Runnable runnable);
    }

    public static void initPush(Activity activity, ExtConfig ext){
        extConfig = ext;
        PushDispatchHelper.initPush(activity);
    }

    public static void initRemoveMap(){
        PushRemoveHelper.initRemoveMap();
    }

    public static void setIsForeground(boolean isForeground) {
        PushConfig.setIsForeground(isForeground);
    }

    public static void setNewUser(boolean isNewUser) {
        PushConfig.isNewUser = isNewUser;
    }

    public static void setPushStatus(String push_status) {
        PushConfig.s_push_status = push_status;
    }

    public static void parsePushGetInfo(JSONObject jsonObject) {
        PushDispatchHelper.parsePushGetInfo(jsonObject);
    }

    /**
     * Asynchronous: returns at once, and the task result is only processed if the host's
     * callGetToken runs the given Runnable.
     */
    public static void getPushToken() {
        if (PushConfig.isOpenPush && getExtConfig().isInitFireBase()) {
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                getExtConfig().callGetToken(new Runnable() {
                                    @Override
                                    public void run() {
                                        PushDispatchHelper.exeGetToken(task);
                                    }
                                });
                            }
                        });
            } catch (Exception e) {

            }

        }
    }

    public static void checkNotificationPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 及以上需要请求通知权限
                int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    getPushToken();
                } else {
                    // Permission not yet granted: the system dialog is requested with code 303,
                    // and no token is fetched on this path.
                    activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 303);
                }
            } else {
                // Android 13 以下不需要请求通知权限
                getPushToken();
            }
        } catch (Exception e) {
            // Any failure is reported as a push_error5 event with the exception message instead of
            // being thrown.
            PushUtils.sendPushEvent("push_error5", e.getMessage());
        }
    }

    public static void setExtConfig(ExtConfig extConfig) {
        PushManager.extConfig = extConfig;
    }

    /**
     * Lazily installs a default whose isInitFireBase returns false, so getPushToken stays inert
     * until a real config replaces it via initPush or setExtConfig.
     */
    public static ExtConfig getExtConfig() {
        if(extConfig == null){
            extConfig = new ExtConfig() {
                @Override
                public String getOptimizeUserwaynum() {
                    return "";
                }

                @Override
                public boolean isInitFireBase() {
                    return false;
                }

                @Override
                public void callGetToken(Runnable runnable) {

                }
            };
        }
        return extConfig;
    }

    /**
     * Returns true when context is null or a check throws; on API 33 and above the runtime
     * permission decides, and below it the app-level notification switch decides.
     */
    public static boolean isNotificationPermissionGranted(Context context) {
        if(context == null){
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                return true;
            } else {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
        }catch (Exception e){
            return true;
        }
    }
}

/*
 * Holds push-related state as static fields shared by the whole process, answers network
 * availability through the NetworkMonitor singleton, and keeps the FCM token in the VSPUtils
 * key-value store under SP_KEY_FCM_TOKEN, so setFCMToken writes what getFCMToken later reads.
 */
package com.unity3d.player.push;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.fenvovia.network.monitor.NetworkMonitor;

import org.json.JSONArray;

public class PushConfig {
    private final static String TAG = "PushConfig";
    public static final String SP_KEY_FCM_TOKEN = "sp_key_fcm_token";

    public static boolean isForeground = false;
    public static boolean isOpenPush = false;
    public static String opewaynum;
    public static String taskType;
    public static String s_push_status = "";
    public static String pushToken = "";
    public static String openClickAppOpeway = "";
    public static JSONArray openShowAppOpeway;
    public static boolean isNewUser;

    public static void setIsForeground(boolean isForeground) {
        PushConfig.isForeground = isForeground;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    public static boolean isNetworkAvailable() {
        return NetworkMonitor.getInstance().isNetworkAvailable();
    }

    /**
     * 设置 FCM Token
     * @param token 原始的FCM Token
     * @param portal 渠道标识
     */
    public static void setFCMToken(String token, String portal) {
        // A null or empty token skips the write, so an earlier stored token is kept rather than
        // overwritten with blank.
        if (!TextUtils.isEmpty(token)) {
            VSPUtils.getInstance().putString(SP_KEY_FCM_TOKEN, token);
        }
    }

    /**
     * 获取 FCM Token 原始的token
     * @return token
     */
    public static String getFCMToken() {
        // Gives an empty string until setFCMToken has stored a non-empty token.
        return VSPUtils.getInstance().getString(SP_KEY_FCM_TOKEN, "");
    }
}

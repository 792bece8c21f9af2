/*
 * Runs a one-time local experiment that puts about 15 percent of new users into the pure001 push
 * strategy, persisting the assignment and its flags in MMKV. dispatch draws the group, hint and
 * isSentPushSuccess read the stored state, and getSendTimeMillis schedules an app-start push for
 * 11:30. exeUpdatePushStats or onRemoveSetting wipe the assignment so a later dispatch can draw
 * again.
 */
package com.unity3d.player.push;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPure {
    private static final String TAG = "PushPure";

    public static final String SP_KEY_PUSH_NUM_PURE = "sp_key_push_num_pure";
    public static final String SP_KEY_PUSH_SEND_PURE = "sp_key_push_send_pure";
    public static final String PURE_STRATEGY = "pure001";

    private static final int EXPERIMENT_PERCENTAGE = 15;
    private static final String PUSH_PURE_DISPATCHED = "push_pure_dispatched";

    public static void dispatch() {
        boolean dispatched = VSPUtils.getInstance().getMMKV().getBoolean(PUSH_PURE_DISPATCHED, false);
        boolean newUser = PushUserDispatch.isNewUser();
        if (!dispatched && newUser) {
            // The flag is written before the draw, so a user who misses the group is not redrawn
            // until onRemoveSetting clears it.
            VSPUtils.getInstance().getMMKV().putBoolean(PUSH_PURE_DISPATCHED, true);
            // 是新纯用户
            // 使用当前时间戳取模作为随机数
            int target = Math.abs((int) System.currentTimeMillis() % 100);
            if (target < EXPERIMENT_PERCENTAGE) {
                // 实验组
                VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_NUM_PURE, PURE_STRATEGY);
                PushConfig.opewaynum = PURE_STRATEGY;
                // 提交方案号
                PushUtils.userSet();
            }
        }

    }

    public static boolean hint() {
        String value = VSPUtils.getInstance().getMMKV().getString(SP_KEY_PUSH_NUM_PURE, "");
        return TextUtils.equals(PURE_STRATEGY, value);
    }

    /**
     * Reads the key named by the argument, not a fixed key.
     */
    public static boolean empty(String opewaynum) {
        String value = VSPUtils.getInstance().getMMKV().getString(opewaynum, "");
        return TextUtils.isEmpty(value);
    }

    public static boolean isPure(String opewaynum) {
        return TextUtils.equals(opewaynum, PURE_STRATEGY);
    }

    public static boolean isSentPushSuccess() {
        return VSPUtils.getInstance().getMMKV().getBoolean(SP_KEY_PUSH_SEND_PURE, false);
    }


    public static long getSendTimeMillis(int time, String reason) {
        if (!"app_start".equals(reason)) {
            return 0L;
        }
        PushConfig.taskType = "cjt001";
        Calendar instance = Calendar.getInstance();
        int curHour = instance.get(Calendar.HOUR_OF_DAY);

        // Example: at 15:00 the hour is 15, so tomorrow 11:30 is returned; at 09:00 it is today
        // 11:30.
        if (curHour > 11) {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 11, 30);
        } else {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 11, 30);
        }

    }

    public static void exeUpdatePushStats(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.has("exists")) {
            return;
        }
        // optBoolean yields false for a non-boolean value, so an exists value like "yes" also
        // clears the assignment; malformed JSON throws to the caller.
        boolean exist = jsonObject.optBoolean("exists");
        if (!exist) {
            onRemoveSetting(PURE_STRATEGY);
        }
    }

    public static void onRemoveSetting(String opewaynum) {
        VSPUtils.getInstance().getMMKV().putBoolean(PUSH_PURE_DISPATCHED, false);
        VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_NUM_PURE, "");
        VSPUtils.getInstance().getMMKV().putBoolean(SP_KEY_PUSH_SEND_PURE, false);
        PushUtils.sendPushEvent("remove_pure", opewaynum);
    }
}

/*
 * Manages the uninstall001 push strategy. A daily local draw assigns it with a probability taken
 * from a remote plan item, and checkNumLocal restores it into PushConfig at startup. It schedules
 * and sends a single app-start push at 22:30, and clears the strategy when the server reports it
 * gone. All state lives in MMKV keys, and PushConfig.opewaynum carries the active strategy between
 * checkNumLocal and sendUninstallPush.
 */
package com.unity3d.player.push;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.App;
import com.unity3d.player.push.parse.PushParseHelper;
import com.unity3d.player.push.parse.PushParsePlanItem;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUninstall {

    public static final String TAG = "PushUninstall";

    public static final String TYPE_UNINSTALL = "silent";

    public static final String SP_KEY_PUSH_UNINSTALL = "sp_key_push_uninstall";
    public static final String SP_KEY_UNINSTALL_DISPATCHED = "sp_key_uninstall_dispatched";
    public static final String SP_KEY_UNINSTALL_DISPATCHED_TIME = "sp_key_uninstall_dispatched_time";
    public static final String SP_KEY_UNINSTALL_SENT = "sp_key_uninstall_sent";
    public static final String STRATEGY_UNINSTALL = "uninstall001";

    // 大盘本地实验组分发
    public static void dispatchLocal() {

        // 1，是否达到执行条件
        PushParsePlanItem planItem = PushParseHelper.getPlanItem(SP_KEY_PUSH_UNINSTALL);
        if (planItem == null || !planItem.isEnable()) {
            return;
        }

        // 2，大盘实验主题不能总是构造，当天只能构造一次
        long lastDispatchTime = VSPUtils.getInstance().getMMKV().getLong(SP_KEY_UNINSTALL_DISPATCHED_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        if (DateTimeUtils.isSameDay(lastDispatchTime, currentTime)) {
            // 当天构造过
            return;
        }
        // The day is marked before the draw, so a losing draw or a failed uniqueness check still
        // uses up today's attempt.
        VSPUtils.getInstance().getMMKV().putLong(SP_KEY_UNINSTALL_DISPATCHED_TIME, currentTime);


        // 3.1获得当前新用户分到是方案方案号
        String opewaynum = getUninstallGroup(planItem);
        if (!isUninstallWay(opewaynum)) {
            return;
        }

        //3.2  方案号都要唯一
        Object[] objects = PushUserDispatch.getAvailableOpewayAll();
        boolean uniqueOpewayNum = (boolean) objects[0];
        if (!uniqueOpewayNum) {
            return;
        }
        // 替换老方案为默认方案
        if (!TextUtils.isEmpty((String) objects[1])) {
            PushUtils.saveOpewaynum((String) objects[1]);
            VSPUtils.getInstance().getMMKV().putString((String) objects[1], "");
        }

        // 4，保存到sp
        VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_UNINSTALL, opewaynum);
        PushUtils.sendPushEvent("uninstall_set", opewaynum);
    }

    // 构造拿到分到分组
    private static String getUninstallGroup(PushParsePlanItem planItem) {
        // Score acts as a percentage against a draw in [0, 100): a score of 30 wins about 30
        // percent of the time, 0 never wins, and 100 or more always wins.
        float score = 0;
        if (planItem != null) {
            score = planItem.getScore();
        }

        double random = Math.random() * 100;
        if (random < score) {
            return STRATEGY_UNINSTALL;
        }
        return "";
    }


    public static void checkNumLocal() {
        String opewaynum = VSPUtils.getInstance().getMMKV().getString(SP_KEY_PUSH_UNINSTALL, "");
        // Overwrites the shared opewaynum even when nothing is stored, leaving it empty in that
        // case.
        PushConfig.opewaynum = opewaynum;
        boolean isUninstallWay = isUninstallWay(opewaynum);
        if (!isUninstallWay) {
            return;
        }

        VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_UNINSTALL, opewaynum);
        // 提交方案号
        PushUtils.userSet();
    }


    public static boolean isUninstallWay(String opewaynum) {
        return TextUtils.equals(STRATEGY_UNINSTALL, opewaynum);
    }

    public static String getUninstallWay() {
        return VSPUtils.getInstance().getMMKV().getString(SP_KEY_PUSH_UNINSTALL, "");
    }

    public static long getSendTimeMillis(int time, String reason) {
        if (!"app_start".equals(reason)) {
            return 0L;
        }

        PushConfig.taskType = TYPE_UNINSTALL;
        Calendar instance = Calendar.getInstance();
        int curHour = instance.get(Calendar.HOUR_OF_DAY);
        int curMinute = instance.get(Calendar.MINUTE);

        // Example: 22:29 gives today 22:30, while 22:30 or 23:10 gives tomorrow 22:30.
        if (curHour > 22 || (curHour == 22 && curMinute >= 30)) {
            // 第二天
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 22, 30);
        } else {
            // 当天，22点30分
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 22, 30);
        }
    }


    public static boolean isSentPushSuccess() {
        return VSPUtils.getInstance().getMMKV().getBoolean(SP_KEY_UNINSTALL_SENT, false);
    }

    /**
     * Sends only when the active strategy is uninstall001, the sent flag is unset and the network
     * is up; hasSendPushReq is raised before the request.
     */
    public static void sendUninstallPush() {
        if (!isUninstallWay(PushConfig.opewaynum)) {
            return;
        }
        if (isSentPushSuccess()) {
            return;
        }
        boolean networkAvailable = PushConfig.isNetworkAvailable();
        if (!networkAvailable) {
            return;
        }
        PushSendDispatch.hasSendPushReq = true;
        PushModel.sendPushTask(App.mAppContext, PushConfig.pushToken, 0, false, "app_start");
    }


    public static void onRemoveSetting(String opewaynum) {
        VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_UNINSTALL, "");
        // Zeroing the dispatch time lets dispatchLocal draw again on the same day.
        VSPUtils.getInstance().getMMKV().putLong(SP_KEY_UNINSTALL_DISPATCHED_TIME, 0L);
        VSPUtils.getInstance().getMMKV().putBoolean(SP_KEY_UNINSTALL_SENT, false);
        PushUtils.sendPushEvent("remove_uninstall", opewaynum);
    }


    public static void exeUpdatePushStats(String json) throws JSONException {
        if(TextUtils.isEmpty(json)){
            return;
        }
        JSONObject jsonObject = new JSONObject(json);
        if(!jsonObject.has("exists")){
            return;
        }
        // As in PushPure, empty input or a missing key changes nothing, while any exists value not
        // read as true clears the group.
        boolean exist = jsonObject.optBoolean("exists");
        if(!exist){
            onRemoveSetting(STRATEGY_UNINSTALL);
        }
    }
}

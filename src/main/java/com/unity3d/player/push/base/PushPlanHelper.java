/*
 * Keeps a static registry of push plans keyed by each plan's getPushPlanKey, plus an MMKV-stored
 * key naming the current plan, and forwards success marking to that plan. initPushPlan must run
 * first: until it does, the map is empty, lookups return null and dispatching does nothing. It
 * also stores, per opeway, the last click and send times with a short daily history. It keeps a
 * log of pushes shown today, which initPushOpenAppWay hands to PushConfig and then clears. Errors
 * while reading or writing these JSON records are swallowed and fall back to empty arrays.
 */
package com.unity3d.player.push.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略助手，存储策略数据，保持全局唯一
 */
public class PushPlanHelper {

    public static final String TAG = "PushPlanHelper";

    public static final String KEY_PUSH_COMMON_PLAN = "key_push_common_plan";

    public static final String KEY_PUSH_CLICK_TIME = "key_push_click_time_";
    public static final String KEY_PUSH_SEND_TIME = "key_push_send_time_";
    public static final String KEY_PUSH_CLICK_TIME_ALL = "key_push_click_time_all_";
    public static final String KEY_PUSH_SEND_TIME_ALL = "key_push_send_time_all_";

    // 日志
    public static final String KEY_PUSH_SHOW_INFO_TIME = "key_push_show_info_time";
    public static final String KEY_PUSH_SHOW_INFO_TODAY = "key_push_show_today_times";

    /**
     * LinkedHashMap keeps the order of PushPlanConfig's array, and that order decides which plan
     * dispatchAll tries first.
     */
    private static Map<String, BasePushPlan> keyMap = new LinkedHashMap<>();

    /**
     * 初始化配置
     */
    public static void initPushPlan() {
        // Clearing first makes repeated calls rebuild the map rather than merge into it; a
        // duplicate key keeps the later plan at the earlier plan's position.
        keyMap.clear();
        BasePushPlan[] list = PushPlanConfig.getPushPlanList();
        for (BasePushPlan plan : list) {
            keyMap.put(plan.getPushPlanKey(), plan);
        }
    }

    /**
     * 获取当前的推送策略key
     */
    public static String getPushPlanKey() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_PUSH_COMMON_PLAN, "");
    }

    /**
     * 设置当前的推送策略key
     */
    public static void setPushPlanKey(String newPlanKey) {
        VSPUtils.getInstance().getMMKV().putString(KEY_PUSH_COMMON_PLAN, newPlanKey);
    }

    public static BasePushPlan getPushPlan(String key) {
        return keyMap.get(key);
    }

    /**
     * 遍历并且调度
     */
    public static void dispatchAll() {
        for (Map.Entry<String, BasePushPlan> item: keyMap.entrySet()) {
            BasePushPlan plan = item.getValue();
            // Plans whose autoDispatch returns false are skipped, but they do not stop the loop.
            if (plan != null && plan.autoDispatch()) {
                // Re-read before each plan: once an opeway num is stored, the loop returns and no
                // later plan is dispatched in this pass. A non-empty value before the loop starts
                // means no plan is dispatched at all.
                if (!TextUtils.isEmpty(getCurrentOpewayNum())) {
                    return;
                }
                plan.dispatch();
            }
        }
    }

    /**
     * 根据key调度
     */
    public static void dispatchByKey(String key) {
        // Unlike dispatchAll, this ignores autoDispatch and any stored opeway num; an unknown key
        // does nothing.
        BasePushPlan plan = keyMap.get(key);
        if (plan == null) {
            return;
        }
        plan.dispatch();
    }



    /**
     * 当前的opeway
     */
    public static String getCurrentOpewayNum() {
        return VSPUtils.getInstance().getMMKV().getString(BasePushPlan.KEY_PUSH_COMMON_OPEWA_NUM, "");
    }

    /**
     * 获取当前推送策略
     */
    public static BasePushPlan getCurrentPushPlan() {
        String pushPlanKey = getPushPlanKey();
        if (TextUtils.isEmpty(pushPlanKey)) {
            return null;
        }
        return PushPlanHelper.getPushPlan(pushPlanKey);
    }

    /**
     * 推送成功
     * @return true成功
     */
    public static boolean setSendPushSuccess() {
        // Three checks in turn: a current plan key must be stored, it must be registered in
        // keyMap, and the plan must accept PushConfig.opewaynum. Only then is the plan's send flag
        // set; false tells the caller that nothing was recorded.
        String pushPlanKey = getPushPlanKey();
        if (TextUtils.isEmpty(pushPlanKey)) {
            return false;
        }

        BasePushPlan plan = keyMap.get(pushPlanKey);
        if (plan == null) {
            return false;
        }

        if (!plan.isOpewayNum(PushConfig.opewaynum)) {
            return false;
        }

        plan.setSendPushSuccess();
        return true;
    }

    /**
     * 当前的推送是否被成功调度
     */
    public static boolean isSendPushSuccess() {
        String pushPlanKey = PushPlanHelper.getPushPlanKey();
        if (TextUtils.isEmpty(pushPlanKey)) {
            return false;
        }

        IPushPlan plan = PushPlanHelper.getPushPlan(pushPlanKey);
        if (plan == null) {
            return false;
        }

        return plan.isSendPushSuccess();
    }



    /**
     * 获取当前得到游戏数据的推送类型
     */
    public static String getGameTaskType() {
        return VSPUtils.getInstance().getMMKV().getString(BasePushPlan.KEY_PUSH_GAME_TASK_TYPE, "");
    }

    /**
     * 设置当前游戏得推送类型
     */
    public static void setGameTaskType(String nType) {
        VSPUtils.getInstance().getMMKV().putString(BasePushPlan.KEY_PUSH_GAME_TASK_TYPE, nType);
    }

    /**
     * 获取当前游戏内的推送opewaynum
     */
    public static String getGameOpewayNum() {
        return VSPUtils.getInstance().getMMKV().getString(BasePushPlan.KEY_PUSH_GAME_OPEWA_NUM, "");
    }

    /**
     * 设置当前游戏内的推送opewaynum
     */
    public static void setGameOpewayNum(String num) {
        VSPUtils.getInstance().getMMKV().putString(BasePushPlan.KEY_PUSH_GAME_OPEWA_NUM, num);
    }

    /**
     * 设置点击时间戳
     */
    public static void setPushClickTime(String opewa) {
        // Writes the same timestamp twice: as the last click for this opeway, and into its
        // history, which keeps at most one entry per day. For opewa "12" the keys are
        // key_push_click_time_12 and key_push_click_time_all_12.
        long nTime = System.currentTimeMillis();
        VSPUtils.getInstance().getMMKV().putLong(KEY_PUSH_CLICK_TIME + opewa, nTime);
        saveArrayTimes(KEY_PUSH_CLICK_TIME_ALL + opewa, nTime);
    }



    /**
     * 点击时间戳
     */
    public static long getPushClickTime(String opewa) {
        return VSPUtils.getInstance().getMMKV().getLong(KEY_PUSH_CLICK_TIME + opewa, 0);
    }

    /**
     * 获取点击数组
     */
    public static JSONArray getPushClickTimeAll(String opeway) {
        return getArrayTimes(KEY_PUSH_CLICK_TIME_ALL + opeway);
    }

    /**
     * 设置最后一次推送成功的时间戳
     */
    public static void setPushSendLastTime(String opewa) {
        long nTime = System.currentTimeMillis();
        VSPUtils.getInstance().getMMKV().putLong(KEY_PUSH_SEND_TIME + opewa, nTime);
        saveArrayTimes(KEY_PUSH_SEND_TIME_ALL + opewa, nTime);
    }

    /**
     * 最后一次推送成功的时间戳
     */
    public static long getPushSendLastTime(String opewa) {
        return VSPUtils.getInstance().getMMKV().getLong(KEY_PUSH_SEND_TIME + opewa, 0);
    }

    /**
     * 最后的发送数组
     */
    public static JSONArray getPushSendLastTimeAll(String opeway) {
        return getArrayTimes(KEY_PUSH_SEND_TIME_ALL + opeway);
    }

    /**
     * 添加数组数据（每天最多一条，最多保留8条）
     */
    private static void saveArrayTimes(String opewa, long nTime) {
        try {
            // Here opewa is the complete MMKV key built by the caller, not an opeway num.
            String timesData = VSPUtils.getInstance().getMMKV().getString(opewa, "");
            JSONArray recordTimes = null;
            if (TextUtils.isEmpty(timesData)) {
                recordTimes = new JSONArray();
            }
            else {
                recordTimes = new JSONArray(timesData);
            }

            // Only the last entry is compared, so a second call on a day already recorded adds
            // nothing and keeps that day's first time.
            if (recordTimes.length() > 0) {
                long lastTime = Long.parseLong(recordTimes.get(recordTimes.length() - 1).toString());
                if (DateTimeUtils.isSameDay(lastTime, nTime)) {
                    return;
                }
            }

            recordTimes.put(nTime);
            // Caps the history at 8 entries. With 8 days stored, a ninth day is appended and the
            // oldest entry at index 0 is dropped, leaving 8.
            if (recordTimes.length() > 8) {
                recordTimes.remove(0);
            }
            VSPUtils.getInstance().getMMKV().putString(opewa, recordTimes.toString());
            return;
        } catch (Exception e) {
        }
        // Reached only after an exception, such as unparsable stored text or a non-numeric entry;
        // the history is reset to empty rather than left unreadable.
        VSPUtils.getInstance().getMMKV().putString(opewa, "");
    }

    private static JSONArray getArrayTimes(String opewa) {
        try {
            String timesData = VSPUtils.getInstance().getMMKV().getString(opewa, "");
            if (!TextUtils.isEmpty(timesData)) {
                return new JSONArray(timesData);
            }
        } catch (Exception e) {
        }
        return new JSONArray();
    }


    /**
     * 判断是否可以计算点击时间
     */
    @SuppressWarnings("all")
    public static boolean canRecordClickTime(String orgOpewayNum) {

        if (TextUtils.isEmpty(orgOpewayNum)) {
            return false;
        }

        return false;
    }

    /**
     * 保存当天的推送展示内容
     */
    public static void savePushShowInfo(String newOpewaynum) {
        try {
            long nToday = System.currentTimeMillis();
            long tTodayCurr = VSPUtils.getInstance().getMMKV().getLong(KEY_PUSH_SHOW_INFO_TIME, 0);
            // The log covers a single day: the first save on a new day moves the marker to now and
            // drops the earlier entries.
            if (!DateTimeUtils.isSameDay(tTodayCurr, nToday)) {
                VSPUtils.getInstance().getMMKV().putLong(KEY_PUSH_SHOW_INFO_TIME, nToday);
                VSPUtils.getInstance().getMMKV().putString(KEY_PUSH_SHOW_INFO_TODAY, "");
            }

            String showArrayString = VSPUtils.getInstance().getMMKV().getString(KEY_PUSH_SHOW_INFO_TODAY, "");
            JSONArray showArray = null;
            // Unparsable stored text is discarded here, and the write below replaces it with a log
            // that holds only the new entry.
            try {
                if (TextUtils.isEmpty(showArrayString)) {
                    showArray = new JSONArray();
                }
                else {
                    showArray = new JSONArray(showArrayString);
                }
            } catch (Exception e) {
                showArray = new JSONArray();
            }

            // Entries are appended with no limit and no de-duplication, so an opeway num shown
            // twice today appears twice, each with its own time.
            JSONObject showObject = new JSONObject();
            showObject.put("opewaynum", newOpewaynum);
            showObject.put("time", nToday);
            showArray.put(showObject);
            VSPUtils.getInstance().getMMKV().putString(KEY_PUSH_SHOW_INFO_TODAY, showArray.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 清理
     */
    public static void cleanPushShowInfo() {
        VSPUtils.getInstance().getMMKV().putString(KEY_PUSH_SHOW_INFO_TODAY, "");
    }

    /**
     * 返回当前JSONArray
     */
    public static JSONArray getPushShowInfo() {
        try {
            String showArrayString = VSPUtils.getInstance().getMMKV().getString(KEY_PUSH_SHOW_INFO_TODAY, "");
            if (TextUtils.isEmpty(showArrayString)) {
                return new JSONArray();
            }
            else {
                return new JSONArray(showArrayString);
            }
        } catch (Exception e) {
            // A stored value that fails to parse is cleared, so later reads start from an empty
            // log.
            PushPlanHelper.cleanPushShowInfo();
        }
        return new JSONArray();
    }

    /**
     * 初始化打开OpewayNum信息
     */
    public static void initPushOpenAppWay(Intent intent) {
        // Without an intent or extras, openClickAppOpeway keeps its previous value; with extras
        // but no push_strategy entry, Bundle.getString sets it to null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            PushConfig.openClickAppOpeway = bundle.getString("push_strategy");
        }
        // Reading and then clearing hands today's show log to PushConfig only once, so a later
        // call sees only entries saved after this one.
        PushConfig.openShowAppOpeway = PushPlanHelper.getPushShowInfo();
        PushPlanHelper.cleanPushShowInfo();
    }

}

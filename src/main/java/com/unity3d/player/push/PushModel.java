/*
 * Schedules server-side push tasks from game events and reports each outcome as an analytics
 * event. sendPushTask runs a chain of gates, works out a send time, and skips calls whose time
 * matches the last stored one to the second. It then calls either the new endpoint
 * (winSendPushTaskAPI) or the old one (sendPushTaskAPI). On success, the new path saves the send
 * time and plan state through saveRequestSuccess and PushPlanHelper, and callbackPushOpeway may
 * roll the scheme number back. The methods share static state: PushConfig.opewaynum, taskType and
 * pushToken, plus sPortal and lastSendTime here. Separate helpers count calls per hour of day,
 * build clock times, and report notification clicks from intent extras.
 */
package com.unity3d.player.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.App;
import com.unity3d.player.push.api.RemovePushTaskAPI;
import com.unity3d.player.push.api.SendPushTaskAPI;
import com.unity3d.player.push.api.SendWinPushTaskAPI;
import com.unity3d.player.push.api.UpdatePushTaskAPI;
import com.unity3d.player.push.base.BasePushPlan;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.push.other.report.ReportHelper;
import com.unity3d.player.push.remove.PushRemoveHelper;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel {
    public static final String TAG = "PushModel";

    /**
     * Portal names a caller can pass to sendPushTask; the value is kept in sPortal and handed to
     * the plan's send-time calculation and to the time-check report.
     */
    public static final String APP_START_PORTAL = "app_start";
    public static final String USER_GUIDE_END_PORTAL = "user_guide_end";
    public static final String GAME_END_PORTAL = "game_end";
    public static final String RESET_PORTAL = "reset";

    /**
     * MMKV key for the send time saved after a new-endpoint request succeeds; sendPushTask reads
     * it to drop a repeat request for the same time.
     */
    private static final String KEY_LAST_SEND_TIME = "key_push_last_send_time";

    /**
     * Push strategy from the extras of the latest notification-click intent handled by
     * sendThinking; it stays empty until one arrives and becomes null if that extra is absent.
     */
    public static String sPushStrategyClick = "";

    /**
     * In-memory copy of the last send time; sendPushTask reloads it from MMKV before comparing,
     * using this field only as the default when the key is missing.
     */
    static long lastSendTime = 0L;  // 上一次请求接口的时间

    /**
     * Portal of the current sendPushTask call, stored because getSendTimeMillis takes only a game
     * count, so it must be set before that method runs.
     */
    private static String sPortal = "";

    /**
     * Gates run in this order: a removed scheme number, isCanRequestPush, an empty
     * PushConfig.opewaynum, then a missing token; the first failure returns with no request, and
     * only the empty-scheme case reports an event.
     */
    public static void sendPushTask(Context context, String pushToken, int gameEndNum, boolean isFlushStartTime, String portal) {
        boolean isRemove = PushRemoveHelper.isOpewaynumRemoved(PushConfig.opewaynum); // 老接口
        if (isRemove) {
            return;
        }
        if (!isCanRequestPush(portal)) { // 新老接口都走
            return;
        }

        // This exit reports send_opeway_empty before returning, unlike the other gates, which
        // return silently.
        if (TextUtils.isEmpty(PushConfig.opewaynum)) { // 老接口
            PushUtils.sendPushEvent("send_opeway_empty", "");
            return;
        }

        // Falls back to the stored FCM token when the caller passed none; if that is also empty,
        // the next check returns.
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = PushConfig.getFCMToken();
        }

        // FCM  push token
        if (!StringUtils.isNotEmpty(pushToken)) {
            return;
        }
        String ds_user_id = GlDataManager.thinking.distinctId();

        // Assigned before getSendTimeMillis below, which reads sPortal rather than taking the
        // portal as an argument.
        sPortal = portal;

        // Zero means the caller supplied no count, so the persisted s_game_end_num is used; if
        // nothing is stored, the count stays 0.
        if (gameEndNum == 0) {
            gameEndNum = VSPUtils.getInstance().getInt("s_game_end_num", 0);
        }
        Log.d(TAG, "FCM---push----gameId-----" + gameEndNum + "  portal = " + portal);

        long sendTime = 0L;
        // Reset path uses the current time minus DateTimeUtils.getNormalOneDayMillis() and ignores
        // the plan; otherwise getSendTimeMillis picks the time and returns 0 when no plan matches.
        if (isFlushStartTime) { // reset
            sendTime = System.currentTimeMillis() - DateTimeUtils.getNormalOneDayMillis();
        } else {
            sendTime = getSendTimeMillis(gameEndNum);
        }
        // Only hint() users and uninstall-way schemes get the time-check report, and it is sent
        // before the dedupe check, so repeated calls report it each time.
        if (isHSWinNum()) {
            // 打点 check 时间
            ReportHelper.Push.checkTime(sendTime, portal, PushConfig.opewaynum, PushConfig.taskType);
        }


        // 防止重复提交
        lastSendTime = VSPUtils.getInstance().getMMKV().getLong(KEY_LAST_SEND_TIME, lastSendTime);
        Log.d(TAG, "FCM---push----lastSendTime-----" + lastSendTime);
        Log.d(TAG, "FCM---push----sendTime-----" + sendTime);
        Log.d(TAG, "FCM---push----推送时间 -----" + DateTimeUtils.getTime(sendTime));

        // 是否新方案切换时进行重置
        Log.d(TAG, "FCM---push----是否新方案切换时进行重置 -----" + isFlushStartTime);

        Log.d(TAG, "FCM---push----taskType -----" + PushConfig.taskType);
        Log.d(TAG, "FCM---push----thingkId -----" + ds_user_id);

        Log.d(TAG, "FCM---push----sPortal -----" + sPortal);

        // Compares whole seconds, so times that differ only in milliseconds count as the same
        // task: 1700000000123 and 1700000000900 both become 1700000000 and nothing is sent.
        if (lastSendTime / 1000 != sendTime / 1000) {
            lastSendTime = sendTime;
            // A time of 0 means no plan matched in getSendTimeMillis, so nothing is sent even
            // though lastSendTime was already updated above.
            if (sendTime != 0L) {
                // Both values go into the request body, so a missing task type or analytics id
                // stops the send here with no report.
                if (StringUtils.isNotEmpty(PushConfig.taskType) && StringUtils.isNotEmpty(ds_user_id)) {
                    // For this one scheme number, a stage 3 s_push_azfw event is logged before the
                    // request is made, whether or not it later succeeds.
                    if (StringUtils.equals(PushConfig.opewaynum, "4000")) {// 老虎机
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_stage", "3"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A reset always goes to the old endpoint, even for hint() users and
                    // uninstall-way schemes; without a reset, those two cases use the new endpoint
                    // and everything else uses the old one.
                    if (isHSWinNum() && !isFlushStartTime) {
                        winSendPushTaskAPI(context, pushToken, ds_user_id, sendTime);
                    } else {
                        sendPushTaskAPI(context, pushToken, ds_user_id, sendTime);
                    }
                }
            }
        }
    }

    /**
     * Overload that passes 1 as the isSilent value.
     */
    public static void winSendPushTaskAPI(Context context, String pushToken, String ds_user_id, long sendTime) {
        winSendPushTaskAPI(context, pushToken, ds_user_id, sendTime, 1);
    }

    /**
     * 静默推送
     *
     * @param isSilent   是否是静默推送
     */
    public static void winSendPushTaskAPI(Context context, String pushToken,
                                          String ds_user_id, long sendTime, int isSilent) {
        // The push_check_type step is reported before the request is built, so it is logged even
        // when the request fails.
        ReportHelper.Push.report_push_step("push_check_type", PushConfig.opewaynum, PushConfig.taskType);
        // 新push
        SendWinPushTaskAPI api = new SendWinPushTaskAPI();
        // The request carries the analytics id, token, task type, send time, device language, a
        // fixed bundle id, the scheme number, a fixed version code, the isSilent value and
        // platform 1.
        NewFcm.NewFcmRequest fcmRequest =
                (NewFcm.NewFcmRequest) NewFcm.NewFcmRequest
                        .newBuilder().setDistinctId(ds_user_id).setFcmToken(pushToken)
                        .setOption(PushConfig.taskType).
                        setStartTime(sendTime).setLanguage(EmmInitInfoUtils.getLanguage(context))
                        .setBundleId("com.wonderful.mahjong").setPushStrategy(PushConfig.opewaynum)
                        .setVersionCode(1391).setIsSilent(isSilent)
                        .setPlatform(1).build();
        Log.d(TAG, "FCM----pushToken---" + pushToken);
        Log.d(TAG, "FCM----thingkId---" + ds_user_id);
        Log.d(TAG, "FCM----taskType---" + PushConfig.taskType);
        Log.d(TAG, "FCM----sendTime---" + DateTimeUtils.getTime(sendTime));
        Log.d(TAG, "FCM----opewaynum---" + PushConfig.opewaynum);
        api.setFcmRequest(fcmRequest);
        // The callbacks read PushConfig when they run, not when the request was built, so the
        // saved and reported scheme values are whatever is current then.
        api.request_check(context,
                new SendWinPushTaskAPI.Listener() {
                    // 调接口 code
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, "FCM----新接口请求成功 NetworkClient---------" + response.toString());

                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Plan bookkeeping needs a nonzero time and a set scheme number;
                            // sendPushTask never passes 0, but a direct call to the public
                            // overloads can.
                            if (sendTime != 0L) {
                                // 发送推送成功才保存该方案号
                                if (!TextUtils.isEmpty(PushConfig.opewaynum)) {
                                    PushPlanHelper.setPushSendLastTime(PushConfig.opewaynum);
                                    PushPlanHelper.setGameOpewayNum(PushConfig.opewaynum);
                                    PushPlanHelper.setGameTaskType(PushConfig.taskType);
                                }
                            }
                            jsonObject.put("s_stage", "1"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                            ReportHelper.sendUserTaskType();
                            // Saves the send time that sendPushTask compares against, so a later
                            // call with the same second is skipped; this is the only place the key
                            // is written.
                            saveRequestSuccess(sendTime);
                            // The data field holds JSON as a string; when present it is parsed and
                            // may trigger the scheme rollback in callbackPushOpeway, and a parse
                            // error skips clearSaveOpewaynum.
                            String data = response.optString("data");
                            if (!TextUtils.isEmpty(data)) {
                                callbackPushOpeway(new JSONObject(data));
                            }
                            PushUtils.clearSaveOpewaynum();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject errorReceived) {
                        // A null error is not reported; any other error logs an
                        // s_app_listener_catch event with stage sendPushTaskModel_failure and code
                        // 1009.
                        if (errorReceived != null) {
                            Log.d(TAG, "FCM----新接口请求失败 " + errorReceived.toString());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("s_stage", "sendPushTaskModel_failure"); //catch失败的阶段
                                jsonObject.put("s_catch_msg", errorReceived.toString()); //失败原因
                                jsonObject.put("s_catch_code", "1009"); // 错误码
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 老接口
     * 上传推送数据到 google云
     */
    private static void sendPushTaskAPI(Context context, String pushToken, String ds_user_id, long sendTime) {
        // The old endpoint sends a smaller request (id, token, task type, time, language); its
        // success handler only logs stage 2 and writes no plan state or send time.
        SendPushTaskAPI api = new SendPushTaskAPI();

        // 上传到服务器的 语言集合 一个字段或者字符串数组(选本地最喜欢的那种语言)
        Fcm.FcmRequest fcmRequest =
                Fcm.FcmRequest.newBuilder().setDistinctId(ds_user_id).setFcmToken(pushToken)
                        .setOption(PushConfig.taskType).
                        setStartTime(sendTime).setLanguage(EmmInitInfoUtils.getLanguage(context))
                        .build();
        Log.d(TAG, "FCM----thingkId---" + ds_user_id);
        Log.d(TAG, "FCM----taskType---" + PushConfig.taskType);
        Log.d(TAG, "FCM----sendTime---" + sendTime);
        Log.d(TAG, "FCM----opewaynum---" + PushConfig.opewaynum);
        api.setFcmRequest(fcmRequest);
        // Unlike the new path, no step report precedes this call, so old-endpoint attempts show up
        // in analytics only through stage 2 or the failure event.
        api.request_check(context,
                new SendPushTaskAPI.Listener() {
                    // 调接口
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, "FCM----老接口请求成功 ----NetworkClient---------" + response.toString());
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_stage", "2"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject errorReceived) {
                        if (errorReceived != null) {
                            Log.d(TAG, "FCM----老接口请求失败  " + errorReceived.toString());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("s_stage", "sendPushTaskModel_failure"); //catch失败的阶段
                                jsonObject.put("s_catch_msg", errorReceived.toString()); //失败原因
                                jsonObject.put("s_catch_code", "1009"); // 错误码
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the current token and analytics id to the status endpoint; the reply's data may hold
     * uninstall001 and pure001 entries, whose values go to PushUninstall and PushPure.
     */
    public static void updatePushStatus() {
        ReportHelper.Push.report_push_step("push_update_task", PushConfig.opewaynum, PushConfig.taskType);
        // 新push
        UpdatePushTaskAPI api = new UpdatePushTaskAPI();
        NewFcm.NewFcmRequest fcmRequest =
                (NewFcm.NewFcmRequest) NewFcm.NewFcmRequest.newBuilder()
                        .setFcmToken(PushConfig.pushToken)
                        .setDistinctId(GlDataManager.thinking.distinctId()).build();
        api.setFcmRequest(fcmRequest);
        api.request_check(App.mAppContext,
                new UpdatePushTaskAPI.Listener() { // 调接口  result

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            Log.d(TAG, "----FCM-------状态接口返回--data--" + response.toString());
                            JSONObject jsonObject = new JSONObject();
                            // Stage 6 is logged before the data check, so an empty reply still
                            // counts as a response in analytics.
                            jsonObject.put("s_stage", "6"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                            String data = response.optString("data");
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            // A malformed data string throws here and is reported as push_error10
                            // with the exception message.
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("uninstall001")) { // 卸载
                                String showTitle = dataObj.optString("uninstall001");
                                PushUninstall.exeUpdatePushStats(showTitle);
                            }
                            // The two keys are checked independently, so one reply can update both
                            // the uninstall and the pure state.
                            if (dataObj.has("pure001")) { // 纯净
                                String pureShowTitle = dataObj.optString("pure001");
                                PushPure.exeUpdatePushStats(pureShowTitle);
                            }

                        } catch (Exception e) {
                            PushUtils.sendPushEvent("push_error10", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(JSONObject errorReceived) {
                        // If errorReceived is null, the toString call throws, the empty catch
                        // swallows it, and stage 7 is not logged.
                        try {
                            Log.d(TAG, "----FCM-------状态接口onFailure返回--data--" + errorReceived.toString());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("s_stage", "7"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Asks the server to delete the task for this device's analytics id; on success, the saved
     * game scheme number and task type are cleared so they no longer point at a removed task.
     */
    public static void removePushTask() {
        ReportHelper.Push.report_push_step("push_remove_task", PushConfig.opewaynum, PushConfig.taskType);
        // 新push
        RemovePushTaskAPI api = new RemovePushTaskAPI();
        NewFcm.RemoveMessageRequest fcmRequest =
                (NewFcm.RemoveMessageRequest) NewFcm.RemoveMessageRequest
                        .newBuilder().setDistinctId(GlDataManager.thinking.distinctId()).
                                setBundleId("com.wonderful.mahjong").build();

        // The token is only logged here; the remove request identifies the task by analytics id
        // and bundle id.
        Log.d(TAG, " \n FCM----cancelPushTask pushToken---" + PushConfig.pushToken);
        Log.d(TAG, " \n FCM----cancelPushTask taskType---" + PushConfig.taskType);
        Log.d(TAG, " \n FCM----cancelPushTask opewaynum---" + PushConfig.opewaynum);

        api.setFcmRequest(fcmRequest);
        api.request_check(App.mAppContext,
                new RemovePushTaskAPI.Listener() { // 调接口  result
                    @Override
                    public void onSuccess(JSONObject response) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Clearing runs before the event is built, so the stage 4 event still
                            // reports PushConfig values, which this method does not change.
                            PushPlanHelper.setGameOpewayNum("");
                            PushPlanHelper.setGameTaskType("");
                            jsonObject.put("s_stage", "4"); // 0表示本地缓存 1表示新接口服务器推送 2表示老接口服务器推送
                            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
                            jsonObject.put("push_strategy", PushConfig.opewaynum);
                            jsonObject.put("fcmtoken", PushConfig.pushToken);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject errorReceived) {
                        if (errorReceived != null) {
                            Log.d(TAG, "FCM----新接口请求移除任务失败 " + errorReceived.toString());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("s_stage", "cancelPushTask_failure"); //catch失败的阶段
                                jsonObject.put("s_catch_msg", errorReceived.toString()); //失败原因
                                jsonObject.put("s_catch_code", "1009"); // 错误码
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 卸载方案回调
     */
    private static void callbackPushOpeway(JSONObject response) {
        // Rollback needs is_mutex present and true and an uninstall-way scheme; it then clears the
        // saved uninstall scheme, lets PushUtils restore the previous scheme number, and logs
        // stage 5 with the restored values.
        try {
            // 卸载回滚
            if (!response.has("is_mutex")) {
                return;
            }
            boolean isMutex = response.optBoolean("is_mutex");
            if (!isMutex) { // 排斥老方案
                return;
            }

            if (!PushUninstall.isUninstallWay(PushConfig.opewaynum)) { // 是否是卸载推送方案
                return;
            }
            // The before and after logs bracket the restore, so the log shows which scheme number
            // was replaced.
            Log.d(TAG, "回滚前方案号: " + PushConfig.opewaynum);
            // 清空卸载推送的方案
            VSPUtils.getInstance().getMMKV().putString("sp_key_push_uninstall", "");
            // 回滚方案号
            PushUtils.restoreOpewaynum();

            Log.d(TAG, "回滚后方案号: " + PushConfig.opewaynum);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_stage", "5");
            jsonObject.put("s_push_userwaynum", PushConfig.taskType);
            jsonObject.put("push_strategy", PushConfig.opewaynum);
            jsonObject.put("fcmtoken", PushConfig.pushToken);
            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * 保存请求成功后, 记录
     */
    private static void saveRequestSuccess(long sendTime) {
        // Stores the send time under KEY_LAST_SEND_TIME, then sets one-way flags for hint() users
        // and uninstall-way schemes; this method sets those flags but never clears them.
        VSPUtils.getInstance().getMMKV().putLong(KEY_LAST_SEND_TIME, sendTime);

        if (PushPure.hint()) { // 紊乱用户
            VSPUtils.getInstance().getMMKV().putBoolean("sp_key_push_send_pure", true);
        }

        if (PushUninstall.isUninstallWay(PushConfig.opewaynum)) {
            VSPUtils.getInstance().getMMKV().putBoolean("sp_key_uninstall_sent", true);
        }

        // Called last, after the scheme-specific flags are written, to record that the current
        // plan's request succeeded.
        PushPlanHelper.setSendPushSuccess(); // 方案请求成功
    }

    /**
     * 新老接口都走, 是否可以请求push
     */
    private static boolean isCanRequestPush(String portal) {
        // Refuses when a hint() user or an uninstall-way scheme has already sent, or when the
        // current plan is single-send, matches PushConfig.opewaynum and has already sent; any
        // exception falls through to true, so a failed check allows the request.
        try {
            if (PushPure.hint()) { // 紊乱用户
                if (PushPure.isSentPushSuccess()) {
                    return false;
                }
            }
            if (PushUninstall.isUninstallWay(PushConfig.opewaynum)) { // 是否是卸载推送方案

                if (PushUninstall.isSentPushSuccess()) {
                    return false;
                }
            }

            BasePushPlan basePushPlan = PushPlanHelper.getCurrentPushPlan();
            // 长线推送方案是否可以重复发送
            if (basePushPlan != null && !basePushPlan.isMultipleSend()) {
                String opewayNum = basePushPlan.getOpewayNum();
                if (TextUtils.equals(PushConfig.opewaynum, opewayNum)) { // 方案号相同
                    if (basePushPlan.isSendPushSuccess()) // 方案申请过
                        return false;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * 根据游戏局数 获取推送时间
     */
    public static long getSendTimeMillis(int sendNum) {
        // Priority order: hint() users first, then uninstall-way schemes, then the current plan
        // only if its number equals PushConfig.opewaynum; sendNum reaches only the first two, and
        // a null or mismatched plan yields 0.
        if (PushPure.hint()) { // 紊乱用户
            return PushPure.getSendTimeMillis(sendNum, sPortal);
        } else if (PushUninstall.isUninstallWay(PushConfig.opewaynum)) { // 卸载推送方案
            return PushUninstall.getSendTimeMillis(sendNum, sPortal);
        }

        BasePushPlan currentPushPlan = PushPlanHelper.getCurrentPushPlan();
        if (currentPushPlan != null && TextUtils.equals(currentPushPlan.getOpewayNum(), PushConfig.opewaynum)) {
            return currentPushPlan.getSendTimeMillis(sPortal);
        }
        return 0L;
    }

    public static void updateHourCount() {
        // Counts calls per hour of day in keys hour_0 to hour_23, using the device's local clock;
        // counts only grow.
        String key = "hour_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int count = VSPUtils.getInstance().getInt(key, 0);
        count++;
        VSPUtils.getInstance().putInt(key, count);
    }

    /**
     * Returns the hour with the highest count of at least 2, and the later hour wins ties because
     * of >=; for example, counts of 3 at hour 9 and 3 at hour 20 give 20, and all counts below 2
     * give -1.
     */
    public static int getMaxHour() {
        Map<String, String> currentDate = new HashMap<>();
        int maxHour = -1;
        int maxCount = -1;
        for (int i = 0; i < 24; i++) {
            String key = "hour_" + i;
            int count = VSPUtils.getInstance().getInt(key, 0);
            // The map holds every hour's count as strings only for the log line after the loop.
            currentDate.put(i + "", count + "");
            if (count > 1 && count >= maxCount) { // 只保存大于等于2的
                maxCount = count;
                maxHour = i;
            }
        }
        Log.d(TAG, "当前数据: " + currentDate.toString());
        return maxHour;
    }

    /**
     * Same counter as updateHourCount but under hour2_ keys, so the two tallies never mix.
     */
    public static void updateHourCount2() {
        String key = "hour2_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int count = VSPUtils.getInstance().getInt(key, 0);
        count++;
        VSPUtils.getInstance().putInt(key, count);
    }

    /**
     * Same selection as getMaxHour over the hour2_ keys, with the same at-least-2 rule and
     * later-hour tie-break, but without the log line.
     */
    public static int getMaxHour2() {
        Map<String, String> currentDate = new HashMap<>();
        int maxHour = -1;
        int maxCount = -1;
        for (int i = 0; i < 24; i++) {
            String key = "hour2_" + i;
            int count = VSPUtils.getInstance().getInt(key, 0);
            currentDate.put(i + "", count + "");
            if (count > 1 && count >= maxCount) { // 只保存大于等于2的
                maxCount = count;
                maxHour = i;
            }
        }
        return maxHour;
    }

    /**
     * True only for one fixed scheme number.
     */
    public static boolean isLatePushNum() {
        return StringUtils
                .equals(PushConfig.opewaynum,
                        "4021");
    }

    /**
     * @param days    哪一天， 0表示 当天，1表示第2天
     * @param hour    小时
     * @param minutes 分钟
     */
    public static long getTimeMillis(int days, int hour, int minutes) {

        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Reports a notification click: reads known extras into an s_push_click event only when
     * s_title_id or s_push_userwaynum is non-empty, then blanks those two so the same intent is
     * not reported twice.
     */
    public static void sendThinking(Activity mainActivity, Intent intent, String portal) {
        if (intent.getExtras() != null) {
            String s_title_id = "";
            String s_push_userwaynum = "";
            String s_push_title = "";
            String push_strategy = "";
            String task_type = "";
            String s_push_id = "";
            String group_type = "";
            String high_notify = "";
            String cid = ""; // 分群id
            String campaign_id = "";  // 活动id，用于打点
            String bg_color = "";  // 背景色
            String sound = "";	// 声音
            String algorithm_type = "";  // 算法类型
            String is_unfold_or_not = "";  // 是否收起展开
            String message_code = ""; // 消息内容编号 枚举type

            String exp_type = ""; //navis 推送透传参数
            // getString returns null for an absent extra, so a missing key replaces the empty
            // default with null before it reaches the event builder.
            try {
                s_title_id = intent.getExtras().getString("s_title_id");
                s_push_userwaynum = intent.getExtras().getString("s_push_userwaynum");
                push_strategy = intent.getExtras().getString("push_strategy");

                s_push_title = intent.getExtras().getString("s_push_title");
                s_push_id = intent.getExtras().getString("push_id");
                group_type = intent.getExtras().getString("exp_group_control");
                cid = intent.getExtras().getString("cid");
                campaign_id = intent.getExtras().getString("campaign_id");

                bg_color = intent.getExtras().getString("bg_color");
                sound = intent.getExtras().getString("sound");
                algorithm_type = intent.getExtras().getString("algorithm_type");
                is_unfold_or_not = intent.getExtras().getString("is_fold");
                high_notify = intent.getExtras().getString("high_notify");
                message_code = intent.getExtras().getString("message_code");
                exp_type = intent.getExtras().getString("exp_type");

                task_type = intent.getExtras().getString("task_type");
                // Set inside the try, so an exception while reading extras leaves the previous
                // click strategy in place.
                sPushStrategyClick = push_strategy;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "sendThinking: s_title_id = " + s_title_id + "    s_push_userwaynum = " + s_push_userwaynum
                    + "   portal = " + portal + "  s_push_title = " + s_push_title + "push_id = " + s_push_id);

            // Only these two extras decide whether the click is reported; the others can all be
            // empty or null.
            if (StringUtils.isNotEmpty(s_title_id) || StringUtils.isNotEmpty(s_push_userwaynum)) {
                JSONObject jsonObject = new JsonBuilder().put("s_title_id", s_title_id)
                        .put("s_push_userwaynum", s_push_userwaynum)
                        .put("push_strategy", push_strategy)
                        .put("portal", portal)
                        .put("s_push_id", s_push_id)
                        .put("group_type", group_type)
                        .put("cid", cid)  // 分群id
                        .put("campaign_id", campaign_id) // 活动id，用于打点
                        .put("bg_color", bg_color) // 背景色
                        .put("sound", sound) 	// 声音
                        .put("algorithm_type", algorithm_type)  // 算法类型
                        .put("is_unfold_or_not", is_unfold_or_not)  // 是否收起展开
                        .put("high_priority", high_notify)  // push优先级
                        .put("message_code", message_code)  // 消息内容编号 枚举type
                        .put("task_type", task_type) // 用户分群 结果 navis透传 控量算法信息 44分群
                        .put("exp_type", exp_type) // 用户推送实验分组 navis 透传
                        .builder();
                Log.d(TAG, "老虎机click新埋点bg_color：" + bg_color + ", sound:" + sound + ", algorithm_type：" + algorithm_type);
                GlDataManager.thinking.eventTracking("s_push_click", jsonObject);
                // Blanking happens only after the event is sent, so a later call with this intent
                // fails the check above and sends nothing.
                try {
                    // 将通知栏的数据，置空
                    clearPushIntentValue(mainActivity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空 Bundle
     */
    private static void clearPushIntentValue(Activity mainActivity, Intent intent) {
        // Overwrites only the two extras that sendThinking tests and sets the intent back on the
        // activity, so later getIntent calls see them blank while other extras stay.
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;

            bundle.putString("s_title_id", ""); // 状态码
            bundle.putString("s_push_userwaynum", ""); // 分组

            intent.putExtras(bundle); // 老虎机
            mainActivity.setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前方案是否是老虎机 紧继续的方案
     */
    public static boolean isHsPushNum() {
        // True for five fixed scheme numbers.
        return StringUtils.equals(PushConfig.opewaynum, "5010")
                || StringUtils.equals(PushConfig.opewaynum, "5011")
                || StringUtils.equals(PushConfig.opewaynum, "5012")
                || StringUtils.equals(PushConfig.opewaynum, "5013")
                || StringUtils.equals(PushConfig.opewaynum, "5014");
    }

    /**
     * 是否是紊乱老虎机方案
     */
    public static boolean isHSWinNum() {
        // Covers the two cases that use the new endpoint and the time-check report in
        // sendPushTask, and it is also the test for skipping the reset route there.
        return PushPure.hint() // 紊乱用户
                || PushUninstall.isUninstallWay(PushConfig.opewaynum);
    }

}

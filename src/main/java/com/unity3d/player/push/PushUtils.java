/*
 * Keeps the push way number (PushConfig.opewaynum) in sync across three places: the PushConfig
 * static fields, MMKV storage, and the GlDataManager.thinking analytics user profile. It also
 * gates and triggers push-task requests through PushModel. Most methods read or write shared
 * PushConfig fields (opewaynum, taskType, pushToken, openClickAppOpeway), so order matters:
 * gameSendPush sets those fields before the profile report and the permission check read them. Day
 * stamps in MMKV, compared with DateTimeUtils.isSameDay, limit the first-push-click event and the
 * push-status update to one per calendar day.
 */
package com.unity3d.player.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.monitor.NetworkMonitor;
import com.unity3d.player.App;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.push.other.report.ReportHelper;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    /**
     * MMKV key under which saveOpewaynum backs up another storage key; restoreOpewaynum reads it
     * back and clearSaveOpewaynum blanks it.
     */
    private static final String SP_OPEWAY_NUM_NINE_KEY = "sp_opeway_num_nine_key";
    /**
     * MMKV key holding the time canUpdatePushStatus last returned true, read back to allow one
     * update per day.
     */
    private static final String SP_UPDATE_PUSH_STATUS_TIME = "sp_update_push_status_time";

    /**
     * Set 9999 data number
     * @param tag    storage key the way number is saved under
     * @param way    wayNum value
     */
    public static void wayNum9999(String tag, String way) {
        // Acts only when no way number is set yet; an existing value is left untouched, and
        // nothing is reported or stored.
        if (TextUtils.isEmpty(PushConfig.opewaynum)) {
            PushConfig.opewaynum = "9999";
            try {
                // Brackets make the value parse as a one-element JSON array, so "9999" becomes
                // [9999], which uniq-append adds to the user's opewaynum list.
                JSONArray jsonArray = new JSONArray("[" + PushConfig.opewaynum + "]");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("opewaynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(jsonObject);

                JSONObject jobject = new JSONObject();
                jobject.put("s_user_opewaynum", PushConfig.opewaynum);
                GlDataManager.thinking.user_set(jobject);
            }catch (JSONException e){}
            // Stores "9999" under the caller's key, so empty(tag) returns false afterwards.
            VSPUtils.getInstance().getMMKV().putString(tag,PushConfig.opewaynum);
        }
    }

    /**
     * Function description: Development data number set thinking
     */
    public static void userSet() {
        ReportHelper.sendUserOpeway();
    }

    /**
     * Function description: Reset push notifications
     */
    public static void reset(App app, String pushToken) {
        // Each guard returns silently; the request goes out only when the permission check passes,
        // app is non-null and a network is available.
        if (!ReportHelper.Push.checkNotifiPermission(app, PushConfig.opewaynum, "", PushConfig.taskType)) {
            return;
        }
        if (app == null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            // No network
            return;
        }
        PushModel.sendPushTask(app, pushToken, 0, true, "reset");
    }

    /**
     * Save 9999 data number
     * @param oldOpewaynumNine old 9999 wayNum value
     */
    public static void saveOpewaynum(String oldOpewaynumNine) {
        // Null or empty input leaves any earlier backup in place.
        if (TextUtils.isEmpty(oldOpewaynumNine)) {
            return;
        }
        VSPUtils.getInstance().getMMKV().putString(SP_OPEWAY_NUM_NINE_KEY, oldOpewaynumNine);
    }

    /**
     * Single account with multiple devices Restore old data
     */
    public static void restoreOpewaynum() {
        String oldOpewaynumNine = VSPUtils.getInstance().getMMKV().getString(SP_OPEWAY_NUM_NINE_KEY, "");
        if (TextUtils.isEmpty(oldOpewaynumNine)) {
            return;
        }
        // The backup is a storage key, not a value: restoring writes "9999" under that key, sets
        // the in-memory number to match, and re-reports the user profile.
        VSPUtils.getInstance().getMMKV().putString(oldOpewaynumNine, "9999");
        PushConfig.opewaynum = "9999";
        PushUtils.userSet();
    }

    /**
     * Clear backed up data
     */
    public static void clearSaveOpewaynum() {
        // Clears by writing "", which restoreOpewaynum treats as nothing to restore.
        VSPUtils.getInstance().getMMKV().putString(SP_OPEWAY_NUM_NINE_KEY, "");
    }

    /**
     * Pure card push type purification rule
     */
    public static boolean isPureType() {
        // True when PushPure.hint() holds, or when either the current way number or the stored
        // uninstall way counts as an uninstall way.
        return PushPure.hint() || PushUninstall.isUninstallWay(PushConfig.opewaynum) || PushUninstall.isUninstallWay(PushUninstall.getUninstallWay());
    }

    /**
     * Function description: Send push sdk
     *
     * @param resultKey    push event result name
     * @param resultValue  Incoming results
     */
    public static void sendPushEvent(String resultKey, String resultValue) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        // Prefixes the key, so resultKey "click" gives scene_type "push_click"; every result goes
        // under the single event s_channel_result.
        jsonBuilder.put("scene_type", "push_"+resultKey);
        jsonBuilder.put("scene_msg", resultValue);
        GlDataManager.thinking.eventTracking("s_channel_result", jsonBuilder.builder());
    }

    /**
     * Determine whether the data in the device is empty
     * @param tag tag
     */
    public static boolean empty(String tag) {
        String value = VSPUtils.getInstance().getMMKV().getString(tag, "");
        // Missing keys default to "", so a tag never written and one cleared to "" both count as
        // empty.
        return TextUtils.isEmpty(value);
    }

    /**
     * Is it an activity user
     */
    public static boolean isActiveUser(){
        Calendar calendar = Calendar.getInstance();
        // These four sets truncate the current time to local midnight today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTime = calendar.getTimeInMillis();
        long lastCreateStartTime = DateTimeUtils.lastCreateStartTime;
        // active when last start falls within the 7 days before today
        boolean activeUser = lastCreateStartTime >= (todayTime - 604800000L)&&lastCreateStartTime < todayTime;
        return activeUser;
    }

    /**
     * FcmManager distributes skipping Push
     * @param context
     */
    public static void jumpPushUrl(Context context, Intent intent) {
        try{
            // Only intents with extras count, and any exception is swallowed so a malformed intent
            // never reaches the caller.
            if (intent != null && intent.getExtras() != null) {
                firstEveryDayPushEvent( intent);
                // The click time is recorded under openClickAppOpeway only if PushPlanHelper
                // allows it for that way.
                if (PushPlanHelper.canRecordClickTime(PushConfig.openClickAppOpeway)) {
                    PushPlanHelper.setPushClickTime(PushConfig.openClickAppOpeway);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Reports s_push_first_enter only when openClickAppOpeway is set and the stored stamp is not
     * the same day as now; the stamp is rewritten on every call.
     */
    public static void firstEveryDayPushEvent(Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastPushTime = VSPUtils.getInstance().getMMKV().getLong("key_every_day_first_push", 0);
        boolean isSameDay = DateTimeUtils.isSameDay(lastPushTime, currentTimeMillis);
        if (!TextUtils.isEmpty(PushConfig.openClickAppOpeway) && !isSameDay) {
            String messageCode = "";
            String sPushTask = "";
            String pushId = "";
            String taskType = "";
            String expType = "";
            // Without extras every field stays "", while a single absent key comes back as null
            // from getString.
            if (intent != null && intent.getExtras() != null) {
                messageCode = intent.getExtras().getString("message_code");
                sPushTask = intent.getExtras().getString("s_push_task");
                pushId = intent.getExtras().getString("push_id");
                taskType = intent.getExtras().getString("task_type");
                expType = intent.getExtras().getString("exp_type");
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("push_strategy", PushConfig.openClickAppOpeway);
            jsonBuilder.put("message_code", messageCode);
            jsonBuilder.put("s_push_userwaynum", sPushTask);
            jsonBuilder.put("s_push_id", pushId);
            jsonBuilder.put("task_type", taskType);
            jsonBuilder.put("exp_type", expType);
            GlDataManager.thinking.eventTracking("s_push_first_enter", jsonBuilder.builder());
        }
        // Written unconditionally, so a call made while openClickAppOpeway is empty still uses up
        // that day.
        VSPUtils.getInstance().getMMKV().putLong("key_every_day_first_push", currentTimeMillis);
    }

    /**
     * X days after installation, the end game status is updated
     */
    public static boolean canUpdatePushStatus() {
        // The default of 0 on first run makes isSameDay compare against the epoch, so the first
        // eligible day passes.
        long updatePushStatusTime = VSPUtils.getInstance().getMMKV().getLong(SP_UPDATE_PUSH_STATUS_TIME, 0);
        long installTime = DateTimeUtils.getInstallTime();
        long currentTimeMillis = System.currentTimeMillis();
        boolean isSameDay = DateTimeUtils.isSameDay(updatePushStatusTime, currentTimeMillis);
        boolean isUninstallWayTask = PushUninstall.isUninstallWay(PushConfig.opewaynum);
        // Installation must precede the cutoff DateTimeUtils.getTimeMillis returns for an offset
        // of -2 from now.
        long startTime = DateTimeUtils.getTimeMillis(currentTimeMillis, -2, 0, 0);
        boolean isPassDays = installTime < startTime;
        // There are two branches, uninstall way or pure way. Each needs the install before the
        // cutoff, no update yet today and a successful earlier send in that mode. A match stamps
        // now, so later calls that day return false.
        if(isUninstallWayTask && isPassDays && !isSameDay && PushUninstall.isSentPushSuccess()) {
            VSPUtils.getInstance().getMMKV().putLong(SP_UPDATE_PUSH_STATUS_TIME, currentTimeMillis);
            return true;
        } else if (PushPure.isPure(PushConfig.opewaynum) && isPassDays && !isSameDay && PushPure.isSentPushSuccess()) {
            VSPUtils.getInstance().getMMKV().putLong(SP_UPDATE_PUSH_STATUS_TIME, currentTimeMillis);
            return true;
        }
        return false;
    }


    /**
     * Game-triggered send: it stops if clearAllWayNumber returns false, then publishes the given
     * way number and task type to PushConfig before anything reads them.
     */
    public static void gameSendPush(String opewaynum, String taskType, long delayTime, int delayUnityCount){
        try{
            if(!PushUserDispatch.clearAllWayNumber()){
                return;
            }
            PushConfig.opewaynum = opewaynum;
            PushConfig.taskType = taskType;
            // Keeps an existing token and falls back to the FCM token only when the field is
            // empty.
            PushConfig.pushToken = TextUtils.isEmpty(PushConfig.pushToken) ? PushConfig.getFCMToken() : PushConfig.pushToken;

            PushPlanHelper.setPushPlanKey(opewaynum);
            PushUtils.userSet();
            if (!ReportHelper.Push.checkNotifiPermission(App.mAppContext, opewaynum, "", taskType)) {
                return;
            }
            // Sends only when push is enabled and a network is available, passing the analytics
            // distinct id. Exceptions are swallowed, so PushConfig may already hold the new values
            // after a failure.
            if(PushConfig.isOpenPush && PushConfig.isNetworkAvailable()){
                PushModel.winSendPushTaskAPI(App.mAppContext, PushConfig.pushToken, GlDataManager.thinking.distinctId(), delayTime, delayUnityCount);
            }
        }catch (Exception e){
        }
    }

}

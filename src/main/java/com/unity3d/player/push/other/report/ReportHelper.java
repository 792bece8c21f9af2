/*
 * Sends push-related analytics through GlDataManager.thinking: user properties taken from
 * PushConfig, and one event per push stage (step, show, arrive, cancel, click, reason, empty
 * message), each built as a flat JSONObject. All methods are static and keep no state of their
 * own; they read PushConfig and PushModel at call time. The event methods catch any exception, so
 * a failed report never reaches the caller; only the arrive event forwards the error, as
 * push_error12. checkNotifiPermission and checkTime work as gates that also report, and apply
 * their checks only when PushModel.isHSWinNum() is true.
 */
package com.unity3d.player.push.other.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    public static final String TAG = "ReportHelper";


    /**
     * Sends both user properties; each is skipped on its own when its PushConfig value is null or
     * empty.
     */
    public static void sendUserValueAll() {
        sendUserOpeway();
        sendUserTaskType();
    }

    // 有效用户
    public static void sendUserOpeway() {
        try {
            // Passes the current strategy to user_uniqAppend as a one-element array under
            // s_push_all_strategy, then sets s_push_now_strategy to the same value.
            if (!TextUtils.isEmpty(PushConfig.opewaynum)) {
                JSONArray array = new JSONArray();
                array.put(PushConfig.opewaynum);
                JSONObject jo = new JSONObject();
                jo.put("s_push_all_strategy", array);
                GlDataManager.thinking.user_uniqAppend(jo);
                // currentSet
                JSONObject currentJO = new JSONObject();
                currentJO.put("s_push_now_strategy", PushConfig.opewaynum);
                GlDataManager.thinking.user_set(currentJO);
            }
        } catch (JSONException e) {
        }
    }

    // 任务关卡;
    public static void sendUserTaskType() {
        try {
            // Stores taskType under s_push_userwaynum, the same key the events below fill from
            // their add_steps argument.
            if (!TextUtils.isEmpty(PushConfig.taskType)) {
                JSONObject currentJO = new JSONObject();
                currentJO.put("s_push_userwaynum", PushConfig.taskType);
                GlDataManager.thinking.user_set(currentJO);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Each reporter builds a fresh JSONObject and passes it with a fixed event name to
     * eventTracking; with org.json a null argument removes its key, so null fields are left out
     * rather than sent as null.
     */
    public static class Push {
        private static final String PUSH_MSG_ID_PARAM = "s_push_id";


        /**
         * Reports a push processing step as the "s_push_step" event.
         * @param reason step name
         * @param current_task_way_num push strategy
         * @param add_steps user way number
         */
        public static void report_push_step(String reason, String current_task_way_num, String add_steps) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_step", reason);
                jsonObject.put("s_push_userwaynum", add_steps);
                jsonObject.put("push_strategy", current_task_way_num);
                GlDataManager.thinking.eventTracking("s_push_step", jsonObject);
            } catch (Exception ignored) {

            }
        }

        /**
         * Argument order differs: current_task_way_num comes first here but after title_id and
         * add_steps in report_push_msg_arrive and report_push_cancel, so check positions when
         * editing call sites.
         */
        public static void report_push_show(String current_task_way_num, String title_id, String add_steps, String pushId, String groupType, String cid, String campaignId, String bgColor,
                                            String sound, String algorithmType, String isUnfoldOrNot, String highPriority, String messageCode, String expType , String taskType) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_type", getType(current_task_way_num));
                jsonObject.put("portal_from", "push_gp_firebase");
                jsonObject.put("s_title_id", title_id);
                jsonObject.put("s_push_userwaynum", add_steps);
                jsonObject.put("push_strategy", current_task_way_num);

                jsonObject.put("group_type", groupType);
                jsonObject.put("cid", cid);
                jsonObject.put("campaign_id", campaignId);
                jsonObject.put("bg_color", bgColor);
                jsonObject.put("sound", sound);
                jsonObject.put("algorithm_type", algorithmType);

                jsonObject.put("is_unfold_or_not", isUnfoldOrNot);
                jsonObject.put("high_priority", highPriority);

                jsonObject.put("message_code", messageCode);
                jsonObject.put("task_type", taskType);
                jsonObject.put("exp_type", expType);

                new StringBuilder().append("老虎机show新埋点bg_color：").append(bgColor).append(", sound:").append(sound).append(", algorithm_type：").append(algorithmType);
                jsonObject.put(PUSH_MSG_ID_PARAM, pushId);
                GlDataManager.thinking.eventTracking("s_push_show", jsonObject);
            } catch (Exception ignored) {

            }
        }


        /**
         * isGreateOrNot is sent under the same is_unfold_or_not key that report_push_show fills
         * from isUnfoldOrNot.
         */
        public static void report_push_msg_arrive(Context context, String title_id, String add_steps, String current_task_way_num, String pushId, String groupType, String cid, String campaignId, String bgColor, String sound, String algorithmType, String isGreateOrNot, String highPriority, String messageCode, String expType , String taskType) {

            try {

                JSONObject jsonObject = new JSONObject();
                // Background means PushConfig.isForeground was false when this runs; this flag and
                // the permission result are both sent as "true"/"false" text.
                boolean isBg = !PushConfig.isForeground;
                jsonObject.put("s_push_permission", checkNotificationPermission(context) + "");
                jsonObject.put("s_push_background", isBg + "");
                jsonObject.put("s_title_id", title_id);
                jsonObject.put("s_push_userwaynum", add_steps);
                jsonObject.put("push_strategy", current_task_way_num);
                jsonObject.put("s_push_id", pushId);
                jsonObject.put("group_type", groupType);
                jsonObject.put("cid", cid);
                jsonObject.put("campaign_id", campaignId);
                jsonObject.put("bg_color", bgColor);
                jsonObject.put("sound", sound);
                jsonObject.put("algorithm_type", algorithmType);
                jsonObject.put("is_unfold_or_not", isGreateOrNot);
                jsonObject.put("high_priority", highPriority);

                jsonObject.put("message_code", messageCode);
                jsonObject.put("task_type", taskType);
                jsonObject.put("exp_type", expType);
                new StringBuilder().append("老虎机arrive新埋点bg_color：").append(bgColor).append(", sound:").append(sound).append(", algorithm_type：").append(algorithmType);

                GlDataManager.thinking.eventTracking("s_push_msg_arrive", jsonObject);
            } catch (Exception e) {
                // Unlike the other event methods, a failure here is forwarded as a push_error12
                // event carrying the exception message.
                PushUtils.sendPushEvent("push_error12", e.getMessage());
            }
        }



        /**
         * Sends a subset of the show/arrive fields: no message_code, task_type, exp_type,
         * is_unfold_or_not or high_priority.
         */
        public static void report_push_cancel(String title_id, String add_steps, String current_task_way_num, String pushId, String groupType, String cid, String campaignId, String bgColor, String sound, String algorithmType) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_title_id", title_id);
                jsonObject.put("s_push_userwaynum", add_steps);
                jsonObject.put("push_strategy", current_task_way_num);
                jsonObject.put("s_push_id", pushId);
                jsonObject.put("group_type", groupType);
                jsonObject.put("cid", cid);
                jsonObject.put("campaign_id", campaignId);
                jsonObject.put("bg_color", bgColor);
                jsonObject.put("sound", sound);
                jsonObject.put("algorithm_type", algorithmType);
                new StringBuilder().append("老虎机cancel新埋点bg_color：").append(bgColor).append(", sound:").append(sound).append(", algorithm_type：").append(algorithmType);

                GlDataManager.thinking.eventTracking("s_push_cancel", jsonObject);
            } catch (Exception ignored) {

            }
        }

        /**
         * Returns "outflow" for any argument, so s_type is the same for every show and click
         * event.
         */
        private static String getType(String pushId) {
            return "outflow";
        }

        /**
         * Carries only s_type and portal_from; no push identifiers reach the click event.
         */
        public static void report_push_click(String current_task_way_num) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_type", getType(current_task_way_num));
                jsonObject.put("portal_from", "push_gp_firebase");
                GlDataManager.thinking.eventTracking("s_push_click", jsonObject);
            } catch (Exception ignored) {

            }
        }

        /**
         * Same as the six-argument form with rules set to the empty string.
         */
        public static void report_push_reason(String reason, String current_task_way_num, String titleId, String addSteps, String pushId) {
            report_push_reason(reason, current_task_way_num, titleId, addSteps, pushId, "");
        }

        public static void report_push_reason(String reason, String current_task_way_num, String titleId, String addSteps, String pushId, String rules) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reason", reason);
                jsonObject.put("s_title_id", titleId);
                jsonObject.put("s_push_userwaynum", addSteps);
                jsonObject.put("push_strategy", current_task_way_num);
                jsonObject.put("s_rules", rules);
                jsonObject.put(PUSH_MSG_ID_PARAM, pushId);
                GlDataManager.thinking.eventTracking("s_push_reason", jsonObject);
            } catch (Exception ignored) {

            }
        }

        /**
         * Sends s_push_msg_empty with no properties.
         */
        public static void report_push_msg_empty() {
            try {
                JSONObject jsonObject = new JSONObject();
                GlDataManager.thinking.eventTracking("s_push_msg_empty", jsonObject);
            } catch (Exception ignored) {

            }
        }
        /**
         * Returns true below API 33, where notifications need no runtime permission, and also when
         * the check throws; only a denied POST_NOTIFICATIONS on API 33 or later gives false.
         */
        public static boolean checkNotificationPermission(Context context) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        /**
         * When PushModel.isHSWinNum() is false this returns true with no check and no event.
         * Otherwise it logs the push_check_permission step, and on a denied permission logs reason
         * no_permission with an empty push id and returns false.
         */
        public static boolean checkNotifiPermission(Context context, String current_task_way_num, String titleId, String addSteps) {
            if (PushModel.isHSWinNum()) {
                report_push_step("push_check_permission", current_task_way_num, addSteps);
                boolean noPermission = !checkNotificationPermission(context);
                if (noPermission) {
                    // 无权限
                    report_push_reason("no_permission", current_task_way_num, titleId, addSteps, "");
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns false only when isHSWinNum() is true and time is 0: time 0 with event "game_end"
         * logs push_check_time and returns false, while time 0 with any other event returns false
         * without logging. A nonzero time, or isHSWinNum() false, returns true.
         */
        public static boolean checkTime(long time, String event , String current_task_way_num, String addSteps) {
            if (PushModel.isHSWinNum()) {
                if ("game_end".equals(event)) {
                    report_push_step("push_check_time", current_task_way_num, addSteps);
                }
                if (time == 0L) {
                    return false;
                }
            }
            return  true;
        }
    }
}

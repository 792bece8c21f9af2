/*
 * Decides whether and how push notifications run, and records the Firebase token outcome. initPush
 * restores the stored on/off switch at activity start. parsePushGetInfo turns a server reply into
 * PushConfig state, persists the switch and then calls dispatchMain. dispatchMain picks one route:
 * the pure route, the uninstall route, a named plan, or the fallback token reset. The static
 * PushConfig fields (isOpenPush, opewaynum, pushToken, s_push_status) are shared by every method,
 * so each call sees what earlier calls wrote.
 */
package com.unity3d.player.push.dispatch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.App;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushPure;
import com.unity3d.player.push.PushUninstall;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.base.BasePushPlan;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.push.other.report.ReportHelper;
import com.unity3d.player.push.parse.PushParseHelper;
import com.unity3d.player.push.remove.PushRemoveHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatchHelper {

    private static final String TAG = "PushDispatchHelper";

    /**
     * Branches are tried in fixed priority: pure, then uninstall, then a named plan. A device
     * matching pure never reaches plan dispatch, even when a plan key exists. Any exception is
     * reported as a push_error3 event and not rethrown.
     */
    public static void dispatchMain() {
        try {
            PushPlanHelper.dispatchAll();
            String plan = PushPlanHelper.getPushPlanKey();
            //1. 判断是不是pure
            if (PushPure.hint()) {
                // This branch only sets the route label; no push is sent here.
                PushConfig.opewaynum = "pure001";
            //2. 判断是不是uninstall
            } else if (PushUninstall.isUninstallWay(PushUninstall.getUninstallWay())) {
                // The local count check runs before the uninstall push is sent.
                PushUninstall.checkNumLocal();
                PushUninstall.sendUninstallPush();
            //3. 判断是不是有合理的plan
            } else if (!TextUtils.isEmpty(plan)) {
                BasePushPlan basePushPlan = PushPlanHelper.getPushPlan(plan);
                // A key naming no known plan falls back to the same token reset as having no key
                // at all.
                if (basePushPlan == null) {
                    //没有合理的
                    push();
                } else {
                    // The argument tells the plan which trigger started this send.
                    basePushPlan.sendPush("portal_get_token");
                }
            //4. 都没有命中，启用老推送
            } else {
                push();
            }
        } catch (Exception e) {
            PushUtils.sendPushEvent("push_error3", e.getMessage());
        }
    }

    /**
     * Returns without doing anything unless the global context is the App instance, because reset
     * needs that type. Otherwise it applies user settings and then resets with whatever token
     * exeGetToken last stored.
     */
    private static void push() {
        if (!(App.mAppContext instanceof App)) {
            return;
        }
        PushUtils.userSet();
        PushUtils.reset((App) App.mAppContext, PushConfig.pushToken);
    }


    /**
     * The switch defaults to off when nothing is stored yet. Work happens only when the switch is
     * on and the Firebase flag is set. If the optimize mode is anything other than "normal", it
     * only marks the status no_use and skips the permission check, reporting and URL jump.
     */
    public static void initPush(Activity activity) {

        //初始化时候，优先判断是否开启推送
        PushConfig.isOpenPush = VSPUtils.getInstance().getMMKV().getBoolean("isOpenPush", false);
        Log.d(TAG, "-FCM---isOpenPush----s-----" + PushConfig.isOpenPush);

        // 开关打开且firebase已初始化时处理推送
        if (PushConfig.isOpenPush &&
                BlackSwanController.isInitFireBase) {

            ////////// 初始化推送、从通知启动应用
            PushPlanHelper.initPushOpenAppWay(activity.getIntent());

            if (StringUtils.equals("normal",
                    PushManager.getExtConfig().getOptimizeUserwaynum())) {
                //检测通知权限
                PushManager.checkNotificationPermission(activity);

                //上报推送相关信息
                PushModel.sendThinking(activity, activity.getIntent(), "onCreate");

                // Runs after sendThinking, so the launch intent is reported before any URL it
                // carries is followed.
                PushUtils.jumpPushUrl(activity, activity.getIntent());
            } else {
                PushConfig.s_push_status = "no_use";
            }

        }

    }

    /**
     * 解析建立方案推送
     */
    public static void parsePushGetInfo(JSONObject response) {

        // The switch block runs only when the reply has is_open_push; without it, stored state is
        // left untouched. Exceptions here are logged and do not stop the daily-limit step below.
        try {

            //校验开关
            if (response.has("is_open_push")) {
                String isOpenPush = response.optString("is_open_push", "");
                Log.d(TAG, "-FCM---is_open_push----1-----" + isOpenPush);

                // Only the exact string "1" turns pushes on; any other value, including empty,
                // turns them off.
                if (StringUtils.equals("1", isOpenPush)) {
                    // Reads the previously stored value so the permission check runs only on an
                    // off-to-on change, not on every reply.
                    PushConfig.isOpenPush = VSPUtils.getInstance().getMMKV().getBoolean("isOpenPush", false);
                    Log.d(TAG, "-FCM---isOpenPush----1-----" + PushConfig.isOpenPush);


                    if (!PushConfig.isOpenPush) {
                        if (StringUtils.equals("normal",
                                PushManager.getExtConfig().getOptimizeUserwaynum())) {
                            PushManager.checkNotificationPermission(UnityPlayerActivity.mActivity);
                        } else {
                            PushConfig.s_push_status = "no_use";
                        }
                    }

                    // Set to true before plans are parsed, old pushes are removed and dispatchMain
                    // runs, so dispatch sees pushes enabled. Plans must be built before
                    // dispatching, or dispatchMain would read the previous plans.
                    PushConfig.isOpenPush = true;

                    //给config创建方案
                    PushParseHelper.parseAllPlan(response);

                    //旧数据得移除
                    PushRemoveHelper.removeOldPush();

                    //开始派发
                    PushDispatchHelper.dispatchMain();
                } else {
                    try {
                        // Appends the fixed value 2005 to the user's opewaynum list property
                        // before the switch is stored as off.
                        JSONArray jsonarray = new JSONArray("[2005]");
                        JSONObject jsb = new JSONObject();
                        jsb.put("opewaynum", jsonarray);
                        GlDataManager.thinking.user_uniqAppend(jsb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PushConfig.isOpenPush = false;
                }

                // Both branches reach the persist step below, so the next initPush reads this
                // decision.
                Log.d(TAG, "-FCM---isOpenPush----save-----" + PushConfig.isOpenPush);
                Log.d(TAG, "-FCM---opewaynum---当前生效的方案----" + PushConfig.opewaynum);


                //持久化
                VSPUtils.getInstance()
                        .getMMKV()
                        .putBoolean("isOpenPush",
                                PushConfig.isOpenPush);
            }

        } catch (Exception e) {
            Log.e(TAG, "parsePushGetInfo failed", e);
        }

        //每天推送最大次数配置
        try {
            // The daily cap is stored only when positive. Zero or negative values keep the
            // previously stored cap. A non-integer value throws and is dropped by the empty catch.
            if (response.has("push_max_count_pre_day")) {
                int pushCount = response.getInt("push_max_count_pre_day");
                if (pushCount > 0) {
                    VSPUtils.getInstance().getMMKV()
                            .putInt("push_max_count_pre_day",
                                    pushCount);
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * On success it stores the token, marks the status open and chooses opewaynum, then uploads
     * the token only when the permission check and network both pass. On failure the status
     * becomes no_token. In either case, denied notification permission finally overrides the
     * status with close. Exceptions are reported as push_error11.
     */
    public static void exeGetToken(Task<String> task) {
        try {
            if (task.isSuccessful()) {
                PushConfig.pushToken = task.getResult();

                PushConfig.setFCMToken(PushConfig.pushToken, "getPushToken");
                PushConfig.s_push_status = "open";

                // Priority example: with a cached pure value "p1" and an uninstall value "u1",
                // opewaynum becomes "p1". With neither cached, it becomes "9999".
                String numPureCache = VSPUtils.getInstance().getMMKV().getString("sp_key_push_num_pure", "");
                String uninstallNumberCache = VSPUtils.getInstance().getMMKV().getString("sp_key_push_uninstall", "");
                if (!TextUtils.isEmpty(numPureCache)) {
                    PushConfig.opewaynum = numPureCache;
                } else if (!TextUtils.isEmpty(uninstallNumberCache)) {
                    PushConfig.opewaynum = uninstallNumberCache;
                } else {
                    PushConfig.opewaynum = "9999";
                }
                GlDataManager.thinking.user_set(new JsonBuilder().put("s_push_status", PushConfig.s_push_status).builder());


                Log.d(TAG, "Fetching FCM registration token done");

                // The token goes to the server only if the permission report passes and a network
                // is available. The status update additionally needs canUpdatePushStatus.
                if (ReportHelper.Push.checkNotifiPermission(App.mAppContext, PushConfig.opewaynum, "", PushConfig.taskType)) {
                    //token上传到后台
                    if (PushConfig.isNetworkAvailable()) {
                        PushModel.sendPushTask(App.mAppContext, PushConfig.pushToken, 0, false, "app_start");
                        if (PushUtils.canUpdatePushStatus()) {
                            PushModel.updatePushStatus();
                        }
                    }
                }
            } else {
                PushConfig.s_push_status = "no_token";
                GlDataManager.thinking.user_set(new JsonBuilder().put("s_push_status", PushConfig.s_push_status).builder());
            }
            // Runs after both branches, so a blocked-notification device reports close even when
            // the token was fetched.
            if (!PushManager.isNotificationPermissionGranted(UnityPlayerActivity.mActivity)) {
                PushConfig.s_push_status = "close";
                GlDataManager.thinking.user_set(new JsonBuilder().put("s_push_status", PushConfig.s_push_status).builder());
            }
        } catch (
                Exception e) {
            PushUtils.sendPushEvent("push_error11", e.getMessage());
        }
    }

}

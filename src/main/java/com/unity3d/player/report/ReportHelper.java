/*
 * Sends one-shot analytics events to GlDataManager.thinking. Each report method reads a flag from
 * VSPUtils and returns early if it is "1". Otherwise it builds a JSONObject from stored
 * attribution values and timings, sends it, and only then writes the flag, so a send that throws
 * is retried on the next call. Any exception is swallowed. report_af_success and
 * report_s_game_success share the static timestamps: each refreshes its own on every call, and the
 * other measures diff_time from it.
 */
package com.unity3d.player.report;

import android.content.Context;
import android.os.SystemClock;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.App;
import com.unity3d.player.utils.DeviceUtils;

import org.json.JSONObject;

public class ReportHelper {
    public static final String TAG = "ReportHelper";
    /**
     * SystemClock.elapsedRealtime of the latest report_s_game_success call, kept only in memory; 0
     * until that call in this process, which report_af_success treats as diff_time 0.
     */
    public static long start_game_time;
    /**
     * Mirror of start_game_time, set on each report_af_success call and read by
     * report_s_game_success.
     */
    public static long af_success_time;
    /**
     * Intent actions checked by report_s_app_oid_a; each is paired with the matching property key
     * below.
     */
    public static final  String ACTION_A = "com.android.intent.action.OIDA";
    public static final  String ACTION_G = "com.android.intent.action.EDIT";

    public static final String OID_A = "oid_a";
    public static final String OID_G = "oid_g";

    /**
     * Besides the event, sets user property wf_num to "1"; the flag is written only after both
     * eventTracking and user_set return.
     */
    public static void report_wf_action() {
        try {
            String s_wf_action = VSPUtils.getInstance().getString("s_wf_action", "0");
            if (s_wf_action.equals("1")) {
                return;
            }
            // s_wf_c is read from the MMKV instance directly, the other values through
            // VSPUtils.getString; missing values are sent as empty strings.
            String sWfC = VSPUtils.getInstance().getMMKV().getString("s_wf_c", "");
            String campaign = VSPUtils.getInstance().getString("campaign", "");
            String appsflyer_ad = VSPUtils.getInstance().getString("appsflyer_ad", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("diff_time",App.af_init_time_diff_game);
            jsonObject.put("sWfC",sWfC);
            jsonObject.put("campaign",campaign);
            jsonObject.put("appsflyerAd",appsflyer_ad);
            GlDataManager.thinking.eventTracking("s_wf_action",jsonObject);

            JSONObject outerJ = new JSONObject();
            outerJ.put("wf_num", "1");
            GlDataManager.thinking.user_set(outerJ);
            VSPUtils.getInstance().putString("s_wf_action", "1");
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other reports, the workflow name, campaign and s_wf_c come from the caller, not
     * from storage; also sets user property wf_num_done.
     */
    public static void report_wf_success(String s_wf_name, String campaign, String s_wf_c) {
        try {
            String s_wf_success = VSPUtils.getInstance().getString("s_wf_success", "0");
            if (s_wf_success.equals("1")) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sWfName", s_wf_name);
            jsonObject.put("campaign", campaign);
            jsonObject.put("sWfC", s_wf_c);
            jsonObject.put("diff_time",App.af_init_time_diff_game);
            GlDataManager.thinking.eventTracking("s_wf_success", jsonObject);
            JSONObject outerJ = new JSONObject();
            outerJ.put("wf_num_done", "1");
            GlDataManager.thinking.user_set(outerJ);
            
            VSPUtils.getInstance().putString("s_wf_success", "1");
        } catch (Exception e) {
        }
    }

    public static void report_hide_splash() {
        try {
            String s_hide_splash = VSPUtils.getInstance().getString("s_hide_splash", "0");
            if (s_hide_splash.equals("1")) {
                return;
            }
            String sWfC = VSPUtils.getInstance().getMMKV().getString("s_wf_c", "");
            String campaign = VSPUtils.getInstance().getString("campaign", "");
            String appsflyer_ad = VSPUtils.getInstance().getString("appsflyer_ad", "");
            JSONObject jsonObject = new JSONObject();
            // cur_time here is App.time_game_start_init, not a clock reading taken in this method.
            jsonObject.put("cur_time",App.time_game_start_init);
            jsonObject.put("sWfC",sWfC);
            jsonObject.put("campaign",campaign);
            jsonObject.put("appsflyerAd",appsflyer_ad);
            GlDataManager.thinking.eventTracking("s_hide_splash",jsonObject);

            
            VSPUtils.getInstance().putString("s_hide_splash", "1");
        } catch (Exception e) {
        }
    }

    public static void report_af_success_time(String result) {
        try {
            String s_af_success_time = VSPUtils.getInstance().getString("s_af_success_time", "0");
            if (s_af_success_time.equals("1")) {
                return;
            }
            String sWfC = VSPUtils.getInstance().getMMKV().getString("s_wf_c", "");
            String campaign = VSPUtils.getInstance().getString("campaign", "");
            String appsflyer_ad = VSPUtils.getInstance().getString("appsflyer_ad", "");
            String media_source = VSPUtils.getInstance().getString("media_source", "");
            // elapsedRealtime counts milliseconds since boot, so cur_time is comparable only with
            // other readings from the same boot.
            long cur_time = SystemClock.elapsedRealtime();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_time",cur_time);
            jsonObject.put("diff_time",App.af_init_time_diff_game);
            jsonObject.put("sWfC",sWfC);
            jsonObject.put("campaign",campaign);
            jsonObject.put("media_source",media_source);
            jsonObject.put("appsflyerAd",appsflyer_ad);
            jsonObject.put("result",result);
            GlDataManager.thinking.eventTracking("s_af_success_time",jsonObject);


            VSPUtils.getInstance().putString("s_af_success_time", "1");
        } catch (Exception e) {
        }
    }

    public static void report_af_success(String result) {
        try {
            // Runs before the flag check, so af_success_time is refreshed on every call even after
            // the event has already been sent.
            setAf_success_time();
            String s_af_success = VSPUtils.getInstance().getString("s_af_success", "0");
            if (s_af_success.equals("1")) {
                return;
            }
            String campaign = VSPUtils.getInstance().getString("campaign", "");
            String appsflyer_ad = VSPUtils.getInstance().getString("appsflyer_ad", "");
            String media_source = VSPUtils.getInstance().getString("media_source", "");
            long cur_time = SystemClock.elapsedRealtime();
            long diff_time;
            // Example: game success recorded at elapsed 10,000 ms and this call at 13,500 ms gives
            // diff_time 3,500; with no game success yet in this process it is 0.
            if (start_game_time == 0) {
                diff_time = 0;
            } else {
                diff_time = SystemClock.elapsedRealtime() - start_game_time;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_time",cur_time);
            jsonObject.put("diff_time",diff_time);
            // game_time and af_time are both wall-clock milliseconds since App.sAppStartTime, read
            // separately, so they can differ by a millisecond.
            jsonObject.put("game_time",System.currentTimeMillis() - App.sAppStartTime);
            jsonObject.put("af_time",System.currentTimeMillis() - App.sAppStartTime);
            jsonObject.put("campaign",campaign);
            jsonObject.put("media_source",media_source);
            jsonObject.put("appsflyerAd",appsflyer_ad);
            jsonObject.put("result",result);
            GlDataManager.thinking.eventTracking("s_af_success",jsonObject);

            VSPUtils.getInstance().putString("s_af_success", "1");
        } catch (Exception e) {
        }
    }

    public static void report_s_game_success() {
        try {
            // As in report_af_success, the timestamp is refreshed before the flag check so the
            // partner report always measures from the latest call.
            setStart_game_time();
            String s_game_success = VSPUtils.getInstance().getString("s_game_success", "0");
            if (s_game_success.equals("1")) {
                return;
            }
            String campaign = VSPUtils.getInstance().getString("campaign", "");
            String appsflyer_ad = VSPUtils.getInstance().getString("appsflyer_ad", "");
            long cur_time = SystemClock.elapsedRealtime();
            long diff_time;
            if (af_success_time == 0) {
                diff_time = 0;
            } else {
                diff_time = SystemClock.elapsedRealtime() - af_success_time;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_time",cur_time);
            jsonObject.put("diff_time",diff_time);
            jsonObject.put("game_time",System.currentTimeMillis() - App.sAppStartTime);
            jsonObject.put("af_time",System.currentTimeMillis() - App.sAppStartTime);
            jsonObject.put("campaign",campaign);
            jsonObject.put("appsflyerAd",appsflyer_ad);

            GlDataManager.thinking.eventTracking("s_game_success",jsonObject);

            VSPUtils.getInstance().putString("s_game_success", "1");
        } catch (Exception e) {
        }
    }

    public static void setStart_game_time() {
        try {
            ReportHelper.start_game_time = SystemClock.elapsedRealtime();
        } catch (Exception e) {
        }
    }

    public static void setAf_success_time() {
        try {
            ReportHelper.af_success_time = SystemClock.elapsedRealtime();
        } catch (Exception e) {
        }
    }

    /**
     * Produces two separate s_app_detect events, one for each action and property key.
     */
    public static void report_s_app_oid_a(Context mContext) {
        // 使用统一封装的包检测方法上报 oid_a 与 oid_g
        report_s_app_detect(mContext, OID_A, ACTION_A);
        report_s_app_detect(mContext, OID_G, ACTION_G);
    }

    /**
     * propertyKey is the event property key and action is the intent action. The result is sent as
     * "1" or "0". If the install check throws, no event is sent.
     */
    public static void report_s_app_detect(Context mContext, String propertyKey, String action) {
        boolean result = false;
        try {
            result = DeviceUtils.isAppInstalledByAction(mContext, action);
            JsonBuilder j = new JsonBuilder();
            j.put(propertyKey, result ? "1" : "0");
            GlDataManager.thinking.eventTracking("s_app_detect", j.builder());
        } catch (Exception e) {
        }
    }
}

/*
 * Starts the Pangle ad SDK through PAGSdk.init and reports tracking events around the attempt.
 * init first checks for an Application, then returns success at once when NasaSdkStates already
 * marks Pangle as initialized. Otherwise it sends an s_init_sdk start event, builds a PAGConfig
 * and calls PAGSdk.init. The success callback, the fail callback and the synchronous-exception
 * path each measure elapsed time from the same start stamp. Each then sends an s_moudle_ad_init
 * end event built from the optional params and notifies the listener through MainThreadUtil.post.
 * The class keeps no state of its own and reads the initialized flag from NasaSdkStates.
 */
package com.sollalio.ad.nasa.platform.pangle;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.platform.params.NasaPangleSdkInitParams;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import org.json.JSONObject;

public class NasaPangleSDK {

    /**
     * 初始化监听器
     */
    public interface NasaPangleInitListener {
        /**
         * 初始化成功回调
         */
        void onInitSuccess();

        /**
         * 初始化失败回调
         */
        void onInitFailed(String errorMsg);
    }

    /**
     * 私有构造函数，防止实例化
     */
    private NasaPangleSDK() {
        // 工具类，不允许实例化
    }
                                 
    /**
     * 检查 SDK 是否已初始化
     */
    public static boolean isInitialized() {
        // Reads the same NasaSdkStates flag that init checks before it starts, so this method and
        // init agree on what counts as initialized.
        return NasaSdkStates.isPangleInit();
    }

    /**
     * 初始化 Pangle SDK
     * 
     * @param context  应用上下文（必须是 Application Context）
     * @param params   SDK 初始化参数（可为 null）
     * @param listener 初始化结果监听器（可为 null）
     */
    public static void init(
            Application context,
            NasaPangleSdkInitParams params,
            NasaPangleInitListener listener) {

        // A null Application fails through the listener before any tracking happens, so this case
        // produces neither an s_init_sdk nor an s_moudle_ad_init event.
        if (context == null) {
            notifyFailure(listener, "Application required for Pangle SDK initialization");
            return;
        }

        // When Pangle is already initialized, the listener gets success without PAGSdk being
        // called again and without any start or end events being sent.
        if(NasaSdkStates.isPangleInit()) {
            notifySuccess(listener);
            return;
        }

        // 记录初始化开始时间
        final long initStartTime = SystemClock.elapsedRealtime();
        
        // 初始化开始打点
        reportInitStart();

        // The start stamp and the start event come before this try, so every exit inside it
        // reports an end event timed from that one stamp, whether through a callback or an
        // exception.
        try {

                // The config passed to PAGSdk.init turns off multi-process support and takes its
                // debug-log switch from AptLog.debug.
                PAGConfig config = new PAGConfig.Builder()
                        .appId("YOUR_PANGLE_APP_ID")
                        .debugLog(AptLog.debug)
                        .supportMultiProcess(false)
                .build();
            
            // The anonymous callback captures context, params, listener and initStartTime. Java
            // allows this only because all four are effectively final.
            PAGSdk.init(context, config, new PAGSdk.PAGInitCallback() {
                @Override
                        public void success() {
                            // Duration comes from the monotonic elapsedRealtime clock. For
                            // example, a start at 10000 and a callback at 10350 give 350 ms, which
                            // reportInitEnd records as s_init_times.
                            final long initTime = SystemClock.elapsedRealtime() - initStartTime;
                            if (NasaSetting.enableLog()) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("Pangle SDK init success, time=").append(initTime).append("ms");
                        }
                        
                            // 初始化成功打点
                            reportInitEnd(true, context, params, initTime);
                            
                        // Tracking is reported before the listener is notified. The fail callback
                        // and the exception path keep the same order.
                        notifySuccess(listener);
                }

                @Override
                public void fail(int code, String msg) {
                            // The duration is still computed on failure, but reportInitEnd leaves
                            // s_init_times out because isSuccess is false.
                            final long initTime = SystemClock.elapsedRealtime() - initStartTime;
                            String errorMsg = "Pangle SDK init failed: code=" + code + ", msg=" + msg;
                            if (NasaSetting.enableLog()) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(errorMsg).append(", time=").append(initTime).append("ms");
                    }
                            
                            // 初始化失败打点
                            reportInitEnd(false, context, params, initTime);
                            
                            // The SDK's numeric code and its message are folded into one string.
                            // For example, code=1 and msg=timeout give "Pangle SDK init failed:
                            // code=1, msg=timeout".
                            notifyFailure(listener, errorMsg);
                        }
                    });
            
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building the config or calling
            // PAGSdk.init. It mirrors the fail callback: it reports a failed end event and passes
            // the exception message to the listener.
            final long initTime = SystemClock.elapsedRealtime() - initStartTime;
            String errorMsg = "Pangle SDK init error: " + e.getMessage();
            if (NasaSetting.enableLog()) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(errorMsg).append(", time=").append(initTime).append("ms");
            }

            // 初始化异常打点
            reportInitEnd(false, context, params, initTime);

            notifyFailure(listener, errorMsg);
        }
    }

    private static void notifySuccess(NasaPangleInitListener listener) {
        // The null check runs inside the posted lambda, so a null listener still causes one post
        // but nothing happens when it runs.
        MainThreadUtil.post(() -> {
            if (listener != null) {
                listener.onInitSuccess();
            }
        });
    }

    private static void notifyFailure(NasaPangleInitListener listener, String error) {
        MainThreadUtil.post(() -> {
            if (listener != null) {
                listener.onInitFailed(error);
            }
        });
    }
    
    /**
     * 上报初始化开始埋点
     */
    private static void reportInitStart() {
        try {
            JSONObject initStartData = new JSONObject();
            // startTime is elapsedRealtime, the time since boot rather than wall-clock time. It
            // can only be compared with other elapsedRealtime values from the same boot.
            initStartData.put("startTime", SystemClock.elapsedRealtime());
            initStartData.put("platformType", "pangle");
            
            if (NasaSetting.enableLog()) {
                StringBuilder builder = new StringBuilder();
                builder.append("initStart -> eventName=s_init_sdk, params=").append(initStartData.toString(4));
            }
            
            // Any exception from building the JSON or sending the event is caught below, so a
            // tracking failure does not stop init.
            GlDataManager.thinking.eventTracking("s_init_sdk", initStartData);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append("initStart exception: ").append(e.getMessage());
            }
            e.printStackTrace();
        }
    }
    
    /**
     * 上报初始化结束埋点
     * @param isSuccess 是否成功
     * @param initTime 初始化耗时（毫秒）
     */
    private static void reportInitEnd(boolean isSuccess, Application context, NasaPangleSdkInitParams params, long initTime) {
        try {
            JSONObject initEndData = new JSONObject();
            initEndData.put("s_moudle_version", "1.0.1");
            // The result is written twice: here as the string "true" or "false", and below as a
            // JSON boolean under isInited.
            initEndData.put("s_moudle_result", isSuccess ? "true" : "false");
            initEndData.put("s_moudle_platform", "pangle");
            
            // 如果成功，上报初始化时间
            if (isSuccess && initTime > 0) {
                // Only a success with a positive duration carries s_init_times. A success that
                // took 0 ms leaves the key out rather than reporting 0.
                initEndData.put("s_init_times", initTime);
            }
            
            // 上报初始化状态
            initEndData.put("isInited", isSuccess);
            
            // 上报从哪个函数过来的
            String sFrom = "default";
            // A null or empty params.sFrom falls back to "default", the same substitution
            // NasaSdkInitParamsBuilder makes in its constructor.
            if (params != null && params.sFrom != null && !params.sFrom.isEmpty()) {
                sFrom = params.sFrom;
            }
            initEndData.put("s_from", sFrom);
            
            // 上报网络状态
            try {
                // The nested try stops a failing network lookup from aborting the whole end event.
                // A null or empty network type simply leaves s_network_state out.
                if (context != null) {
                    String networkType = EmmInitInfoUtils.getNetworkType(context);
                    if (networkType != null && !networkType.isEmpty()) {
                        initEndData.put("s_network_state", networkType);
                    }
                }
            } catch (Exception e) {
                // 网络状态获取失败不影响上报
            }

            // 如果成功，上报上行广告位代码
            if (isSuccess && params != null) {
                // 上行插屏广告位代码
                if (params.insertAdUnitIds != null && !params.insertAdUnitIds.isEmpty()) {
                    // Ad unit ids are added only on success and are joined with commas: ["a1",
                    // "a2"] becomes "a1,a2". A null or empty list leaves the key out.
                    String insertIds = TextUtils.join(",", params.insertAdUnitIds);
                    initEndData.put("s_moudle_adunit_insert", insertIds);
                }

                // 上行激励广告位代码
                if (params.rewardAdUnitIds != null && !params.rewardAdUnitIds.isEmpty()) {
                    String rewardIds = TextUtils.join(",", params.rewardAdUnitIds);
                    initEndData.put("s_moudle_adunit_reward", rewardIds);
                }
            }
            
            if (NasaSetting.enableLog()) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append("initEnd -> eventName=s_moudle_ad_init, params=").append(initEndData.toString(4));
            }
            
            // Errors while building or sending this event are caught below and printed, so
            // reporting never throws into init or its callbacks.
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", initEndData);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                StringBuilder builder3 = new StringBuilder();
                builder3.append("initEnd exception: ").append(e.getMessage());
            }
            e.printStackTrace();
        }
    }
}

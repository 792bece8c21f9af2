/*
 * Starts the Bigo ads SDK and reports the outcome both to a caller listener and to an analytics
 * event stream. init rejects a null application, and it returns success immediately when
 * NasaSdkStates already reports Bigo as initialized. Otherwise it records a start timestamp, sends
 * an s_init_sdk event and hands an AdConfig to BigoAdSdk.initialize. The SDK's completion callback
 * computes elapsed milliseconds, sends an s_moudle_ad_init event and notifies success. An
 * exception thrown while building or starting the SDK takes the failure path with the same event.
 * Listener callbacks are always posted through MainThreadUtil.post and skipped when the listener
 * is null.
 */
package com.sollalio.ad.nasa.platform.bigo;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.platform.params.NasaBigoSdkInitParams;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.List;

import org.json.JSONObject;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/**
 * BigoSDK join in nasa
 * <p>
 * 提供 Bigo 平台的初始化功能
 * </p>
 *
 */
public class NasaBigoSDK {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private NasaBigoSDK() {
    }

    /**
     * Bigo 初始化监听器
     */
    public interface NasaBigoInitListener {
        /**
         * 初始化成功
         */
        void onInitSuccess();

        /**
         * 初始化失败
         *
         * @param error 错误信息
         */
        void onInitFailed(String error);
    }

    /**
     * 是否已初始化
     *
     * @return true 表示已初始化
     */
    public static boolean isInitialized() {
        return NasaSdkStates.isBigoInit();
    }

    /**
     * 初始化 Bigo SDK
     * <p>
     * 包含：
     * - 初始化 Bigo SDK
     * - 设置调试模式
     * </p>
     *
     * @param application  应用上下文
     * @param initParams   初始化参数
     * @param initListener 初始化监听器
     */
    public static void init(Application application, NasaBigoSdkInitParams initParams, NasaBigoInitListener initListener) {
        // Rejects a null application before anything else, so this case sends no start event and
        // no timing begins.
        if (null == application) {
            String errorMsg = "Application required for Bigo SDK initialization";
            notifyFailure(initListener, errorMsg);
            return;
        }
        // The already-initialized state yields success without re-running SDK setup or sending any
        // analytics event.
        if (isInitialized()) {
            notifySuccess(initListener);
            return;
        }
        // elapsedRealtime is monotonic, so durations are unaffected by wall-clock changes; this
        // final local is captured by the SDK callback below.
        final long initStartTime = SystemClock.elapsedRealtime();
        reportInitStart();
        try {
            AdConfig adConfig = new AdConfig.Builder()
                    .setAppId("YOUR_BIGO_APP_ID") // 设置 Bigo AppId
                    .setDebug(AptLog.debug) // 调试模式跟随 AptLog
                    .build();
            // Only onInitialized is implemented, so the listener's failure path is reached only
            // through the catch block below, when building the config or calling initialize
            // throws.
            BigoAdSdk.initialize(application, adConfig, new BigoAdSdk.InitListener() {
                @Override
                public void onInitialized() {
                    // Duration is in milliseconds; for example, a start at 10000 and a callback at
                    // 10350 give 350, which reportInitEnd sends as s_init_times.
                    final long initTime = SystemClock.elapsedRealtime() - initStartTime;
                    if (NasaSetting.enableLog()) {
                        new StringBuilder().append("Bigo SDK init success, time=").append(initTime).append("ms");
                    }
                    reportInitEnd(true, application, initParams, initTime);
                    notifySuccess(initListener);
                }
            });
        } catch (Exception e) {
            // The failure duration is still computed and passed on, but reportInitEnd drops
            // s_init_times whenever isSuccess is false.
            final long initTime = SystemClock.elapsedRealtime() - initStartTime;
            String errorMsg = "Bigo SDK init error: " + e.getMessage();
            if (NasaSetting.enableLog()) {
                new StringBuilder().append(errorMsg).append(", time=").append(initTime).append("ms");
            }
            reportInitEnd(false, application, initParams, initTime);
            notifyFailure(initListener, errorMsg);
        }
    }

    /**
     * 通知初始化成功（在主线程调用回调）
     */
    private static void notifySuccess(NasaBigoInitListener listener) {
        // The null-listener check runs inside the posted task, so a null listener still causes one
        // post but no callback.
        MainThreadUtil.post(() -> {
            if (null != listener) {
                listener.onInitSuccess();
            }
        });
    }

    /**
     * 通知初始化失败（在主线程调用回调）
     */
    private static void notifyFailure(NasaBigoInitListener listener, String error) {
        MainThreadUtil.post(() -> {
            if (null != listener) {
                listener.onInitFailed(error);
            }
        });
    }

    /**
     * 上报Bigo SDK初始化开始事件
     */
    private static void reportInitStart() {
        try {
            JSONObject params = new JSONObject();
            // startTime is the monotonic clock value since boot, not a wall-clock timestamp.
            params.put("startTime", SystemClock.elapsedRealtime());
            params.put("platformType", "bigo");

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initStart -> eventName=s_init_sdk, params=").append(params.toString(4));
            }
            // Any exception from building the JSON or sending the event is caught below, so a
            // reporting problem does not abort init.
            GlDataManager.thinking.eventTracking("s_init_sdk", params);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initStart exception: ").append(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * 上报Bigo SDK初始化完成事件
     *
     * @param isSuccess   是否成功
     * @param application 应用上下文（用于获取网络类型，可为null）
     * @param initParams  初始化参数（用于获取广告单元ID、s_from等信息）
     * @param initTime    初始化耗时（毫秒）
     */
    private static void reportInitEnd(boolean isSuccess, Application application, NasaBigoSdkInitParams initParams, long initTime) {
        // Every exception is caught at the end of this method, so reporting cannot throw into init
        // or into the SDK callback.
        try {
            JSONObject params = new JSONObject();
            // 模块版本号
            params.put("s_moudle_version", "1.0.1");
            // 模块初始化结果（字符串类型）
            params.put("s_moudle_result", isSuccess ? "true" : "false");
            // 模块名（平台类型）
            params.put("s_moudle_platform", "bigo");
            // 模块初始化耗时（毫秒，仅成功时上报）
            if (isSuccess && initTime > 0) {
                // Only a successful run with a positive duration adds this field; a success
                // measured at 0 ms is reported without it.
                params.put("s_init_times", initTime);
            }
            // 是否初始化（与模块初始化结果一致）
            params.put("isInited", isSuccess);

            // 来源（未提供时为 default）
            String fromValue = (null != initParams && null != initParams.sFrom && !initParams.sFrom.isEmpty())
                    ? initParams.sFrom : "default";
            // An absent, null or empty sFrom is reported as "default"; for example, a null
            // initParams gives s_from=default.
            params.put("s_from", fromValue);

            // 网络类型（从Application获取，WiFi/4G/5G等，可能为null）
            if (null != application) {
                try {
                    // A failed network lookup is swallowed locally, so the event is still sent,
                    // just without s_network_state.
                    String networkType = EmmInitInfoUtils.getNetworkType(application);
                    if (null != networkType && !networkType.isEmpty()) {
                        params.put("s_network_state", networkType);
                    }
                } catch (Exception e) {
                    // 网络类型获取失败不影响上报，忽略异常
                }
            }

            // Bigo特有字段：格式化的逗号分隔字符串（不使用数组）
            if (isSuccess && null != initParams) {
                // 插屏广告ID（逗号分隔）
                List<String> insertAdUnitIds = initParams.insertAdUnitIds;
                if (null != insertAdUnitIds && !insertAdUnitIds.isEmpty()) {
                    // TextUtils.join turns, for example, [a, b] into "a,b"; ad unit lists are
                    // reported only on success and only when non-empty.
                    params.put("s_moudle_adunit_insert", TextUtils.join(",", initParams.insertAdUnitIds));
                }
                // 激励广告ID（逗号分隔）
                List<String> rewardAdUnitIds = initParams.rewardAdUnitIds;
                if (null != rewardAdUnitIds && !rewardAdUnitIds.isEmpty()) {
                    params.put("s_moudle_adunit_reward", TextUtils.join(",", initParams.rewardAdUnitIds));
                }
            }

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initEnd -> eventName=s_moudle_ad_init, params=").append(params.toString(4));
            }
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", params);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initEnd exception: ").append(e.getMessage());
            }
            e.printStackTrace();
        }
    }
}

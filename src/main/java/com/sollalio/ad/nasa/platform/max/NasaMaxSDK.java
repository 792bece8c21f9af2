/*
 * Configures and starts the AppLovin MAX SDK, then reports the outcome to a caller listener and as
 * an s_moudle_ad_init analytics event. init first rejects a null application or null params,
 * reporting a failure event and notifying failure. It then builds an initialization configuration
 * from the params: an optional segment collection from segmentMap, the merged ad unit ids, and SDK
 * settings for debugging, the user identifier and a B2B extra parameter. The SDK completion
 * callback derives a country code and a geography flag, reports success with elapsed whole
 * seconds, and notifies the listener. Any exception during setup becomes a failure event and a
 * failure callback.
 */
package com.sollalio.ad.nasa.platform.max;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.platform.params.NasaMaxSdkInitParams;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AppLovin MAX SDK入口
 * <p>
 * 提供MAX平台的初始化功能
 * </p>
 *
 */
public class NasaMaxSDK {

    /**
     * Created once at class load on the main looper, so every listener callback runs on the main
     * thread whichever thread init or the SDK callback runs on.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    
    private NasaMaxSDK() {
    }
    
    /**
     * MAX SDK初始化监听器
     */
    public interface NasaMaxInitListener {
        /**
         * 初始化成功（在主线程回调）
         * 
         * @param sdkCountryCode AppLovin SDK返回的国家代码，为null时传空字符串
         * @param isEuUser 用户地理区域是否已知（ConsentFlowUserGeography 不为 UNKNOWN）
         */
        void onInitSuccess(String sdkCountryCode, boolean isEuUser);
        
        /**
         * 初始化失败（在主线程回调）
         * 
         * @param error 错误信息
         */
        void onInitFailed(String error);
    }
    
    /**
     * 获取Max SDK的国家代码
     *
     * @return 国家代码
     * @deprecated 建议使用初始化回调中的sdkCountryCode参数
     */
    @Deprecated
    public static String getCountryCode() {
        // Reads the value held by NasaSdkStates; init does not store the country code there and
        // only passes it to the listener.
        return NasaSdkStates.getMaxCountryCode();
    }
    
    /**
     * 初始化MAX SDK
     *
     * @param application 应用上下文
     * @param initParams  初始化参数
     * @param initListener 初始化监听器（可为null，在主线程回调）
     */
    public static void init(Application application, NasaMaxSdkInitParams initParams, NasaMaxInitListener initListener) {
        if (null == application) {
            // With no application, a failure event is still sent when params exist; the
            // application passed is null, so s_network_state is omitted.
            if (null != initParams) {
                reportInitStates(false, null, initParams, 0);
            }
            String errorMsg = "Application required for Max SDK initialization";
            notifyFailure(initListener, errorMsg);
            return;
        }

        if (null == initParams) {
            // Null params are reported with s_from=default, because reportInitStates falls back to
            // that when initParams is null.
            reportInitStates(false, application, null, 0);
            String errorMsg = "Max SDK init params missing or invalid";
            notifyFailure(initListener, errorMsg);
            return;
        }
        
        try {
            // 构建初始化配置
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration
                    .builder("YOUR_APPLOVIN_SDK_KEY");
            // The mediation provider is fixed to max for every init.
            builder.setMediationProvider("max");
            
            // 设置 Segment Collection（如果提供了数据）
            MaxSegmentCollection segmentCollection = buildSegmentCollectionFromMap(initParams.segmentMap);
            // Null means segmentMap was null or empty, so the builder gets no segment collection
            // at all.
            if (segmentCollection != null) {
                builder.setSegmentCollection(segmentCollection);
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("\u8bbe\u7f6e Max SDK Segment Collection: ").append(segmentCollection);
                }
            } else {
                NasaSetting.enableLog();
            }
            
            // 设置异常处理
            builder.setExceptionHandlerEnabled(AptLog.debug);
            
            // 将所有广告单元ID合并到一个列表中
            List<String> allAdUnitIds = new ArrayList<>();
            // Ids are concatenated in insert, reward, banner order, and duplicates across lists
            // are kept; for example, insert [a] and reward [a, b] give [a, a, b].
            if (null != initParams.insertAdUnitIds) {
                allAdUnitIds.addAll(initParams.insertAdUnitIds);
            }
            if (null != initParams.rewardAdUnitIds) {
                allAdUnitIds.addAll(initParams.rewardAdUnitIds);
            }
            if (null != initParams.bannerAdUnitIds) {
                allAdUnitIds.addAll(initParams.bannerAdUnitIds);
            }
            // An empty merged list leaves the builder's ad unit ids unset instead of passing an
            // empty list.
            if (!allAdUnitIds.isEmpty()) {
                builder.setAdUnitIds(allAdUnitIds);
            }

            AppLovinSdkInitializationConfiguration initConfig = builder.build();

            // 获取 SDK 实例并进行设置
            AppLovinSdkSettings settings = AppLovinSdk.getInstance(application).getSettings();
            
            // 调试模式设置
            settings.setVerboseLogging(AptLog.debug);
            settings.setCreativeDebuggerEnabled(AptLog.debug); // 启用创意调试器
            
            // 设置用户标识
            if (!TextUtils.isEmpty(initParams.userIdentifier)) {
                // Only a non-empty identifier is applied; null or empty leaves the SDK's user
                // identifier untouched.
                settings.setUserIdentifier(initParams.userIdentifier);
            }
            
            // B2B 禁用设置（如果配置了禁用列表，通过 extra parameter 设置）
            if (null != initParams.disableB2BAdUnits && !initParams.disableB2BAdUnits.isEmpty()) {
                // 将列表转换为逗号分隔的字符串
                String disableB2BAdUnitIds = TextUtils.join(",", initParams.disableB2BAdUnits);
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("\u8bbe\u7f6e Max SDK B2B \u7981\u7528: disable_b2b_ad_unit_ids=")
                            .append(disableB2BAdUnitIds);
                }
                // The ids go to the SDK as one comma-joined extra parameter; for example, [x, y]
                // becomes "x,y".
                settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds);
                
            } else {
                NasaSetting.enableLog();
            }
            // The timer starts just before initialize, so the configuration and settings work
            // above is not counted in the reported duration.
            final long initStartTime = SystemClock.elapsedRealtime();
            // 初始化 SDK
            AppLovinSdk.getInstance(application).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfig) {
                    String sdkCountryCode = sdkConfig.getCountryCode();
                    if (sdkCountryCode == null) {
                        sdkCountryCode = ""; // 如果为null，使用空字符串
                    }
                    
                    // 用户地理区域是否已知（基于SDK配置）
                    boolean isEuUser = sdkConfig.getConsentFlowUserGeography() != AppLovinSdkConfiguration.ConsentFlowUserGeography.UNKNOWN;
                    
                    // Whole seconds by integer division: 2500 ms gives 2, while anything under
                    // 1000 ms gives 0, and reportInitStates then omits s_init_times.
                    final long initTime = (SystemClock.elapsedRealtime() - initStartTime) / 1000;
                    // 上报初始化状态（SDK已初始化成功，传递SDK初始化耗时）
                    reportInitStates(true, application, initParams, initTime);
                    
                    // isEuUser is true for any consent geography other than UNKNOWN. It does not
                    // affect the success flag of the report.
                    notifySuccess(initListener, sdkCountryCode, isEuUser);
                }
            });

        } catch (Exception e) {
            // 上报初始化失败状态
            reportInitStates(false, application, initParams, 0);
            // Exceptions here come from configuration building, settings or the initialize call
            // itself; the failure event is sent before the listener is notified.
            String errorMsg = "Max SDK init error: " + e.getMessage();
            notifyFailure(initListener, errorMsg);
        }
    }
    
    /**
     * 通知初始化成功（在主线程回调）
     */
    private static void notifySuccess(NasaMaxInitListener listener, String sdkCountryCode, boolean isEuUser) {
        // Handler.post queues the task even when init runs on the main thread, so the callback
        // always happens after the current call returns.
        MAIN_HANDLER.post(() -> {
            if (null != listener) {
                listener.onInitSuccess(sdkCountryCode, isEuUser);
            }
        });
    }
    
    /**
     * 通知初始化失败（在主线程回调）
     */
    private static void notifyFailure(NasaMaxInitListener listener, String error) {
        MAIN_HANDLER.post(() -> {
            if (null != listener) {
                listener.onInitFailed(error);
            }
        });
    }
    
    /**
     * 从 Map<Integer, List<Integer>> 构建 MaxSegmentCollection
     * 
     * @param segmentMap segment 数据 Map，key 为 segment key，value 为该 key 下的 values 列表
     * @return MaxSegmentCollection 对象，如果 Map 为null或空则返回 null
     */
    private static MaxSegmentCollection buildSegmentCollectionFromMap(Map<Integer, List<Integer>> segmentMap) {
        // Returning null lets init skip setSegmentCollection entirely.
        if (segmentMap == null || segmentMap.isEmpty()) {
            return null;
        }
        
        MaxSegmentCollection.Builder builder = MaxSegmentCollection.builder();
        
        // 遍历 Map，将每个 key-value 对添加为一个 segment
        for (Map.Entry<Integer, List<Integer>> entry : segmentMap.entrySet()) {
            Integer key = entry.getKey();
            List<Integer> values = entry.getValue();
            
            // Entries with a null key or a null or empty value list are skipped, so the collection
            // can hold fewer segments than the map has entries.
            if (key != null && values != null && !values.isEmpty()) {
                // 将 key-value 对添加为一个 segment
                MaxSegment segment = new MaxSegment(key, values);
                builder.addSegment(segment);
                
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("buildSegmentCollectionFromMap: \u6dfb\u52a0 segment key=")
                            .append(key).append(", values=").append(values);
                }
            }
        }
        
        MaxSegmentCollection collection = builder.build();
        if (NasaSetting.enableLog()) {
            new StringBuilder().append("buildSegmentCollectionFromMap: \u6784\u5efa\u5b8c\u6210\uff0c\u5171 ")
                    .append(segmentMap.size()).append(" \u4e2a segment");
        }
        return collection;
    }
    
    /**
     * 上报MAX SDK初始化状态
     *
     * @param isSuccess   是否成功
     * @param application 应用上下文（用于获取网络类型，可为null）
     * @param initParams  初始化参数（用于获取广告单元ID、s_from等信息）
     * @param initTime    初始化耗时（秒）
     */
    private static void reportInitStates(boolean isSuccess, Application application, NasaMaxSdkInitParams initParams, long initTime) {
        // All JSON and reporting exceptions are caught at the end, so a reporting failure cannot
        // interrupt init or the SDK callback.
        try {
            JSONObject params = new JSONObject();
            // 模块版本号
            params.put("s_moudle_version", "1.0.1");
            // 模块初始化结果（字符串类型）
            params.put("s_moudle_result", isSuccess ? "true" : "false");
            // 模块名（平台类型）
            params.put("s_moudle_platform", "max");
            // 模块初始化耗时（秒，仅成功时上报）
            if (isSuccess && initTime > 0) {
                // Time here is in seconds; for example, a 3-second success reports s_init_times=3,
                // and failure paths always pass 0, so they never include the field.
                params.put("s_init_times", initTime);
            }

            // 来源（未提供时为 default）
            String fromValue = (null != initParams && null != initParams.sFrom && !initParams.sFrom.isEmpty())
                    ? initParams.sFrom : "default";
            // Uses the same fallback as the Bigo report: a missing or empty sFrom becomes
            // "default".
            params.put("s_from", fromValue);

            // 网络类型（从Application获取，WiFi/4G/5G等，可能为null）
            if (null != application) {
                try {
                    // A failed lookup is ignored so the event still goes out without
                    // s_network_state.
                    String networkType = EmmInitInfoUtils.getNetworkType(application);
                    if (null != networkType && !networkType.isEmpty()) {
                        params.put("s_network_state", networkType);
                    }
                } catch (Exception e) {
                    // 网络类型获取失败不影响上报，忽略异常
                }
            }

            // Max特有字段：格式化的逗号分隔字符串（不使用数组）
            if (isSuccess && null != initParams) {
                // 横幅广告ID（逗号分隔）
                if (null != initParams.bannerAdUnitIds && !initParams.bannerAdUnitIds.isEmpty()) {
                    // Banner ids are reported here as well as insert and reward ids; each list is
                    // comma-joined and included only on success when non-empty.
                    params.put("s_moudle_adunit_banner", TextUtils.join(",", initParams.bannerAdUnitIds));
                }
                // 插屏广告ID（逗号分隔）
                if (null != initParams.insertAdUnitIds && !initParams.insertAdUnitIds.isEmpty()) {
                    params.put("s_moudle_adunit_insert", TextUtils.join(",", initParams.insertAdUnitIds));
                }
                // 激励广告ID（逗号分隔）
                if (null != initParams.rewardAdUnitIds && !initParams.rewardAdUnitIds.isEmpty()) {
                    params.put("s_moudle_adunit_reward", TextUtils.join(",", initParams.rewardAdUnitIds));
                }
            }

            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initStates -> eventName=s_moudle_ad_init, params=")
                        .append(params.toString(4));
            }

            // Uses the same event name as the Bigo report; the two are told apart by
            // s_moudle_platform=max.
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", params);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("initStates exception: ").append(e.getMessage());
            }
            e.printStackTrace();
        }
    }
}

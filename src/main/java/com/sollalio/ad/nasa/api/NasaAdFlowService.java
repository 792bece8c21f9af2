/*
 * Turns an ad configuration JSON into three ad flow controllers (interstitial, rewarded, banner)
 * and then starts the ad SDKs, as one process-wide singleton. init picks a configuration on a
 * single daemon executor thread from three tiers in order: the JSON passed in, a copy cached under
 * apiVersion, then the bundled fallback. It then builds the controllers synchronously, reports
 * tracking, and starts the Max SDK, whose callback reaches finishInit; that method sets
 * isInitialized and posts the result to the init listener on the main thread. Load and show calls
 * store the caller's listener in an atomic reference. Fixed bridge listeners, injected once into
 * each controller, read those references when a callback arrives, so events go to the most
 * recently stored listener. Revenue from every controller is routed to the init listener.
 */
package com.sollalio.ad.nasa.api;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.banner.controller.NasaBannerAdFlowController;
import com.sollalio.ad.nasa.config.NasaFallbackConfig;
import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.init.NasaInitTrackData;
import com.sollalio.ad.nasa.init.NasaInitTracker;
import com.sollalio.ad.nasa.insert.controller.NasaInsertAdFlowController;
import com.sollalio.ad.nasa.listener.NasaMaxLoadListener;
import com.sollalio.ad.nasa.listener.NasaMaxRevenueListener;
import com.sollalio.ad.nasa.listener.NasaMaxShowListener;
import com.sollalio.ad.nasa.model.NasaRootAdInfoModel;
import com.sollalio.ad.nasa.model.config.HitsV2;
import com.sollalio.ad.nasa.model.config.NasaAdConfig;
import com.sollalio.ad.nasa.model.config.NasaInsertAdInfo;
import com.sollalio.ad.nasa.model.config.NasaRewardAdInfo;
import com.sollalio.ad.nasa.platform.NasaConfigVersion;
import com.sollalio.ad.nasa.platform.bigo.NasaBigoSDK;
import com.sollalio.ad.nasa.platform.max.NasaMaxSDK;
import com.sollalio.ad.nasa.platform.pangle.NasaPangleSDK;
import com.sollalio.ad.nasa.platform.params.NasaBigoSdkInitParams;
import com.sollalio.ad.nasa.platform.params.NasaMaxSdkInitParams;
import com.sollalio.ad.nasa.platform.params.NasaPangleSdkInitParams;
import com.sollalio.ad.nasa.platform.params.NasaSdkInitParamsBuilder;
import com.sollalio.ad.nasa.reward.controller.NasaRewardAdFlowController;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaInitUtil;
import com.sollalio.ad.nasa.util.NasaMaxRevenueDeleteHelper;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class NasaAdFlowService {
    private static final String TAG = "NasaAdFlowService";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile NasaAdFlowService instance;

    // 外部 init 时传入的 Application
    private static WeakReference<Application> sApplicationRef;

    /** 返回外部 init 时传入的 Application，未 init 则返回 null。 */
    public static Application getApplication() {
        // Only a weak reference is kept, so this returns null before any init that passed a
        // non-null Application, and also if the referent has been cleared.
        return sApplicationRef != null ? sApplicationRef.get() : null;
    }

    /**
     * Each controller reference stays null until its init*Sync call reports success, and destroy
     * sets it back to null. Every public ad method reads these references and checks them for null
     * instead of trusting the init flags alone.
     */
    private final AtomicReference<NasaInsertAdFlowController> insertControllerRef = new AtomicReference<>();
    private final AtomicReference<NasaRewardAdFlowController> rewardControllerRef = new AtomicReference<>();
    private final AtomicReference<NasaBannerAdFlowController> bannerControllerRef = new AtomicReference<>();
    /**
     * Holds the listener from the latest init call. A second init made while one is running
     * replaces it, so only the last caller receives onInitSuccess or onInitFailed. Both revenue
     * bridges also forward adRevenue events to whatever listener is stored here.
     */
    private final AtomicReference<NasaInitListener> initListenerRef = new AtomicReference<>();
    // 暂存业务回调，由固定注入 controller 的桥接监听转发
    private final AtomicReference<NasaInsertLoadListener> insertLoadListenerRef  = new AtomicReference<>();
    /**
     * These business listener references are overwritten on every load or show call. The bridge
     * listeners read them only when a callback fires, so a late callback from an earlier request
     * reaches whichever listener was stored most recently.
     */
    private final AtomicReference<NasaInsertShowListener> insertShowListenerRef  = new AtomicReference<>();
    private final AtomicReference<NasaRewardLoadListener> rewardLoadListenerRef  = new AtomicReference<>();
    private final AtomicReference<NasaRewardShowListener> rewardShowListenerRef  = new AtomicReference<>();
    private final AtomicReference<NasaBannerListener>    bannerListenerRef       = new AtomicReference<>();
    private volatile String currentApiVersion = null; // 当前使用的 API 版本号，初始化成功后保存
    /**
     * finishInit sets this to null on every exit, so its fallback failure report runs at most once
     * per init attempt.
     */
    private volatile NasaInitTrackData currentTrackData = null; // 当前正在初始化的 TrackData，用于 finishInit 兜底上报
    /**
     * isInitialized becomes true only inside finishInit(true, ...), which only the Max SDK success
     * callback reaches. Building the controllers is not enough to make loadInterstitial,
     * loadReward or showBanner accept calls.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * True from the moment init accepts a new attempt until finishInit runs. While it is true,
     * further init calls only swap the pending listener.
     */
    private final AtomicBoolean isInitializing = new AtomicBoolean(false);
    // 业务是否发起过 loadInterstitial
    private final AtomicBoolean hasLoadInterstitialCalled = new AtomicBoolean(false);
    // 业务是否发起过 loadReward
    private final AtomicBoolean hasLoadRewardCalled = new AtomicBoolean(false);

    // from：广告配置下发来源，由 init 汇总逻辑填充："default"（兜底）/ "local"（缓存或本地配置）/ "s1"（网络数据）
    private volatile String sFrom = "default";

    /**
     * Runs init's parsing and controller setup one task at a time, off the caller's thread. The
     * daemon flag keeps this thread from holding the process open. Inside the lambda, hashCode()
     * is the service instance's hash, so the thread name identifies this singleton.
     */
    private final ExecutorService initExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NasaAdFlowService_" + hashCode());
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private NasaAdFlowService() {
    }

    public static NasaAdFlowService getInstance() {
        // The first unsynchronized check avoids taking the class lock once the instance exists.
        // The second check, inside the lock, stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (NasaAdFlowService.class) {
                if (instance == null) {
                    instance = new NasaAdFlowService();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, as finishInit is, so the checks and updates of the two flags cannot interleave
     * with another init call or with the completion path. The method returns as soon as the work
     * is queued. The outcome is delivered later through the listener on the main thread.
     */
    public synchronized void init(
            final Application application,
            final JSONObject adInfoData,
            final String apiVersion,
            final String trackSource,   // 初始化触发来源，传给 TrackData
            final NasaInitListener listener
    ) {
        // Once initialized, every argument is ignored and no configuration is parsed again. The
        // listener simply receives onInitSuccess with an empty message, posted to the main thread.
        if (isInitialized.get()) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInitSuccess(""));
            }
            return;
        }

        // An attempt is already running: its eventual result goes to this newer listener instead
        // of the earlier one. The other arguments of this call are discarded.
        if (isInitializing.get()) {
            initListenerRef.set(listener);
            return;
        }

        // The flag is raised before the task is queued, so any init that arrives while the
        // executor works through the tiers takes the in-progress branch above.
        isInitializing.set(true);
        initListenerRef.set(listener);
        currentApiVersion = apiVersion; // 保存 API 版本号，初始化成功后写入 VSPUtils
        if (application != null) {
            // A null application leaves any earlier reference in place. The null case itself is
            // rejected inside the executor task.
            sApplicationRef = new WeakReference<>(application);
        }
        // 创建 TrackData，收集初始化日志信息
        NasaInitTrackData trackData = NasaInitTracker.createTrackData(apiVersion, trackSource);
        // The track data is created on the caller's thread and captured by the task.
        // currentTrackData points to the same object so that finishInit can add a fallback failure
        // report later.
        currentTrackData = trackData; // 保存引用，供 finishInit 兜底上报使用

        // Everything from here to initNasaController runs on the initExecutor thread. The SDK
        // callbacks that follow run on whatever thread those SDKs use.
        initExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Failure is recorded with stage "json_init" and reported before failInit.
                // finishInit adds its own report only when controllerInitStage is still empty.
                if (application == null) {
                    isInitializing.set(false);
                    isInitialized.set(false);
                    NasaInitTracker.collectControllerInitFailure(trackData, "json_init", "Application is null, cannot initialize Max SDK", "json_init");
                    NasaInitTracker.reportNasaInit(false, trackData);
                    failInit("Application is null, cannot initialize Max SDK");
                    return;
                }

                Gson gson = new Gson();
                NasaRootAdInfoModel adInfoModel = null;
                // 第一层：尝试使用网络传递的数据（如果网络传参成功才走这里）
                boolean networkDataUsed = false;
                // from 默认兜底值，命中第一层网络数据时改为 "s1"
                String from = "default";
                // Tier one. A null adInfoData skips straight to tier two, leaving from as
                // "default" until a later tier succeeds.
                if (adInfoData != null) {
                    // 检查是否开启日志
                    NasaSetting.enableLog();
                    try {
                        adInfoModel = parseAdInfoModel(adInfoData, gson);
                        // Only a model that passes isAdInfoModelValid counts. Its raw JSON is then
                        // stored under apiVersion, which is where tier two reads it back from
                        // getNetworkFallbackConfig.
                        if (adInfoModel != null && NasaInitUtil.isAdInfoModelValid(adInfoModel)) {
                            networkDataUsed = true;
                            from = "s1"; // 命中网络数据
                            // 保存网络配置的 fallback 参数
                            NasaInitUtil.saveNetworkFallbackConfig(apiVersion, adInfoData.toString());
                            // 检查是否开启日志
                            NasaSetting.enableLog();
                        } else {
                            // 检查是否开启日志
                            NasaSetting.enableLog();
                            // An invalid parse is dropped so that tier two runs, instead of
                            // carrying a half-valid model forward.
                            adInfoModel = null;
                        }
                    } catch (JsonSyntaxException e) {
                        // 检查是否开启日志
                        if (NasaSetting.enableLog()) {
                            String logMsg = "init: 第一层 - 使用网络数据失败（JSON 解析异常）: "+ e.getMessage();
                        }
                        adInfoModel = null;
                    } catch (Exception e) {
                        // 检查是否开启日志
                        if (NasaSetting.enableLog()) {
                            String logMsg = "init: 第一层 - 使用网络数据失败（异常）: "+ e.getMessage();
                        }
                        adInfoModel = null;
                    }
                } else {
                    // 检查是否开启日志
                    NasaSetting.enableLog();
                }

                // 收集第一层网络数据信息
                NasaInitTracker.collectNetworkJsonData(trackData, adInfoData, adInfoModel, networkDataUsed);

                // 第二层：尝试使用保存的 fallback 数据（网络缓存）
                boolean fallbackUsed = false;
                String fallbackConfigJson = null;
                // Tier two runs only when tier one left adInfoModel null, whether the input was
                // missing, did not parse, or was invalid.
                if (adInfoModel == null) {
                    // 检查是否开启日志
                    if (NasaSetting.enableLog()) {
                        String logMsg = "init: 第二层 - 尝试使用网络缓存（apiVersion=" + apiVersion + "）";
                    }
                    fallbackConfigJson = NasaInitUtil.getNetworkFallbackConfig(apiVersion);
                    // A null, empty or whitespace-only cached string counts as no cache and falls
                    // through to tier three.
                    if (fallbackConfigJson != null && !fallbackConfigJson.trim().isEmpty()) {
                        // 检查是否开启日志 - 打印 fallbackConfigJson 数据（分段打印，避免日志过长被截断）
                        try {
                            if (NasaSetting.enableLog()) {
                                int totalLength = fallbackConfigJson.length();
                                String firstMsg = "init: 第二层 - 网络缓存 JSON 数据长度=" + totalLength;
                                if (totalLength <= 2000) {
                                    // 数据较短，直接完整打印
                                    String jsonMsg = "init: 第二层 - 网络缓存 JSON 数据=" + fallbackConfigJson;
                                } else {
                                    // 数据较长，分段打印
                                    int chunkSize = 2000;
                                    // Ceiling division for the number of chunks. For 4500
                                    // characters: (4500 + 1999) / 2000 = 3. The loop then takes
                                    // offsets 0, 2000 and 4000, labels them [1/3], [2/3] and
                                    // [3/3], and the last chunk holds the remaining 500
                                    // characters.
                                    int totalChunks = (totalLength + chunkSize - 1) / chunkSize;
                                    for (int i = 0; i < totalLength; i += chunkSize) {
                                        int end = Math.min(i + chunkSize, totalLength);
                                        String chunk = fallbackConfigJson.substring(i, end);
                                        int chunkIndex = (i / chunkSize) + 1;
                                        String logMsg = String.format("init: 第二层 - 网络缓存 JSON 数据[%d/%d]=%s", chunkIndex, totalChunks, chunk);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // 检查是否开启日志
                            if (NasaSetting.enableLog()) {
                                String logMsg = "init: 第二层 - 打印网络缓存 JSON 数据异常: "+e.getMessage();
                            }
                        }
                        try {
                            // A malformed cached string makes this constructor throw, and the
                            // catch below falls through to tier three.
                            JSONObject fallbackJsonObj = new JSONObject(fallbackConfigJson);
                            // 移除 "api_version" 字段
                            fallbackJsonObj.remove("api_version");

                            // The parse works on a copy with api_version removed. The cached
                            // string in fallbackConfigJson is not changed, so the tracker receives
                            // exactly what was stored.
                            adInfoModel = parseAdInfoModel(fallbackJsonObj, gson);
                            if (adInfoModel != null && NasaInitUtil.isAdInfoModelValid(adInfoModel)) {
                                fallbackUsed = true;
                                // A cache hit reports "local", the same source label as the
                                // bundled tier three, so the two cannot be told apart by sFrom.
                                from = "local"; // 命中网络缓存，标记为本地配置
                                // 检查是否开启日志
                                NasaSetting.enableLog();
                            } else {
                                // 检查是否开启日志
                                NasaSetting.enableLog();
                                adInfoModel = null; // 重置为 null，继续尝试第三层
                            }
                        } catch (Exception e) {
                            // 检查是否开启日志
                            if (NasaSetting.enableLog()) {
                                String logMsg = "init: 第二层 - 使用网络缓存失败（异常）: " + e.getMessage();
                            }
                            adInfoModel = null; // 重置为 null，继续尝试第三层
                        }
                    } else {
                        // 检查是否开启日志
                        NasaSetting.enableLog();
                    }
                } else {
                    // 检查是否开启日志
                    NasaSetting.enableLog();
                }

                // 收集第二层网络缓存信息
                NasaInitTracker.collectNetworkCacheData(trackData, fallbackConfigJson, adInfoModel, fallbackUsed);

                // 第三层：使用本地兜底数据（如果第一层和第二层都失败）
                boolean localDataUsed = false;
                String localFallbackConfigJson = null;
                // Tier three runs only when both earlier tiers left adInfoModel null.
                if (adInfoModel == null) {
                    // 检查是否开启日志
                    NasaSetting.enableLog();
                    // The bundled fallback JSON. Unlike tier two, it is parsed without removing an
                    // api_version field.
                    String localConfigJson = NasaFallbackConfig.getFallbackConfigJson();
                    localFallbackConfigJson = localConfigJson; // 保存引用，供后续收集使用
                    if (localConfigJson != null && !localConfigJson.trim().isEmpty()) {
                        // 检查是否开启日志 - 打印 localConfigJson 数据（分段打印，避免日志过长被截断）
                        try {
                            if (NasaSetting.enableLog()) {
                                int totalLength = localConfigJson.length();
                                String firstMsg = "init: 第三层 - 本地兜底 JSON 数据长度=" + totalLength;
                                if (totalLength <= 2000) {
                                    // 数据较短，直接完整打印
                                    String jsonMsg = "init: 第三层 - 本地兜底 JSON 数据=" + localConfigJson;
                                } else {
                                    // 数据较长，分段打印
                                    int chunkSize = 2000;
                                    // The same chunking as tier two. For example, a length of
                                    // exactly 2000 takes the single-message branch, and 2001 gives
                                    // (2001 + 1999) / 2000 = 2 chunks, of 2000 and 1 characters.
                                    int totalChunks = (totalLength + chunkSize - 1) / chunkSize;
                                    for (int i = 0; i < totalLength; i += chunkSize) {
                                        int end = Math.min(i + chunkSize, totalLength);
                                        String chunk = localConfigJson.substring(i, end);
                                        int chunkIndex = (i / chunkSize) + 1;
                                        String logMsg = String.format("init: 第三层 - 本地兜底 JSON 数据[%d/%d]=%s", chunkIndex, totalChunks, chunk);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // 检查是否开启日志
                            if (NasaSetting.enableLog()) {
                                String logMsg = "init: 第三层 - 打印本地兜底 JSON 数据异常: " + e.getMessage();
                            }
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(localConfigJson);
                            adInfoModel = parseAdInfoModel(jsonObj, gson);
                            if (adInfoModel != null && NasaInitUtil.isAdInfoModelValid(adInfoModel)) {
                                localDataUsed = true;
                                from = "local"; // 命中本地配置，标记为本地配置
                                // 检查是否开启日志
                                NasaSetting.enableLog();
                            } else {
                                // 检查是否开启日志
                                NasaSetting.enableLog();
                                adInfoModel = null;
                            }
                        } catch (Exception e) {
                            // 检查是否开启日志
                            if (NasaSetting.enableLog()) {
                                String logMsg = "init: 第三层 - 使用本地缓存失败（异常）: " + e.getMessage();
                            }
                            adInfoModel = null;
                        }
                    } else {
                        // 检查是否开启日志
                        NasaSetting.enableLog();
                    }
                } else {
                    // 检查是否开启日志
                    NasaSetting.enableLog();
                }

                // 收集第三层本地兜底信息
                NasaInitTracker.collectLocalFallbackData(trackData, localFallbackConfigJson, adInfoModel, localDataUsed);

                // 将本次广告配置下发来源设置到服务级别字段，后续构建 SDK 初始化参数时使用
                sFrom = from;

                // Validity is checked again here, so init only continues if some tier produced a
                // model that passes isAdInfoModelValid. The source label in sFrom has already been
                // updated even on this failure path.
                if (adInfoModel == null || !NasaInitUtil.isAdInfoModelValid(adInfoModel)) {
                    isInitializing.set(false);
                    isInitialized.set(false);
                    NasaInitTracker.collectControllerInitFailure(trackData, "json_init", "Ad info is null or invalid, and fallback config also failed", "json_init");
                    NasaInitTracker.reportNasaInit(false, trackData);
                    failInit("Ad info is null or invalid, and fallback config also failed");
                    return;
                }

                // Controller setup and the start of the SDKs continue synchronously on the
                // executor thread.
                initNasaController(application, adInfoModel, trackData);
            }
        });
    }

    /**
     * Steps run in a fixed order: record config versions, check the banner unit, build the
     * interstitial controller, build the reward controller, build the banner controller, report
     * success, set A/B properties, build SDK params, start the SDKs. The first failing step calls
     * failInit and stops the chain. Controllers stored by earlier steps stay in their references.
     */
    private void initNasaController(Application application, NasaRootAdInfoModel adInfoModel, NasaInitTrackData trackData) {
        NasaAdConfig config = getAdConfig(adInfoModel);
        // A model without params fails here before any version is recorded or any controller is
        // built.
        if (config == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            NasaInitTracker.collectControllerInitFailure(trackData, "config", "No params found in ad_info", "config");
            NasaInitTracker.reportNasaInit(false, trackData);
            isInitializing.set(false);
            isInitialized.set(false);
            failInit("No params found in ad_info");
            return;
        }

        // Each version defaults to "" so that a section without configVersion still passes a
        // non-null value to initConfigVersion.
        String insertLoadVersion = "";
        String insertShowVersion = "";
        String rewardAdVersion = "";
        String rewardLoadVersion = "";
        String rewardShowVersion = "";

        // 从 config 中获取各 configVersion
        if (config.insertLoadConfig != null && config.insertLoadConfig.configVersion != null) {
            insertLoadVersion = config.insertLoadConfig.configVersion;
        }
        if (config.insertShowConfig != null && config.insertShowConfig.configVersion != null) {
            insertShowVersion = config.insertShowConfig.configVersion;
        }
        if (config.rewardAdConfig != null && config.rewardAdConfig.configVersion != null) {
            rewardAdVersion = config.rewardAdConfig.configVersion;
        }
        if (config.rewardLoadConfig != null && config.rewardLoadConfig.configVersion != null) {
            rewardLoadVersion = config.rewardLoadConfig.configVersion;
        }
        if (config.rewardShowConfig != null && config.rewardShowConfig.configVersion != null) {
            rewardShowVersion = config.rewardShowConfig.configVersion;
        }

        // 保存版本值
        // 参数顺序：bannerVersion, nativeAdVersion, interAdLoadVersion, interAdShowVersion, rewardAdVersion, rewardAdLoadVersion, rewardAdShowVersion
        String bannerVersion = "";
        if (config.bannerAdConfig != null && config.bannerAdConfig.configVersion != null) {
            bannerVersion = config.bannerAdConfig.configVersion;
        }
        // The native ad version is always passed as an empty string, because this configuration
        // supplies no native section.
        NasaConfigVersion.initConfigVersion(bannerVersion, "", insertLoadVersion, insertShowVersion, rewardAdVersion, rewardLoadVersion, rewardShowVersion);

        // The banner unit is checked before any controller is built. A missing deBanner or an
        // empty adUnitId therefore blocks the interstitial and reward setup as well.
        if (config.bannerAdConfig == null || config.bannerAdConfig.deBanner == null
                || TextUtils.isEmpty(config.bannerAdConfig.deBanner.adUnitId)) {
            NasaInitTracker.collectControllerInitFailure(trackData, "banner_config", "Banner config is null or deBanner is missing", "banner_config");
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Banner config is null or deBanner is missing");
            return;
        }

        // 插屏：需要 insertAdConfig 和 insertLoadConfig
        if (config.insertAdConfig == null || config.insertLoadConfig == null) {
            // Both insertAdConfig and insertLoadConfig are required, although insertShowConfig may
            // be null.
            NasaInitTracker.collectControllerInitFailure(trackData, "insert_config", "Insert config is null", "insert_config");
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Insert config is null");
            return;
        }

        // 同步初始化插屏 controller
        if (!initInsertNewSync(config)) {
            // 如果控制器为空（初始化失败），直接上报并停止后续流程
            NasaInitTracker.collectControllerInitFailure(trackData, "insert_new", "Insert controller new init failed", "insert_new");
            // initInsertNewSync turns both a false return from initConfigSync and a thrown
            // exception into this single "insert_new" failure.
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Insert controller new init failed");
            return;
        }

        // 激励：需要 rewardAdConfig 和 rewardLoadConfig
        if (config.rewardAdConfig == null || config.rewardLoadConfig == null) {
            // As with the interstitial, the reward ad and load sections are required but the show
            // section is not.
            NasaInitTracker.collectControllerInitFailure(trackData, "reward_config", "Reward config is null", "reward_config");
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Reward config is null");
            return;
        }

        // 同步初始化激励 controller
        if (!initRewardNewSync(config)) {
            // 如果控制器为空（初始化失败），直接上报并停止后续流程
            NasaInitTracker.collectControllerInitFailure(trackData, "reward_new", "Reward controller new init failed", "reward_new");
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Reward controller new init failed");
            return;
        }

        // Banner：同步初始化（平台固定为 max）
        if (!initBannerSync(config)) {
            // 如果控制器为空（初始化失败），直接上报并停止后续流程
            NasaInitTracker.collectControllerInitFailure(trackData, "banner", "Banner controller init failed", "banner");
            // Banner is built last, so a failure here leaves working interstitial and reward
            // controllers stored even though init fails.
            NasaInitTracker.reportNasaInit(false, trackData);
            failInit("Banner controller init failed");
            return;
        }

        // 初始化 controller 成功，提前上报（不等待 SDK 初始化）
        NasaInitTracker.collectControllerInitSuccess(trackData);
        // Success is reported once every controller exists, before any platform SDK has started. A
        // tracked success therefore does not mean isInitialized is true yet.
        NasaInitTracker.reportNasaInit(true, trackData);
        
        // 从 adInfoModel 中读取 AB 测试基础 id 列表，并设置超级属性 s_ad_abtestResult_pg，同时设置 user_set
        // 数据格式：{"base_id":[value1,value2,...],"id":[value1,value2,...],"name":["value1","value2",...]}
        setAbtestResultPgFromAdInfoModel(adInfoModel);

        // 创建参数构建器，传入初始化数据来源
        NasaSdkInitParamsBuilder paramsBuilder = new NasaSdkInitParamsBuilder(sFrom);

        // 检查插屏和激励配置中是否存在直连平台广告位，构建对应平台的 SDK 初始化参数
        NasaMaxSdkInitParams maxParams = paramsBuilder.buildMaxParams(config);
        // Max params are always built. Pangle or Bigo params are built only when an interstitial
        // or reward slot names that platform, and stay null otherwise.
        Set<String> directAdPlatforms = checkDirectAdPlatforms(config);
        NasaPangleSdkInitParams pangleParams = directAdPlatforms.contains("pangle")
                ? paramsBuilder.buildPangleParams(config) : null;
        NasaBigoSdkInitParams bigoParams = directAdPlatforms.contains("bigo")
                ? paramsBuilder.buildBigoParams(config) : null;

        // 清空已使用的收益记录
        NasaMaxRevenueDeleteHelper.clearUsedRevenues();

        // 缺少 Max SDK 初始化参数时直接失败
        if (maxParams == null) {
            // This path calls failInit without collecting a failure stage, so the report is made
            // by finishInit's fallback branch.
            failInit("Max SDK init params missing");
            return;
        }
        initPlatformSDK(application, maxParams, pangleParams, bigoParams);
    }

    /**
     * Needs full initialization, meaning the Max SDK succeeded, not just an existing controller.
     * Rejections are posted to the main thread with an empty network name, and a null listener is
     * tolerated.
     */
    public void loadInterstitial(NasaInsertLoadListener listener) {
        if (!isInitialized.get()) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInsertLoadFailed("", "Not initialized"));
            }
            return;
        }

        NasaInsertAdFlowController controller = insertControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInsertLoadFailed("", "Insert controller is null"));
            }
            return;
        }

        // The listener is stored before startLoad. A callback fired during startLoad then reaches
        // this caller rather than the previous one.
        insertLoadListenerRef.set(listener);
        hasLoadInterstitialCalled.set(true);
        controller.startLoad();
    }

    /**
     * Unlike loadInterstitial there is no isInitialized check: showing only needs the controller,
     * which exists once initNasaController has stored it, even before the Max SDK has finished.
     */
    public void showInterstitial(Activity activity, NasaInsertShowListener listener) {
        NasaInsertAdFlowController controller = insertControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                // The show error has no ad config to report, so null is passed.
                MainThreadUtil.post(() -> listener.onInsertShowError(null, "Insert controller is null"));
            }
            return;
        }

        // As with load, the listener is stored first so that callbacks fired from inside showAd
        // are routed to it.
        insertShowListenerRef.set(listener);
        controller.showAd(activity);
    }

    /**
     * 插屏广告展示（带场景 ID）
     * @param sceneID 场景 ID
     * @param activity Activity
     * @param listener 插屏展示回调
     */
    public void showInterstitialWithSceneID(String sceneID, Activity activity, NasaInsertShowListener listener) {
        // The same guards as showInterstitial; only the controller entry point differs, receiving
        // the scene ID.
        NasaInsertAdFlowController controller = insertControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInsertShowError(null, "Insert controller is null"));
            }
            return;
        }

        insertShowListenerRef.set(listener);
        controller.showAdWithSceneID(sceneID, activity);
    }

    /**
     * Mirrors loadInterstitial for the reward controller, including the main-thread failure posts
     * and storing the listener before startLoad.
     */
    public void loadReward(NasaRewardLoadListener listener) {
        if (!isInitialized.get()) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onRewardLoadFailed("", "Not initialized"));
            }
            return;
        }

        NasaRewardAdFlowController controller = rewardControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onRewardLoadFailed("", "Reward controller is null"));
            }
            return;
        }

        rewardLoadListenerRef.set(listener);
        hasLoadRewardCalled.set(true);
        controller.startLoad();
    }

    /**
     * Like showInterstitial, only the reward controller's presence is checked, not isInitialized.
     */
    public void showReward(Activity activity, NasaRewardShowListener listener) {
        NasaRewardAdFlowController controller = rewardControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onRewardShowError(null, "Reward controller is null"));
            }
            return;
        }

        rewardShowListenerRef.set(listener);
        controller.showAd(activity);
    }

    /**
     * 激励广告展示（带场景 ID）
     * @param sceneID 场景 ID
     * @param activity Activity
     * @param listener 激励展示回调
     */
    public void showRewardWithSceneID(String sceneID, Activity activity, NasaRewardShowListener listener) {
        // The same guards as showReward, with the scene ID passed through to the controller.
        NasaRewardAdFlowController controller = rewardControllerRef.get();
        if (controller == null) {
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onRewardShowError(null, "Reward controller is null"));
            }
            return;
        }

        rewardShowListenerRef.set(listener);
        controller.showAdWithSceneID(sceneID, activity);
    }

    /**
     * 显示 Banner 广告。
     * 必须在 SDK 初始化完成后才可调用，否则直接返回。
     *
     * @param activity    当前 Activity
     * @param styleConfig 样式配置
     * @param listener    回调
     */
    public void showBanner(Activity activity, BannerStyleConfig styleConfig, NasaBannerListener listener) {
        // Unlike the load methods, both rejections here return silently without notifying the
        // listener, which is also not stored.
        if (!isInitialized.get()) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        // The listener is stored on the caller's thread before the show is posted, so banner
        // events from that show reach this listener.
        bannerListenerRef.set(listener);
        // The controller call is moved to the UI thread; activity and styleConfig are captured as
        // passed.
        MainThreadUtil.runOnUiThread(() -> controller.showBanner(activity, styleConfig));
    }

    /**
     * 隐藏 Banner 广告。
     */
    public void hideBanner(Activity activity) {
        // No isInitialized check: hiding only needs the banner controller to exist.
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        MainThreadUtil.runOnUiThread(() -> controller.hideBanner(activity));
    }

    /**
     * 设置 Banner 的 Visibility。
     *
     * @param visibility {@link View#VISIBLE}、{@link View#INVISIBLE} 或 {@link View#GONE}
     */
    public void setBannerVisibility(int visibility) {
        // The visibility value is passed through unchecked to the controller on the UI thread.
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        MainThreadUtil.runOnUiThread(() -> controller.setVisibility(visibility));
    }

    /**
     * 获取 Banner 当前显示状态。
     *
     * @return {@link View#VISIBLE}、{@link View#INVISIBLE} 或 {@link View#GONE}；controller 不存在时返回 GONE
     */
    public int getBannerVisibility() {
        // Read directly on the caller's thread, not posted to the UI thread like the setters.
        // Without a controller, View.GONE is returned.
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            return View.GONE;
        }
        return controller.getVisibility();
    }

    /**
     * 启动 Banner 广告自动刷新。
     * 可通过 {@link #stopBannerAutoRefresh()} 停止。
     */
    public void startBannerAutoRefresh() {
        // Like the other banner setters, this needs only the controller, not isInitialized, and
        // runs the controller call on the UI thread.
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        MainThreadUtil.runOnUiThread(() -> controller.startAutoRefresh());
    }

    /**
     * 停止 Banner 广告自动刷新。
     */
    public void stopBannerAutoRefresh() {
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        MainThreadUtil.runOnUiThread(() -> controller.stopAutoRefresh());
    }

    /**
     * 设置 Banner 自动刷新间隔（秒）。
     */
    public void setBannerRefreshSeconds(int seconds) {
        // seconds is forwarded unchanged; any range check is left to the controller.
        NasaBannerAdFlowController controller = bannerControllerRef.get();
        if (controller == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }
        MainThreadUtil.runOnUiThread(() -> controller.setRefreshSeconds(seconds));
    }

    // 插屏 controller 同步初始化，配置数据通过 NasaAdConfig 传入
    private boolean initInsertNewSync(NasaAdConfig config) {
        // The controller is stored only when initConfigSync returns true. The bridge listeners are
        // attached right after storing it, and any exception becomes false, which
        // initNasaController reports as the "insert_new" stage.
        try {
            NasaInsertAdFlowController controller = new NasaInsertAdFlowController();
            boolean success = controller.initConfigSync(config);
            if (success) {
                insertControllerRef.set(controller);
                // 固定注入桥接监听：controller 内部回调 → 桥接层 → 当前业务 listener
                controller.setLoadListener(createFixedInsertMaxLoadListener());
                controller.setShowListener(createFixedInsertMaxShowListener());
                // The interstitial and reward controllers each get a revenue bridge that forwards
                // to the init listener, not to any load or show listener.
                controller.setRevenueListener(createFixedMaxRevenueListener());
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 激励 controller 同步初始化，配置数据通过 NasaAdConfig 传入
    private boolean initRewardNewSync(NasaAdConfig config) {
        // Same pattern as initInsertNewSync: store on success, attach reward bridges, and map
        // exceptions to false for the "reward_new" stage.
        try {
            NasaRewardAdFlowController controller = new NasaRewardAdFlowController();
            boolean success = controller.initConfigSync(config);
            if (success) {
                rewardControllerRef.set(controller);
                // 固定注入桥接监听：同插屏
                controller.setLoadListener(createFixedRewardMaxLoadListener());
                controller.setShowListener(createFixedRewardMaxShowListener());
                controller.setRevenueListener(createFixedMaxRevenueListener());
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean initBannerSync(NasaAdConfig config) {
        try {
            NasaBannerAdFlowController controller = new NasaBannerAdFlowController();
            // Only bannerAdConfig is passed, and the platform is always "max".
            boolean success = controller.initConfigSync(config.bannerAdConfig, "max");
            if (success) {
                bannerControllerRef.set(controller);
                controller.setListener(createFixedBannerListener());
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Max starts first and always, and only its callbacks reach finishInit. Pangle and Bigo, when
     * present, only update NasaSdkStates and trigger per-platform loads, so their failure never
     * fails init.
     */
    private void initPlatformSDK(Application application, NasaMaxSdkInitParams maxParams,
                                  NasaPangleSdkInitParams pangleParams,
                                  NasaBigoSdkInitParams bigoParams) {
        if (application == null) {
            failInit("Application required for SDK initialization");
            return;
        }
        if (maxParams == null) {
            failInit("Max SDK init params missing");
            return;
        }

        // 初始化 Max SDK
        initMaxSDK(application, maxParams);

        // 如果存在直连平台参数，初始化对应平台 SDK
        if (pangleParams != null) {
            initPangleSDK(application, pangleParams);
        }
        if (bigoParams != null) {
            initBigoSDK(application, bigoParams);
        }
    }

    /**
     * 检查插屏和激励中是否存在直连平台广告位
     *
     * @param config 广告配置
     * @return 返回包含直连平台标识的集合，例如 {"pangle", "bigo"}
     */
    private Set<String> checkDirectAdPlatforms(NasaAdConfig config) {
        // A set, so repeated platforms collapse. For example, interstitial slots " Pangle " and
        // "max" plus a reward slot "bigo" give {"pangle", "bigo"}. "max" and other values are
        // ignored, and a null config or null lists give an empty set.
        Set<String> hasDirectPlatforms = new HashSet<>();
        if (config == null) {
            return hasDirectPlatforms;
        }

        // 检查插屏广告位中的直连平台
        if (config.insertAdConfig != null && config.insertAdConfig.insertAdIds != null) {
            for (NasaInsertAdInfo adInfo : config.insertAdConfig.insertAdIds) {
                if (adInfo != null && adInfo.platform != null) {
                    // Trimming and lowercasing make " PANGLE " and "pangle" match the same
                    // literal.
                    String platform = adInfo.platform.trim().toLowerCase();
                    if ("pangle".equals(platform)) {
                        hasDirectPlatforms.add("pangle");
                    } else if ("bigo".equals(platform)) {
                        hasDirectPlatforms.add("bigo");
                    }
                }
            }
        }

        // 检查激励广告位中的直连平台
        if (config.rewardAdConfig != null && config.rewardAdConfig.rewardAdIds != null) {
            for (NasaRewardAdInfo adInfo : config.rewardAdConfig.rewardAdIds) {
                if (adInfo != null && adInfo.platform != null) {
                    String platform = adInfo.platform.trim().toLowerCase();
                    if ("pangle".equals(platform)) {
                        hasDirectPlatforms.add("pangle");
                    } else if ("bigo".equals(platform)) {
                        hasDirectPlatforms.add("bigo");
                    }
                }
            }
        }

        if (NasaSetting.enableLog()) {
            String logMsg = "checkDirectAdPlatforms: 是否有直连平台: " + !hasDirectPlatforms.isEmpty();
        }
        return hasDirectPlatforms;
    }

    private void initMaxSDK(Application application, NasaMaxSdkInitParams params) {
        // The success callback turns a null country code into "" and caches the state. That code
        // then becomes the message passed to onInitSuccess by finishInit.
        NasaMaxSDK.init(application, params, new NasaMaxSDK.NasaMaxInitListener() {
            @Override
            public void onInitSuccess(String countryCode, boolean isDev) {
                String code = countryCode != null ? countryCode : "";
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setMaxInit(true);
                NasaSdkStates.setMaxCountryCode(code);
                finishInit(true, code);
            }

            @Override
            public void onInitFailed(String errorMessage) {
                // A null or empty SDK error is replaced, so the init listener never receives an
                // empty failure message.
                String message = (errorMessage == null || errorMessage.isEmpty())
                        ? "Max SDK init failed"
                        : errorMessage;
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setMaxInit(false);
                finishInit(false, message);
            }
        });
    }

    private void initPangleSDK(Application application, NasaPangleSdkInitParams params) {
        // On success, loads for both the interstitial and reward controllers are triggered, even
        // if only one of them has Pangle slots; the controller decides what loadNodesByPlatform
        // does with the name.
        NasaPangleSDK.init(application, params, new NasaPangleSDK.NasaPangleInitListener() {
            @Override
            public void onInitSuccess() {
                // 检查是否开启日志
                NasaSetting.enableLog();
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setPangleInit(true);
                // 直连 SDK 初始化成功后，触发对应 controller 按平台加载
                checkAndTriggerDirectPlatformLoad("insert", "pangle");
                checkAndTriggerDirectPlatformLoad("reward", "pangle");
            }

            @Override
            public void onInitFailed(String errorMessage) {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "Pangle SDK init failed: " + errorMessage;
                }
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setPangleInit(false);
            }
        });
    }

    private void initBigoSDK(Application application, NasaBigoSdkInitParams params) {
        // Mirrors initPangleSDK: Bigo success triggers loads for both ad types, and failure only
        // records the state.
        NasaBigoSDK.init(application, params, new NasaBigoSDK.NasaBigoInitListener() {
            @Override
            public void onInitSuccess() {
                // 检查是否开启日志
                NasaSetting.enableLog();
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setBigoInit(true);
                // 直连 SDK 初始化成功后，触发对应 controller 按平台加载
                checkAndTriggerDirectPlatformLoad("insert", "bigo");
                checkAndTriggerDirectPlatformLoad("reward", "bigo");
            }

            @Override
            public void onInitFailed(String errorMessage) {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "Bigo SDK init failed: " + errorMessage;
                }
                // 缓存初始化结果到 NasaSdkStates
                NasaSdkStates.setBigoInit(false);
            }
        });
    }

    /**
     * SDK 初始化完成后，检查对应类型的 controller 是否已初始化，
     * 如果已初始化则调用 loadNodesByPlatform() 传入对应平台。
     *
     * @param adType       广告类型：insert 或 reward
     * @param platformName 平台名称：pangle 或 bigo
     */
    private void checkAndTriggerDirectPlatformLoad(String adType, String platformName) {
        // Nothing is retried. If the controller is missing or reports not initialized, the load is
        // skipped and only log text is built. initPlatformSDK runs after the controllers are
        // stored, so they are normally present when these callbacks fire. An adType other than
        // "insert" or "reward" does nothing.
        if (platformName == null || platformName.isEmpty()) {
            // 检查是否开启日志
            if (NasaSetting.enableLog()) {
                String logMsg = "checkAndTriggerDirectPlatformLoad: platformName is null or empty, adType=" + adType;
            }
            return;
        }

        if ("insert".equals(adType)) {
            NasaInsertAdFlowController controller = insertControllerRef.get();
            if (controller != null && controller.isInitialized()) {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "checkAndTriggerDirectPlatformLoad: triggering load for platform=" + platformName + ", adType=" + adType;
                }
                controller.loadNodesByPlatform(platformName);
            } else {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "checkAndTriggerDirectPlatformLoad: insert controller not initialized yet, platform=" + platformName;
                }
            }
        } else if ("reward".equals(adType)) {
            NasaRewardAdFlowController controller = rewardControllerRef.get();
            if (controller != null && controller.isInitialized()) {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "checkAndTriggerDirectPlatformLoad: triggering load for platform=" + platformName + ", adType=" + adType;
                }
                controller.loadNodesByPlatform(platformName);
            } else {
                // 检查是否开启日志
                if (NasaSetting.enableLog()) {
                    String logMsg = "checkAndTriggerDirectPlatformLoad: reward controller not initialized yet, platform=" + platformName;
                }
            }
        }
    }

    /**
     * finalMessage rules: a null message on success becomes "", and on failure becomes "Unknown
     * error". Every path clears isInitializing and currentTrackData, and listener callbacks are
     * posted to the main thread.
     */
    private synchronized void finishInit(boolean success, String message) {
        isInitializing.set(false);
        NasaInitListener listener = initListenerRef.get();
        String finalMessage = (message != null) ? message : (success ? "" : "Unknown error");
        if (success) {
            isInitialized.set(true);
            // 保存 hit api_version 到 VSPUtils[nasa_hit_api_version]，便于追踪命中的版本号
            if (currentApiVersion != null && !currentApiVersion.trim().isEmpty()) {
                try {
                    // A failure to persist the hit api_version is swallowed, so it never blocks
                    // the success callback.
                    VSPUtils.getInstance().putString("nasa_hit_api_version", currentApiVersion);
                } catch (Exception e) {
                    // 检查是否开启日志
                    if (NasaSetting.enableLog()) {
                        String logMsg = "Failed to save hit api_version: " + e.getMessage();
                    }
                }
            }
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInitSuccess(finalMessage));
            }
        } else {
            isInitialized.set(false);
            // 兜底：如果 currentTrackData 存在且尚未被上报，在这里补充上报
            if (currentTrackData != null
                    && (currentTrackData.controllerInitStage == null || currentTrackData.controllerInitStage.isEmpty())) {
                if (NasaSetting.enableLog()) {
                    String logMsg = "finishInit: 发现未上报的失败情况，进行兜底上报, message=" + finalMessage;
                }
                NasaInitTracker.collectControllerInitFailure(currentTrackData, "unknown", finalMessage, "unknown");
                NasaInitTracker.reportNasaInit(false, currentTrackData);
            }
            if (listener != null) {
                MainThreadUtil.post(() -> listener.onInitFailed(finalMessage));
            }
        }
        // 清除 currentTrackData，避免重复上报
        currentTrackData = null;
    }

    /**
     * The single failure funnel: it normalizes a null or empty message to "Initialization failed",
     * and finishInit then sees a non-null message.
     */
    private void failInit(String errorMessage) {
        String message = (errorMessage == null || errorMessage.isEmpty())
                ? "Initialization failed"
                : errorMessage;
        finishInit(false, message);
    }

    /**
     * Builds two parallel objects with identical content and always includes base_id, id and name,
     * using empty arrays when a list is null or empty. For example, baseId [3, 7], id null and
     * name ["a"] give {"base_id":[3,7],"id":[],"name":["a"]} in both objects.
     */
    private void setAbtestResultPgFromAdInfoModel(NasaRootAdInfoModel adInfoModel) {
        if (adInfoModel == null) {
            // 检查是否开启日志
            NasaSetting.enableLog();
            return;
        }

        HitsV2 hitsV2 = adInfoModel.hitsV2;
        try {
            // 设置超级属性
            JSONObject superProperties = new JSONObject();
            JSONObject userSetProperties = new JSONObject();
            
            // 读取 AB 测试数据：有数据用数据内容，无数据只创建空数组
            if (hitsV2 != null && hitsV2.baseId != null && !hitsV2.baseId.isEmpty()) {
                // 有数据：将值放入数组（json int 类型，不带双引号）
                JSONArray resultArray = new JSONArray();
                // Separate arrays are filled for the super property and the user property, so the
                // two JSON objects do not share an array instance.
                JSONArray userResultArray = new JSONArray();
                for (Integer id : hitsV2.baseId) {
                    resultArray.put(id);
                    userResultArray.put(id);
                }
                superProperties.put("base_id", resultArray);
                userSetProperties.put("base_id", userResultArray);
            } else {
                // 无数据：只创建空数组
                superProperties.put("base_id", new JSONArray());
                userSetProperties.put("base_id", new JSONArray());
            }
            // s_ad_abtestResult_pg.id 数组
            if (hitsV2 != null && hitsV2.id != null && !hitsV2.id.isEmpty()) {
                JSONArray idResultArray = new JSONArray();
                JSONArray idUserResultArray = new JSONArray();
                for (Integer id : hitsV2.id) {
                    idResultArray.put(id);
                    idUserResultArray.put(id);
                }
                superProperties.put("id", idResultArray);
                userSetProperties.put("id", idUserResultArray);
            } else {
                superProperties.put("id", new JSONArray());
                userSetProperties.put("id", new JSONArray());
            }
            // s_ad_abtestResult_pg.name 数组（字符串类型）
            if (hitsV2 != null && hitsV2.name != null && !hitsV2.name.isEmpty()) {
                JSONArray nameResultArray = new JSONArray();
                JSONArray nameUserResultArray = new JSONArray();
                for (String name : hitsV2.name) {
                    nameResultArray.put(name);
                    nameUserResultArray.put(name);
                }
                superProperties.put("name", nameResultArray);
                userSetProperties.put("name", nameUserResultArray);
            } else {
                superProperties.put("name", new JSONArray());
                userSetProperties.put("name", new JSONArray());
            }
            JSONObject abtestResultPg = new JSONObject();
            abtestResultPg.put("s_ad_abtestResult_pg", superProperties);
            // The super property is wrapped under s_ad_abtestResult_pg, while the user_set call
            // below uses the key s_ad_user_abtest_result_pg. Any exception here stops the
            // remaining steps of this method only.
            GlDataManager.setSuperProperties(abtestResultPg);
            
            // 设置用户属性 user_set
            JSONObject userAbtestResultPg = new JSONObject();
            userAbtestResultPg.put("s_ad_user_abtest_result_pg", userSetProperties);
            GlDataManager.thinking.user_set(userAbtestResultPg);
            
            // 检查是否开启日志
            if (NasaSetting.enableLog()) {
                if (hitsV2 != null) {
                    String logMsg1 = "setAbtestResultPgFromAdInfoModel: success, base_id=" + hitsV2.baseId + ", id=" + hitsV2.id + ", name=" + hitsV2.name;
                } 
                String logMsg2 = "setSuperProperties: " + abtestResultPg.toString();
                String logMsg3 = "user_set: " + userAbtestResultPg.toString();
            }
        } catch (Exception e) {
            // 检查是否开启日志
            if (NasaSetting.enableLog()) {
                String logMsg = "setAbtestResultPgFromAdInfoModel: exception " + e.getMessage();
                // 异常栈信息
                String stackTrace = Log.getStackTraceString(e);
            }
        }
    }

    /**
     * 解析广告配置 JSON 数据为 NasaRootAdInfoModel。
     * 同时存在 params 和 hits_v2 时只解析这两部分，否则解析整个 JSON。
     *
     * @param jsonData JSON 数据
     * @param gson     Gson 实例
     * @return 解析后的 NasaRootAdInfoModel，失败返回 null
     */
    private NasaRootAdInfoModel parseAdInfoModel(JSONObject jsonData, Gson gson) {
        // When both params and hits_v2 are present, only those two are copied, so any other
        // top-level field never reaches Gson. optJSONObject returns null for a non-object value,
        // and org.json's put with null leaves the key out, so Gson leaves that field null. Any
        // exception gives null.
        if (jsonData == null || gson == null) {
            return null;
        }
        try {
            // 检查是否存在 params 和 hits_v2 字段
            if (jsonData.has("params") && jsonData.has("hits_v2")) {
                // 构建临时 JSON，只包含 params 和 hits_v2
                JSONObject filteredJson = new JSONObject();

                // 取出 params 内容
                JSONObject paramsJson = jsonData.optJSONObject("params");
                filteredJson.put("params", paramsJson);

                // 取出 hits_v2 内容
                JSONObject hitsV2Json = jsonData.optJSONObject("hits_v2");
                filteredJson.put("hits_v2", hitsV2Json);

                // 只解析过滤后的 JSON
                return gson.fromJson(filteredJson.toString(), NasaRootAdInfoModel.class);
            } else {
                // 如果没有 params 或 hits_v2 字段，使用原始 JSON
                return gson.fromJson(jsonData.toString(), NasaRootAdInfoModel.class);
            }
        } catch (Exception e) {
            // 检查是否开启日志
            if (NasaSetting.enableLog()) {
                String logMsg = "parseAdInfoModel failed: " + e.getMessage();
            }
            return null;
        }
    }

    /**
     * Null when either the model or its params section is missing, which initNasaController treats
     * as the "config" failure.
     */
    private NasaAdConfig getAdConfig(NasaRootAdInfoModel adInfoModel) {
        if (adInfoModel != null && adInfoModel.params != null) {
            return adInfoModel.params;
        }
        return null;
    }

    /**
     * The interstitial load bridge forwards only the config on success, and the network name plus
     * error on failure; adUnitId is dropped. If no business listener is stored yet, the event is
     * discarded.
     */
    private NasaMaxLoadListener createFixedInsertMaxLoadListener() {
        return new NasaMaxLoadListener() {
            @Override
            public void onLoadSuccess(String adUnitId, String networkName, WAdConfig config) {
                NasaInsertLoadListener listener = insertLoadListenerRef.get();
                if (listener != null) {
                    listener.onInsertLoadSuccess(config);
                }
            }

            @Override
            public void onLoadFailed(String adUnitId, String networkName, String errorMessage) {
                NasaInsertLoadListener listener = insertLoadListenerRef.get();
                if (listener != null) {
                    listener.onInsertLoadFailed(networkName, errorMessage);
                }
            }
        };
    }

    private NasaMaxShowListener createFixedInsertMaxShowListener() {
        return new NasaMaxShowListener() {
            @Override
            public void onShowSuccess(String adUnitId, String networkName, WAdConfig config) {
                NasaInsertShowListener listener = insertShowListenerRef.get();
                if (listener != null) {
                    listener.onInsertShowSuccess(config);
                }
            }

            @Override
            public void onShowFailed(String errorMessage, WAdConfig config) {
                NasaInsertShowListener listener = insertShowListenerRef.get();
                if (listener != null) {
                    listener.onInsertShowError(config, errorMessage);
                }
            }

            @Override
            public void onAdClicked(String adUnitId, String networkName, WAdConfig config) {
                NasaInsertShowListener listener = insertShowListenerRef.get();
                if (listener != null) {
                    listener.onInsertAdClicked(config);
                }
            }

            // isRewardedAd is ignored for interstitials; the reward bridge forwards it as the
            // second argument.
            @Override
            public void onAdClose(String adUnitId, String networkName, WAdConfig config, boolean isRewardedAd) {
                NasaInsertShowListener listener = insertShowListenerRef.get();
                if (listener != null) {
                    listener.onInsertAdClose(config);
                }
            }
        };
    }

    private NasaMaxLoadListener createFixedRewardMaxLoadListener() {
        return new NasaMaxLoadListener() {
            @Override
            public void onLoadSuccess(String adUnitId, String networkName, WAdConfig config) {
                NasaRewardLoadListener listener = rewardLoadListenerRef.get();
                if (listener != null) {
                    listener.onRewardLoadSuccess(config);
                }
            }

            @Override
            public void onLoadFailed(String adUnitId, String networkName, String errorMessage) {
                NasaRewardLoadListener listener = rewardLoadListenerRef.get();
                if (listener != null) {
                    listener.onRewardLoadFailed(networkName, errorMessage);
                }
            }
        };
    }

    private NasaMaxShowListener createFixedRewardMaxShowListener() {
        return new NasaMaxShowListener() {
            @Override
            public void onShowSuccess(String adUnitId, String networkName, WAdConfig config) {
                NasaRewardShowListener listener = rewardShowListenerRef.get();
                if (listener != null) {
                    listener.onRewardShowSuccess(config);
                }
            }

            @Override
            public void onShowFailed(String errorMessage, WAdConfig config) {
                NasaRewardShowListener listener = rewardShowListenerRef.get();
                if (listener != null) {
                    listener.onRewardShowError(config, errorMessage);
                }
            }

            @Override
            public void onAdClicked(String adUnitId, String networkName, WAdConfig config) {
                NasaRewardShowListener listener = rewardShowListenerRef.get();
                if (listener != null) {
                    listener.onRewardAdClicked(config);
                }
            }

            @Override
            public void onAdClose(String adUnitId, String networkName, WAdConfig config, boolean isRewardedAd) {
                NasaRewardShowListener listener = rewardShowListenerRef.get();
                if (listener != null) {
                    listener.onRewardAdClose(config, isRewardedAd);
                }
            }
        };
    }

    /**
     * One factory serves both the interstitial and reward controllers, and each call returns a new
     * bridge that forwards revenue to the current init listener.
     */
    private NasaMaxRevenueListener createFixedMaxRevenueListener() {
        return new NasaMaxRevenueListener() {
            @Override
            public void onAdRevenuePaid(WAdConfig config) {
                // 转发收益到 NasaInitListener，上层业务统一回调路径
                NasaInitListener listener = initListenerRef.get();
                if (listener != null) {
                    listener.adRevenue(config);
                }
            }
        };
    }

    /**
     * The banner bridge forwards each event to the listener stored by the latest showBanner,
     * except onAdHidden. Revenue goes to the init listener, as with the other controllers.
     */
    private NasaBannerAdFlowController.BannerControllerListener createFixedBannerListener() {
        return new NasaBannerAdFlowController.BannerControllerListener() {
            @Override
            public void onAdLoaded(WAdConfig config) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdLoaded(config);
                }
            }

            @Override
            public void onAdLoadFailed(String networkName, String errorMessage) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdLoadFailed(networkName, errorMessage);
                }
            }

            @Override
            public void onAdDisplayed(WAdConfig config) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdDisplayed(config);
                }
            }

            @Override
            public void onAdHidden(WAdConfig config) {
                // 不转发给业务层
            }

            @Override
            public void onAdClicked(WAdConfig config) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdClicked(config);
                }
            }

            @Override
            public void onAdDisplayFailed(WAdConfig config, String errorMessage) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdDisplayFailed(config, errorMessage);
                }
            }

            @Override
            public void onAdRevenuePaid(WAdConfig config) {
                NasaInitListener listener = initListenerRef.get();
                if (listener != null) {
                    listener.adRevenue(config);
                }
            }

            @Override
            public void onAdExpanded(WAdConfig config) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdExpanded(config);
                }
            }

            @Override
            public void onAdCollapsed(WAdConfig config) {
                NasaBannerListener listener = bannerListenerRef.get();
                if (listener != null) {
                    listener.onAdCollapsed(config);
                }
            }
        };
    }

    private boolean isPlatformMax(String platform) {
        // Trimmed and case-insensitive: " MAX " matches, while null or "maxx" do not.
        return platform != null && "max".equalsIgnoreCase(platform.trim());
    }

    /**
     * Destroys each existing controller and clears its reference, then resets both flags. After
     * shutdown the executor accepts no new tasks, so init cannot be run again on this instance.
     */
    private void destroy() {
        NasaInsertAdFlowController insert = insertControllerRef.get();
        if (insert != null) {
            insert.destroy();
            insertControllerRef.set(null);
        }
        NasaRewardAdFlowController reward = rewardControllerRef.get();
        if (reward != null) {
            reward.destroy();
            rewardControllerRef.set(null);
        }
        NasaBannerAdFlowController banner = bannerControllerRef.get();
        if (banner != null) {
            banner.destroy();
            bannerControllerRef.set(null);
        }
        isInitialized.set(false);
        isInitializing.set(false);
        initExecutor.shutdown();
    }
}

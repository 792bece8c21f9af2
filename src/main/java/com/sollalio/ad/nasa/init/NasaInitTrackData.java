package com.sollalio.ad.nasa.init;

import org.json.JSONObject;

/**
 * Nasa SDK 初始化埋点数据收集类
 */
public class NasaInitTrackData {
    /**
     * Plain mutable holder filled in by NasaInitTracker. Build it through createTrackData so every
     * JSONObject field starts as an empty object rather than null and the strings start as "".
     */
    public String apiVersion;          // API 版本号
    public String appVersion;          // App 版本号
    public boolean networkJsonIsNull;  // 网络 JSON 是否为 null
    public boolean networkJsonIsValid; // 网络 JSON 是否可以解析成 NasaRootAdInfoModel
    public JSONObject networkJsonSchemeObj; // 网络 JSON 解析成 ScheMeObj

    public boolean networkCacheAccessed;// 是否取到缓存
    public boolean networkCacheIsValid; // 如果取到缓存，则判断解析到 NasaRootAdInfoModel
    public JSONObject networkCacheSchemeObj; // 缓存 JSON 解析成 ScheMeObj

    public boolean localFallbackAccessed;  // 是否取到 Asset 配置
    public boolean localFallbackIsValid;   // 如果取到 Asset 配置，则判断解析到 NasaRootAdInfoModel
    public JSONObject localFallbackSchemeObj;// 本地 JSON 解析成 ScheMeObj

    public boolean controllerInitSuccess;  // 控制器初始化是否成功
    public String controllerInitStage;     // 初始化阶段，成功时为 success
    public String controllerInitError;     // 错误信息
    public String failedControllerName;    // 失败的控制器名称
}

/*
 * Persists server-sent ANR device flags and two locally set experiment flags as booleans in the
 * key-value store returned by VSPUtils, behind a lazily created singleton. parseAnrInfo writes the
 * two server flags from a JSON object, and isAnrDevices and isAnrDevicesForExperiment read them
 * back. The A and B local flags have their own setter and getter and are kept apart from the
 * parsed values. Every getter returns false when its key was never written.
 */
package com.unity3d.player.ad.anr;

import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

/**
 * ANR设备管理类
 * 处理ANR设备相关的逻辑
 */
public class AnrDeviceManager {

    // MMKV Keys
    private static final String MMKV_KEY_IS_ANR_DEVICES = "mmkv_key_is_anr_devices";
    private static final String MMKV_KEY_IS_ANR_DEVICES_FOR_EXPERIMENT = "mmkv_key_is_anr_devices_for_experiment";
    /**
     * parseAnrInfo never touches these two keys; only the A and B setters write them.
     */
    private static final String MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_A = "mmkv_key_local_is_anr_devices_for_experiment_for_A";
    private static final String MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_B = "mmkv_key_local_is_anr_devices_for_experiment_for_B";

    // 单例实例
    private static volatile AnrDeviceManager instance;

    /**
     * 私有构造函数
     */
    private AnrDeviceManager() {
    }

    /**
     * 获取单例实例
     */
    public static AnrDeviceManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner check stops two racing threads from each building one, and the volatile field
        // keeps other threads from seeing a partly constructed object.
        if (instance == null) {
            synchronized (AnrDeviceManager.class) {
                if (instance == null) {
                    instance = new AnrDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 解析ANR设备信息字段
     *
     * @param jsonObject ANR信息JSON对象
     */
    public void parseAnrInfo(JSONObject jsonObject) {
        // Both server flags are rewritten on every call, and a missing key stores false, so a
        // response without a field clears an earlier true value. Any exception, including one from
        // a null jsonObject, is swallowed and leaves whatever was already written in place.
        try {
            // 解析 is_anr_devices
            if (jsonObject.has("is_anr_devices")) {
                // A value that is present but can't be read as a boolean also stores false.
                boolean isAnrDevices = jsonObject.optBoolean("is_anr_devices", false);
                VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_ANR_DEVICES, isAnrDevices);

            } else {
                VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_ANR_DEVICES, false);
            }

            // 解析 is_anr_devices_for_experiment
            if (jsonObject.has("is_anr_devices_for_experiment")) {
                boolean isAnrDevicesForExperiment = jsonObject.optBoolean("is_anr_devices_for_experiment", false);
                VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_ANR_DEVICES_FOR_EXPERIMENT, isAnrDevicesForExperiment);

            } else {
                VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_ANR_DEVICES_FOR_EXPERIMENT, false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 获取是否为ANR设备
     * @return 如果是ANR设备返回true，否则返回false
     */
    public boolean isAnrDevices() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_ANR_DEVICES, false);
    }

    /**
     * 获取是否执行ANR实验
     * @return 如果执行ANR实验返回true，否则返回false
     */
    public boolean isAnrDevicesForExperiment() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_ANR_DEVICES_FOR_EXPERIMENT, false);
    }

    /**
     * 设置本地ANR设备实验标志A
     * @param enable 是否启用
     */
    public void setLocalIsAnrDevicesForExperimentForA(boolean enable) {
        VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_A, enable);
    }

    /**
     * 获取本地ANR设备实验标志A
     * @return 本地ANR设备实验标志A
     */
    public boolean localIsAnrDevicesForExperimentForA() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_A, false);
    }

    /**
     * 设置本地ANR设备实验标志B
     * @param enable 是否启用
     */
    public void setLocalIsAnrDevicesForExperimentForB(boolean enable) {
        VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_B, enable);
    }

    /**
     * 获取本地ANR设备实验标志B
     * @return 本地ANR设备实验标志B
     */
    public boolean localIsAnrDevicesForExperimentForB() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_LOCAL_IS_ANR_DEVICES_FOR_EXPERIMENT_FOR_B, false);
    }
}

package com.sollalio.ad.nasa.model;

/**
 * UnitAdInfo starts in IDLE, and reset() puts it back to IDLE.
 */
public enum NasaAdLoadStatus {
    IDLE,      // 空闲状态
    LOADING,   // 加载中
    READY,     // 就绪
    SUCCESS,   // 加载成功
    FAILED,    // 加载失败
    WAITING    // 等待中
}

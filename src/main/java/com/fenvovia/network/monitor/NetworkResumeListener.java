package com.fenvovia.network.monitor;

/**
 * 网络恢复监听器
 * <p>
 * 当网络从断开状态恢复到连接状态时回调
 * </p>
 *
 */
public interface NetworkResumeListener {
    /**
     * 网络恢复时回调
     * <p>
     * 该方法在主线程中调用，处理UI相关操作时需注意线程安全
     * </p>
     */
    void onNetworkResume();
}

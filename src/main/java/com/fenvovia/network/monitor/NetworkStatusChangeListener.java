package com.fenvovia.network.monitor;

/**
 * 网络状态变化监听器
 */
public interface NetworkStatusChangeListener {
    /**
     * 网络状态变化时回调
     * @param isConnected 当前网络连接状态
     */
    void onNetworkStatusChanged(boolean isConnected);
}

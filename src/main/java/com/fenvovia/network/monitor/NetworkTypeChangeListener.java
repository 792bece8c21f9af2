package com.fenvovia.network.monitor;

/**
 * 网络类型变化监听器
 */
public interface NetworkTypeChangeListener {
    /**
     * 网络类型变化时回调
     * @param oldType 之前的网络类型
     * @param newType 新的网络类型
     */
    void onNetworkTypeChanged(NetworkType oldType, NetworkType newType);
}

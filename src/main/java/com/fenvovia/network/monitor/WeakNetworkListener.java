package com.fenvovia.network.monitor;

/**
 * 弱网变化监听器
 */
public interface WeakNetworkListener {
    /**
     * 弱网状态变化时回调
     * @param isWeakNetwork 当前是否为弱网络
     */
    void onWeakNetworkStateChanged(boolean isWeakNetwork);
}

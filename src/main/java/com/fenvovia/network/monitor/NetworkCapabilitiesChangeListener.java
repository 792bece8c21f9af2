package com.fenvovia.network.monitor;

import android.net.NetworkCapabilities;

/**
 * 网络能力变化监听器
 */
public interface NetworkCapabilitiesChangeListener {
    /**
     * 网络能力变化时回调
     * @param capabilities 新的网络能力
     */
    void onNetworkCapabilitiesChanged(NetworkCapabilities capabilities);
}

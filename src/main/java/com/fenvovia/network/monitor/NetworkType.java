/*
 * Lists the connection kinds NetworkMonitor can report, each carrying a fixed display label, and
 * groups them through predicates for mobile, WiFi, Ethernet and wireless.
 */
package com.fenvovia.network.monitor;

/**
 * 网络类型枚举
 * 定义了各种网络连接类型
 *
 */
public enum NetworkType {
    /**
     * WiFi网络
     */
    WIFI("WiFi"),
    
    /**
     * 2G移动网络
     */
    MOBILE_2G("2G"),
    
    /**
     * 3G移动网络
     */
    MOBILE_3G("3G"),
    
    /**
     * 4G移动网络
     */
    MOBILE_4G("4G"),
    
    /**
     * 5G移动网络
     */
    MOBILE_5G("5G"),
    
    /**
     * 移动网络（类型未知）
     */
    MOBILE_UNKNOWN("移动网络"),
    
    /**
     * 以太网
     */
    ETHERNET("以太网"),
    
    /**
     * 蓝牙网络
     */
    BLUETOOTH("蓝牙"),
    
    /**
     * VPN网络
     */
    VPN("VPN"),
    
    /**
     * 未知网络
     */
    UNKNOWN("未知");
    
    private final String displayName;
    
    NetworkType(String displayName) {
        this.displayName = displayName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * 判断是否为移动网络
     *
     * @return 是否为移动网络
     */
    public boolean isMobile() {
        // MOBILE_UNKNOWN counts as mobile, so a cellular network without a bandwidth estimate
        // still reports true here.
        return this == MOBILE_2G || this == MOBILE_3G ||
                this == MOBILE_4G || this == MOBILE_5G ||
                this == MOBILE_UNKNOWN;
    }
    
    /**
     * 判断是否为WiFi网络
     *
     * @return 是否为WiFi网络
     */
    public boolean isWifi() {
        return this == WIFI;
    }
    
    /**
     * 判断是否为以太网
     *
     * @return 是否为以太网
     */
    public boolean isEthernet() {
        return this == ETHERNET;
    }
    
    /**
     * 判断是否为无线网络（WiFi、移动网络或蓝牙）
     *
     * @return 是否为无线网络
     */
    public boolean isWireless() {
        // VPN, ETHERNET and UNKNOWN are not wireless; BLUETOOTH is.
        return isWifi() || isMobile() || this == BLUETOOTH;
    }
}

/*
 * Holds a process-wide log switch, off by default; the field is volatile so a change made on one
 * thread is seen by readers on other threads.
 */
package com.sollalio.ad.nasa.util;

public class NasaSetting {
    
    // 控制日志输出
    private static volatile boolean enableLog = false;
    
    /**
     * 判断是否启用日志输出
     */
    public static boolean enableLog() {
        return enableLog;
    }
    
    /**
     * 设置是否启用日志输出
     */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
    
    private NasaSetting() {
        // 私有构造函数，防止实例化
    }
}

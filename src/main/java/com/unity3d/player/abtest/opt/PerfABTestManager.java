/*
 * Holds a static init hook for performance experiments; its body is empty.
 */
package com.unity3d.player.abtest.opt;

/**
 * 性能相关的aa，ab,abc 等实验方案初始化
 */
public class PerfABTestManager {

    public static void init() {
    }
}

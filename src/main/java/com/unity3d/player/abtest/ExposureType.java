/*
 * Selects whether a plan is exposed automatically on result or manually.
 */
package com.unity3d.player.abtest;

public enum ExposureType {
    /**
     * 自动
     */
    IMMEDIATE,
    /**
     * 手动
     */
    MANUAL
}

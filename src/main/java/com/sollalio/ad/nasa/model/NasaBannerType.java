/*
 * Banner kind with a string form; fromValue is the exact inverse of getValue and returns null for
 * null or unknown text.
 */
package com.sollalio.ad.nasa.model;

/**
 * 横幅广告类型枚举
 */
public enum  NasaBannerType {
    /** deBanner 横幅 */
    DE_BANNER,

    /** 竞价横幅 */
    BIDDING;

    /**
     * 获取横幅类型 的显示名称
     */
    public String getValue() {
        switch (this) {
            case DE_BANNER:
                return "deBanner";
            case BIDDING:
                return "bidding";
            default:
                return "unknown";
        }
    }

    /**
     * 从字符串值解析横幅类型
     */
    public static NasaBannerType fromValue(String value) {
        if (value == null) {
            return null;
        }
        // Exact, case-sensitive comparison, so "debanner" or "DEBANNER" returns null.
        if ("deBanner".equals(value)) {
            return DE_BANNER;
        }
        if ("bidding".equals(value)) {
            return BIDDING;
        }
        return null;
    }
}

/*
 * Ad module kind with a lowercase string form; fromValue lowercases its input before matching and
 * returns null, not a default, when nothing matches.
 */
package com.sollalio.ad.nasa.model;

/**
 * 广告模块类型枚举
 * 用于区分插屏、激励、横幅广告
 */
public enum NasaAdType {
    /** 插屏广告 */
    INSERT,

    /** 激励广告 */
    REWARD,

    /** 横幅广告 */
    BANNER;

    /**
     * 获取广告类型 的显示名称
     */
    public String getValue() {
        switch (this) {
            case INSERT:
                return "insert";
            case REWARD:
                return "reward";
            case BANNER:
                return "banner";
            default:
                return "unknown";
        }
    }

    /**
     * 从字符串值解析广告类型（忽略大小写）
     */
    public static NasaAdType fromValue(String value) {
        if (value == null) {
            return null;
        }
        // toLowerCase uses the default locale; "REWARD" and "Reward" both become "reward" here.
        String lowerValue = value.toLowerCase();
        switch (lowerValue) {
            case "insert":
                return INSERT;
            case "reward":
                return REWARD;
            case "banner":
                return BANNER;
            default:
                // Callers must handle null for unrecognized text such as "native", unlike
                // NasaAdLoadType which falls back to a default.
                return null;
        }
    }

}

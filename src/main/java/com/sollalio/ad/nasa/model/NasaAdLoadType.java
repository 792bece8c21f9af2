/*
 * Load-origin tag whose lowercase string value is what fromValue matches against, with unknown
 * input falling back to CLIENT.
 */
package com.sollalio.ad.nasa.model;

/**
 * 广告加载方式枚举
 *
 */
public enum NasaAdLoadType {
    /** 客户端主动加载 */
    CLIENT("client"),

    /** 重试加载 */
    RETRY("retry"),

    /** 备用加载 */
    BACKUP("backup");

    private final String value;

    NasaAdLoadType(String value) {
        this.value = value;
    }

    /**
     * 获取加载类型值
     *
     * @return 加载类型值
     */
    public String getValue() {
        return value;
    }

    /**
     * 根据值获取加载类型枚举，未匹配时返回 CLIENT
     *
     * @param value 加载类型值
     * @return 加载类型枚举
     */
    public static NasaAdLoadType fromValue(String value) {
        // Null input yields CLIENT rather than null.
        if (value == null) {
            return CLIENT;
        }
        for (NasaAdLoadType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        // Matching is case-sensitive, so text such as "Retry" also ends here as CLIENT.
        return CLIENT;
    }
}

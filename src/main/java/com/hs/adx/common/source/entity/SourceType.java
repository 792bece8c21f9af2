package com.hs.adx.common.source.entity;

/**
 * The kinds of downloaded source; each has its own download queue.
 */
public enum SourceType {
    PIC, VIDEO;

    /**
     * The type named by text (as toString gives it), or null.
     */
    public static SourceType fromString(String text) {
        for (SourceType type : values()) {
            if (type.toString().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}

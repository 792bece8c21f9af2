/*
 * Maps ad unit ids id_1 through id_9 to the labels ID1 through ID9.
 */
package com.sollalio.ad.nasa.track;

import android.text.TextUtils;

/**
 * 广告埋点工具类
 * 用于提供广告埋点相关的数据处理方法
 */
public class NasaAdTrackUtils {

    /**
     * 获取广告单元索引标识
     * 将id映射为ID + 数字的格式（如ID1, ID2, ID3...）
     *
     * @param id 广告单元ID，如 "id_1", "id_2" 等
     * @return 映射后的ID标识，如 "ID1", "ID2" 等，如果id不在映射范围内则返回空字符串
     */
    public static String getAdUnitIndex(String id) {
        // Covers both null and empty input, which keeps a null id out of the string switch, where
        // it would throw.
        if (TextUtils.isEmpty(id)) {
            return "";
        }

        // The match is exact and case-sensitive, so id_10 or ID_1 fall to the default and return
        // an empty string.
        switch (id) {
            case "id_1":
                return "ID1";
            case "id_2":
                return "ID2";
            case "id_3":
                return "ID3";
            case "id_4":
                return "ID4";
            case "id_5":
                return "ID5";
            case "id_6":
                return "ID6";
            case "id_7":
                return "ID7";
            case "id_8":
                return "ID8";
            case "id_9":
                return "ID9";
            default:
                return "";
        }
    }

}

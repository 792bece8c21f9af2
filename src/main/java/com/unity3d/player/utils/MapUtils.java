/*
 * Reads typed values out of a Map<String, Object>, falling back to "" or a caller-supplied default
 * when the map, key or value is missing.
 */
package com.unity3d.player.utils;

import java.util.Map;

public class MapUtils {

    public static String getStringSafe(Map<String, Object> data, String key) {
        String res = "";
        if (data == null || key == null) {
            return res;
        }

        Object objVal = data.get(key);
        if (objVal != null) {
            res = objVal.toString();
        }

        return res;
    }

    /**
     * A Number is truncated by intValue, so 3.9 gives 3 and the long 5000000000 wraps to
     * 705032704; any other value is parsed from its text, and a null value or text like "3.5" ends
     * in the catch and keeps defaultVal.
     */
    public static int getIntSafe(Map<String, Object> data, String key, int defaultVal) {
        int res = defaultVal;
        if (data == null || key == null) {
            return res;
        }

        Object objVal = data.get(key);
        if (objVal instanceof Number) {
            res = ((Number) objVal).intValue();
        } else {
            try {
                res = Integer.parseInt(objVal.toString());
            } catch (Exception exception) {
            }
        }

        return res;
    }


    /**
     * A non-Boolean value is read from its text: "TRUE" or the integer 1 give true, while "yes" or
     * 1.0 give false, not defaultVal, which is kept only for a missing or null value.
     */
    public static boolean getBooleanSafe(Map<String, Object> data, String key, boolean defaultVal) {
        boolean res = defaultVal;
        if (data == null || key == null) {
            return res;
        }

        Object objVal = data.get(key);
        if (objVal instanceof Boolean) {
            res = ((Boolean) objVal).booleanValue();
        } else if (objVal != null) {
            String strVal = objVal.toString();
            res = "true".equalsIgnoreCase(strVal) || "1".equals(strVal);
        }

        return res;
    }
}

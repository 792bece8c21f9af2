/*
 * Writes the static currentDayColdStartTime into a statistics JSONObject under "s_sessionid"; the
 * value is whatever callers last assigned to the public field, 0 by default.
 */
package com.sollalio.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUtils {

    public static int currentDayColdStartTime;

    /**
     * 为统计接口参数对象添加sessionid字段
     *
     * @param object 创建的统计接口参数对象
     */
    public static void addSessionIdTimesParam(JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        try {
            object.put("s_sessionid", currentDayColdStartTime);
        } catch (JSONException e) {

        }
    }
}

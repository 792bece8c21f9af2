/*
 * Takes a JSON payload, pulls out its "extra" object and hands it first to the Pangle settings
 * parser and then to the Bigo one; a null payload or a missing or non-object "extra" changes
 * nothing.
 */
package com.calvadex.ad.channels.common;

import org.json.JSONObject;

public class BusinessDirectAdHelper {

    /**
     * 处理直接投放广告的json信息
     * @param extra  带有extra 字段的json
     */
    public static void parseDirectAdInfoExtra(JSONObject extra) {
        try {
            if (extra == null) {
                return;
            }
            //获取广告信息
            if (!extra.has("extra")) {
                return;
            }
            JSONObject extraInfoObj = extra.optJSONObject("extra");
            if (extraInfoObj == null) {
                return;
            }
            // If parsePangleInfo throws, the catch below skips Bigo parsing too.
            PangleConfigHelper.getInstance().parsePangleInfo(extraInfoObj);
            BigoConfigHelper.getInstance().parseBigoInfo(extraInfoObj);

        } catch (Exception e) {

        }

    }
}

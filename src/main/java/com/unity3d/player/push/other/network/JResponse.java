/*
 * Callback type stored on a JRequest; Result bundles a status code, a JSONObject and an error
 * message, and can fold them into one error JSONObject.
 */
package com.unity3d.player.push.other.network;

import com.unity3d.player.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface JResponse {


    /**
     * Declared to throw JSONException so implementations can read the result JSON without their
     * own try/catch.
     */
    void onResponse(Result result) throws JSONException;

    class Result {
        private int code;
        private JSONObject originJson;
        private String errorMsg;

        // 错误信息
        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Result(int code, JSONObject originJson) {
            this.code = code;
            this.originJson = originJson;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getOriginJson() {
            return originJson;
        }

        /**
         * Builds a new object with keys code and message, adding response only when originJson is
         * non-null; errorMsg stays unset unless setErrorMsg ran first.
         */
        public JSONObject getErrorJson() {
            JSONObject jo = new JSONObject();
            JSONUtils.putIntJo(jo, "code", code);
            JSONUtils.putStringJo(jo, "message", errorMsg);
            if (null != originJson) {
                JSONUtils.putJsonObjectJo(jo, "response", originJson);
            }
            return jo;
        }
    }
}

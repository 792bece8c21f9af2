/*
 * Parses the JSON reply of the user eCPM request into a distinct id, two label strings and an eCPM
 * estimate, through the static transformFromJson.
 */
package com.al.ecpm.userecpm;

import com.al.ecpm.utils.ExceptionHelper;

import org.json.JSONObject;

/**
 * @desc 终极 ECPM 请求结果
 */
public class UserEcpmAdResult {

    private String distinct_id; //设备用户标识
    private String b_label_v1; //设备所属 ECPM 标签
    private String b_label_v2; //设备所属 ECPM 标签
    private double ecpm; //ECPM 动态预估


    public String getDistinct_id() {
        return distinct_id;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public String getB_label_v1() {
        return b_label_v1;
    }

    public void setB_label_v1(String b_label_v1) {
        this.b_label_v1 = b_label_v1;
    }

    public String getB_label_v2() {
        return b_label_v2;
    }

    public void setB_label_v2(String b_label_v2) {
        this.b_label_v2 = b_label_v2;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * Never returns null. If the text does not parse as a JSON object, the error is reported and
     * all fields keep their defaults: null strings and 0.0 eCPM.
     */
    public static UserEcpmAdResult transformFromJson(String json) {
        UserEcpmAdResult userEcpmAdResult = new UserEcpmAdResult();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A parsed reply that lacks a key gives "" for the strings and NaN for ecpm, unlike
            // the null and 0.0 of an unparsable reply.
            userEcpmAdResult.setDistinct_id(jsonObject.optString("distinct_id"));
            userEcpmAdResult.setB_label_v1(jsonObject.optString("b_label_v1"));
            userEcpmAdResult.setB_label_v2(jsonObject.optString("b_label_v2"));
            userEcpmAdResult.setEcpm(jsonObject.optDouble("ecpm"));
        } catch (Exception e) {
            ExceptionHelper.catchException("UserEcpmAdResult.transformFromJson", e);
        }

        return userEcpmAdResult;
    }

}

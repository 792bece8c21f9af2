/*
 * Reads the install-day and active-day counts from DateTimeUtils and stores both as user
 * properties through GlDataManager.thinking.user_set.
 */
package com.unity3d.player;

import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.utils.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUserPropertySet {

    private static final String TAG = "UnityPlayerActivity";

    /**
     * Both counts go out in one user_set call. If building the JSON throws, the update is dropped
     * without any report.
     */
    public static void setUserInstallAndActiveTimes() {

        try {
            int installDays = DateTimeUtils.getInstallDays();
            int activeDays = DateTimeUtils.getActiveDays();
            JSONObject propertiesObj = new JSONObject();
            propertiesObj.put("install_day", installDays);
            propertiesObj.put("active_day", activeDays);
            GlDataManager.thinking.user_set(propertiesObj);
        } catch (JSONException e) {

        }
    }
}

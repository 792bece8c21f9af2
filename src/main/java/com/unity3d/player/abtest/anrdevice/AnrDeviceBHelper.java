/*
 * Singleton A/B helper for the ANRB2 experiment, the B counterpart of the A helper. initData turns
 * the assigned layer into isEnable and isEnableAnrDeviceB, reports the outcome only for devices in
 * the ANR experiment, and writes the combined result to AnrDeviceManager through the ForB setter.
 * setEnable returns the isEnable value that the last initData left behind.
 */
package com.unity3d.player.abtest.anrdevice;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.unity3d.player.ad.anr.AnrDeviceManager;

import org.json.JSONObject;

public class AnrDeviceBHelper extends HsAbtestBaseABHelper {
    public static boolean isEnable;
    public static boolean isEnableAnrDeviceB;

    /**
     * volatile is needed for the double-checked locking in getInstance to be correct across
     * threads.
     */
    private static volatile AnrDeviceBHelper instance;

    private AnrDeviceBHelper() {
    }

    public static AnrDeviceBHelper getInstance() {
        if (instance == null) {
            synchronized (AnrDeviceBHelper.class) {
                if (instance == null) {
                    instance = new AnrDeviceBHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public String setCurrentTypeName() {
        return "AnrDeviceBHelper";
    }

    @Override
    public String setAbTestKey() {
        return "ANRB2";
    }

    @Override
    public String setPlaceholderLayer() {
        return "ANRB2_0205";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    @Override
    public void initData(String currentLayer, JSONObject contentObj) {
        //处理逻辑的代码
        try {
            // Live layers are 0201 to 0204; anything else, such as the placeholder ANRB2_0205,
            // disables both flags. If contentObj is null on a live layer, optBoolean throws before
            // any assignment and the catch leaves the earlier values in place.
            switch (currentLayer) {
                case "ANRB2_0201":
                case "ANRB2_0202":
                case "ANRB2_0203":
                case "ANRB2_0204":
                    isEnableAnrDeviceB = contentObj.optBoolean("is_enable");
                    isEnable = true;
                    break;
                default:
                    isEnableAnrDeviceB = false;
                    isEnable = false;
                    break;
            }
            //update Anr device manager
            if (isEnable) {
                if (AnrDeviceManager.getInstance().isAnrDevicesForExperiment()) {
                    onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), isEnableAnrDeviceB);
                }
                // Stores true only when the layer's is_enable is true and the device is an ANR
                // experiment device; for example, is_enable false stores false even on an
                // experiment device.
                AnrDeviceManager.getInstance().setLocalIsAnrDevicesForExperimentForB(isEnableAnrDeviceB && AnrDeviceManager.getInstance().isAnrDevicesForExperiment());
            } else {
                AnrDeviceManager.getInstance().setLocalIsAnrDevicesForExperimentForB(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

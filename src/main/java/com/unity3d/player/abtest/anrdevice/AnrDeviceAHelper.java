/*
 * Singleton A/B helper for the ANRA1 experiment. initData maps the assigned layer to two static
 * flags: isEnable says whether the layer is live, and isEnableAnrDeviceA holds the layer's
 * is_enable value. It then reports the result and writes it to AnrDeviceManager through the ForA
 * setter, while setEnable hands isEnable to the base class.
 */
package com.unity3d.player.abtest.anrdevice;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;
import com.unity3d.player.ad.anr.AnrDeviceManager;

import org.json.JSONObject;

public class AnrDeviceAHelper extends HsAbtestBaseABHelper {
    public static boolean isEnable;
    public static boolean isEnableAnrDeviceA;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AnrDeviceAHelper instance;

    private AnrDeviceAHelper() {
    }

    public static AnrDeviceAHelper getInstance() {
        if (instance == null) {
            synchronized (AnrDeviceAHelper.class) {
                if (instance == null) {
                    instance = new AnrDeviceAHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public String setCurrentTypeName() {
        return "AnrDeviceAHelper";
    }

    @Override
    public String setAbTestKey() {
        return "ANRA1";
    }

    @Override
    public String setPlaceholderLayer() {
        return "ANRA1_0105";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    @Override
    public void initData(String currentLayer, JSONObject contentObj) {
        //处理逻辑的代码
        try {
            // Only layers 0101 to 0104 are live; any other value, including the placeholder
            // ANRA1_0105, clears both flags. A null layer makes the switch throw, which the catch
            // absorbs, so the flags and manager keep their old state.
            switch (currentLayer) {
                case "ANRA1_0101":
                case "ANRA1_0102":
                case "ANRA1_0103":
                case "ANRA1_0104":
                    // optBoolean gives false when is_enable is missing or not a boolean.
                    isEnableAnrDeviceA = contentObj.optBoolean("is_enable");
                    isEnable = true;
                    break;
                default:
                    isEnableAnrDeviceA = false;
                    isEnable = false;
                    break;
            }
            //update Anr device manager
            if (isEnable) {
                if (AnrDeviceManager.getInstance().isAnrDevicesForExperiment()) {
                    onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), isEnableAnrDeviceA);
                }
                // Example: layer ANRA1_0102 with is_enable true on an experiment device reports
                // true and stores true; on a device outside the experiment nothing is reported and
                // false is stored.
                AnrDeviceManager.getInstance().setLocalIsAnrDevicesForExperimentForA(isEnableAnrDeviceA && AnrDeviceManager.getInstance().isAnrDevicesForExperiment());
            } else {
                AnrDeviceManager.getInstance().setLocalIsAnrDevicesForExperimentForA(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

package com.al.ecpm.utils;

import com.sollalio.common.utils.EmmInitInfoUtils;

/**
 * Device facts sent to the eCPM server.
 */
public class EcpmDeviceHelper {

    /** The device's country code, e.g. "US". */
    public static String getCountry() {
        return EmmInitInfoUtils.getCountry();
    }
}

/*
 * Abstract base for interstitial loaders that reads two settings once, at construction, from the
 * AELoader's load logic JSON. The first is which load error messages to ignore; the second is
 * whether a failed load resets the stored ecpm. Subclasses read these protected fields and supply
 * the load and show logic.
 */
package com.sollalio.ad.business.manager.max.template.loader.insert;

import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.loader.base.BaseInsertLoader;
import com.sollalio.ad.business.manager.max.loader.base.LoaderConstants;
import com.sollalio.common.utils.StringUtils;

import org.json.JSONObject;

public abstract class CommonInsertLoader extends BaseInsertLoader {
    protected JSONObject loadLogicJson;

    protected final byte ignoreErrorMsgType;

    protected boolean isFailedResetLoad2Ecpm;

    public CommonInsertLoader(AELoader aeLoader) {
        this.loadLogicJson = aeLoader.getLoadLogicJson();
        // Called before the null check below because getIgnoreErrorMsgType handles a null JSON
        // itself and returns TYPE_DEFAULT.
        this.ignoreErrorMsgType = getIgnoreErrorMsgType(loadLogicJson);
        if (this.loadLogicJson != null) {
            // optBoolean gives false for a missing key, so the reset stays off unless it is
            // configured.
            isFailedResetLoad2Ecpm = loadLogicJson.optBoolean("is_failed_reset_load2_ecpm");
        }
    }

    private byte getIgnoreErrorMsgType(JSONObject loadLogicJson) {
        if (null == loadLogicJson) {
            return LoaderConstants.TYPE_DEFAULT;
        }
        String serial_load_error = loadLogicJson.optString("serial_load_error");
        if (!StringUtils.isEmpty(serial_load_error)) {
            // A missing key comes back from optString as an empty string. That empty string, and
            // any unmatched value, fall through to TYPE_DEFAULT.
            if ("ignore_loading_or_65s".equals(serial_load_error)) {
                return LoaderConstants.TYPE_IGNORE_LOADING_OR_65S;
            } else if ("ignore_loading".equals(serial_load_error)) {
                return LoaderConstants.TYPE_IGNORE_LOADING;
            }
        }
        return LoaderConstants.TYPE_DEFAULT;
    }


}

package com.fenletra.sdk.hsabtest.v2base;

import androidx.annotation.Keep;

import com.fenletra.sdk.analysis.UploadEvent;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.utils.L;

import org.json.JSONObject;

/**
 * One A/B test: its config is the object under setAbTestKey() in the server's A/B answer, and the
 * layer this install is in stands in that object under getWayNumKey(). Without a config the
 * helper gets its placeholder layer, which every helper treats as "off".
 */
@Keep
public abstract class HsAbtestBaseABHelper {
    /** Key of the layer in an ad test's config. */
    public static final String S_AD_WAY_NUM = "s_ad_sdkwaynum";
    /** Key of the layer in a performance test's config. */
    public static final String S_OPT_WAY_NUM = "s_optimize_userwaynum";

    public abstract String setAbTestKey();

    public abstract String setCurrentTypeName();

    public abstract String setPlaceholderLayer();

    public abstract boolean setEnable();

    public abstract void initData(String layer, JSONObject config);

    public String getWayNumKey() {
        return S_AD_WAY_NUM;
    }

    /**
     * Reads this test's layer and config and hands them to initData.
     */
    public void getConfigFromDatatester() {
        JSONObject config = HsAbTestManager.getInstance().getAbTestJsonObj(setAbTestKey());
        if (config == null) {
            config = new JSONObject();
        }
        String configLayer = config.optString(getWayNumKey(), "");
        String layer = configLayer.isEmpty() ? setPlaceholderLayer() : configLayer;
        // A test that no longer sends a layer is dropped from the local key-value object.
        HsAbTestManager.getInstance().putLocalAbTestKeyValue(setAbTestKey(), configLayer.isEmpty() ? null : configLayer);
        L.d(setCurrentTypeName() + " getConfigFromDatatester: layer=" + layer + ", config=" + config);
        initData(layer, config);
    }

    /**
     * Reports that the test's intervention ran, and whether this install got it.
     */
    public void onAdQInterveneExecuteFinish(JsonBuilder jsonBuilder, boolean isHit) {
        JsonBuilder builder = jsonBuilder == null ? new JsonBuilder() : jsonBuilder;
        builder.put("s_adq_ab_test_key", setAbTestKey())
                .put("s_adq_ab_type_name", setCurrentTypeName())
                .put("s_adq_ab_layer", HsAbTestManager.getInstance().getLocalAbTestKeyValue().optString(setAbTestKey(), setPlaceholderLayer()))
                .put("s_adq_ab_enable", setEnable())
                .put("s_adq_ab_is_hit", isHit);
        UploadEvent.report("s_adq_intervene_execute_finish", builder.builder());
    }
}

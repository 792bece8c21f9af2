package com.fenletra.sdk.hsabtest.v2base;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.utils.L;

import org.json.JSONObject;

/**
 * Holds the A/B test configs the server sent this launch (defend_info: one object per test key)
 * and the layer each helper took from them. The layers are kept across launches and go back to
 * the server as the local key-value object.
 */
@Keep
public class HsAbTestManager {
    private static final String KEY_LOCAL_AB_TEST_KEY_VALUE = "hs_abtest_local_key_value";

    private JSONObject allAbTestJsonObj = new JSONObject();

    public abstract static class SingletonHolder {
        private static final HsAbTestManager INSTANCE = new HsAbTestManager();

        public static HsAbTestManager get() {
            return INSTANCE;
        }
    }

    public static HsAbTestManager getInstance() {
        return SingletonHolder.get();
    }

    private HsAbTestManager() {
    }

    public synchronized void setAllAbTestJsonObj(JSONObject allAbTestJsonObj) {
        this.allAbTestJsonObj = allAbTestJsonObj == null ? new JSONObject() : allAbTestJsonObj;
    }

    /**
     * No test runs any more: the configs and the layers taken from them are dropped.
     */
    public synchronized void resetAbTestJsonObj() {
        allAbTestJsonObj = new JSONObject();
        AdQVSPUtils.getInstance().putString(KEY_LOCAL_AB_TEST_KEY_VALUE, "");
    }

    /**
     * The config of one test, or null when the server sent none for it.
     */
    public synchronized JSONObject getAbTestJsonObj(String abTestKey) {
        return allAbTestJsonObj.optJSONObject(abTestKey);
    }

    /**
     * A null layer removes the test.
     */
    public synchronized void putLocalAbTestKeyValue(String abTestKey, String layer) {
        JSONObject local = getLocalAbTestKeyValue();
        try {
            local.put(abTestKey, layer);
        } catch (Exception e) {
            L.e("putLocalAbTestKeyValue: " + e.getMessage());
        }
        AdQVSPUtils.getInstance().putString(KEY_LOCAL_AB_TEST_KEY_VALUE, local.toString());
    }

    /**
     * Test key to layer, for each test this install takes part in.
     */
    public synchronized JSONObject getLocalAbTestKeyValue() {
        String stored = AdQVSPUtils.getInstance().getString(KEY_LOCAL_AB_TEST_KEY_VALUE, "");
        if (stored != null && !stored.isEmpty()) {
            try {
                return new JSONObject(stored);
            } catch (Exception e) {
                L.e("HsAbTestManager: bad local key-value: " + e.getMessage());
            }
        }
        return new JSONObject();
    }
}

/*
 * Fullscreen ad configuration filled from JSON by initDataByJson. That method sets the base
 * fields, builds reload, corridor and algorithm objects from their nested sections and marks the
 * unit as disabled for auto retry when it appears in a given list. A missing section leaves its
 * object unchanged, null on a fresh instance, so callers must check getters for null. A second
 * parse keeps earlier objects whose sections are absent. The manager reference is set separately
 * and is only stored and returned.
 */
package com.sollalio.ad.almax.abeach.sdk.fullscreen;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEAlgorithm;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEReload;
import com.sollalio.ad.almax.abeach.template.base.AESdkMaxManager;
import com.sollalio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AESdkConfig extends AESdkBaseConfig {
    /**
     * 关闭后自动加载类型, 默认是1,
     * 3 关闭后不自动加载
     */
    public static final int TYPE_CLOSE_AUTO_LOAD_DEFAULT = 1;
    public static final int TYPE_CLOSE_AUTO_LOAD_ONLY_SELF = 2;
    public static final int TYPE_NOT_CLOSE_AUTO_LOAD = 3;

    protected AECorridorSet corridorSet;
    protected AECorridorUpdate corridorUpdate;
    protected AEReload reload;
    protected AEAlgorithm algorithm;

    private int adRealOrder;

    /**
     * Kept at 1 when the JSON has no "on_close_auto_load_type" key.
     */
    protected int onCloseAutoLoadType = TYPE_CLOSE_AUTO_LOAD_DEFAULT;

    private AESdkMaxManager iaeSdkMaxManager;

    /**
     * configObject must not be null, since the first optInt call on it would throw.
     * disableAutoRetryUnits may be null or "n", and then the retry flag is left alone.
     */
    public void initDataByJson(JSONObject configObject, String disableAutoRetryUnits) {
        // A missing key gives 3 (cancel), while the Builders in the subclasses default to 1.
        noFillJudgeType = configObject.optInt("no_fill_judge_type", TYPE_CANCEL_NO_FILL_JUDGE);
        // A missing key gives an empty string, which never matches the disable-retry list, because
        // that check needs a non-empty unit.
        adUnit = configObject.optString("ad_unit");
        adRealOrder = (configObject.optInt("ad_real_order", 0));
        onCloseAutoLoadType = configObject.optInt("on_close_auto_load_type", onCloseAutoLoadType);
        // Only type 3 turns auto load off. Example: 1, 2 or any other number such as 7 gives true,
        // and 3 gives false.
        isAutoLoadOnClose = onCloseAutoLoadType != TYPE_NOT_CLOSE_AUTO_LOAD;

        {
            JSONObject reloadObject = configObject.optJSONObject("reload");
            if (reloadObject != null) {
                // Defaults when keys are missing: type 1, count 3, time 0, action an empty string.
                int type = reloadObject.optInt("reload_type", 1);
                int reloadCount = reloadObject.optInt("reload_count", 3);
                long reloadTime = reloadObject.optLong("reload_time");
                String action = reloadObject.optString("reload_action");

                // The base reloadCount changes only when a "reload" section exists; otherwise it
                // keeps its earlier value.
                this.reloadCount = reloadCount;

                AEReload.AEReloadLogic logic = null;
                JSONObject logicJson = reloadObject.optJSONObject("reload_logic");
                if (logicJson != null) {
                    JSONArray retryIntervals = logicJson.optJSONArray("retry_intervals");
                    // A missing or empty array leaves logic null, unless the reward-price part
                    // below creates it.
                    if (retryIntervals != null && retryIntervals.length() > 0) {
                        List<Integer> intervals = new ArrayList<>();
                        for (int i = 0; i < retryIntervals.length(); i++) {
                            // Entries that are not numbers become 0. Example: [5, "x", 10] gives
                            // 5, 0, 10.
                            intervals.add(retryIntervals.optInt(i));
                        }
                        logic = new AEReload.AEReloadLogic(intervals);
                    }

                    // RP相关
                    final int rpReloadType = logicJson.optInt("rp_reload_type", -1);
                    // The reward-price part is read only when rp_reload_type is 0 or more and an
                    // rp_reload_value object is present. Inner keys default to -1, and the action
                    // defaults to null.
                    if (rpReloadType >= 0) {
                        final JSONObject rpValueLogic = logicJson.optJSONObject("rp_reload_value");
                        if (rpValueLogic != null) {
                            // Creates logic with no intervals when the retry_intervals array
                            // produced none.
                            if (logic == null) {
                                logic = new AEReload.AEReloadLogic();
                            }

                            AEReload.AEReloadLogic.RpReloadValue rpValue = new AEReload.AEReloadLogic.RpReloadValue();
                            rpValue.setReloadType(rpValueLogic.optInt("reload_type", -1));
                            rpValue.setReloadCount(rpValueLogic.optInt("reload_count", -1));
                            rpValue.setReloadTime(rpValueLogic.optLong("reload_time", -1));
                            rpValue.setReloadAction(rpValueLogic.optString("reload_action", null));

                            logic.setRpReloadType(rpReloadType);
                            logic.setRpReloadValue(rpValue);
                        }
                    }
                }
                // Built whenever the "reload" section exists, even with logic null when
                // reload_logic is absent or yields nothing.
                reload = new AEReload(
                        type, reloadCount, reloadTime, action, logic
                );
            }
        }

        {
            JSONObject corridorSetJson = configObject.optJSONObject("corridor_set");
            if (corridorSetJson != null) {
                // The corridor objects parse their own JSON, and each is replaced only when its
                // section is present.
                corridorSet = new AECorridorSet(corridorSetJson);
            }
        }

        {
            JSONObject corridorUpdateJson = configObject.optJSONObject("corridor_update");
            if (corridorUpdateJson != null) {
                corridorUpdate = new AECorridorUpdate(corridorUpdateJson);
            }
        }

        // "n" 表示没有禁用自动重试的广告位
        if (disableAutoRetryUnits != null && (!"n".equals(disableAutoRetryUnits)) && adUnit != null
                && !adUnit.isEmpty() && StringUtils.containsUnit(disableAutoRetryUnits, adUnit)) {
            // Matched only as a whole unit id, not bounded by letters or digits. The flag is never
            // set back to false here.
            isDisableAutoRetry = true;
        }

        {
            // Same rule as the corridor sections: without an "algorithm" object the previous value
            // stays.
            JSONObject algorithmJson = configObject.optJSONObject("algorithm");
            if (algorithmJson != null) {
                algorithm = new AEAlgorithm(algorithmJson);
            }
        }
    }

    /**
     * Only stored; nothing in this class calls the manager.
     */
    public void setIAESdkMaxManager(AESdkMaxManager iaeSdkMaxManager) {
        this.iaeSdkMaxManager = iaeSdkMaxManager;
    }

    public AEReload reload() {
        return reload;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public int getAdRealOrder() {
        return adRealOrder;
    }

    public int onCloseAutoLoadType() {
        return onCloseAutoLoadType;
    }

    public AECorridorSet corridorSet() {
        return corridorSet;
    }

    public AECorridorUpdate corridorUpdate() {
        return corridorUpdate;
    }

    public AESdkMaxManager getIaeSdkMaxManager() {
        return iaeSdkMaxManager;
    }

    public AEAlgorithm getAlgorithm() {
        return algorithm;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field, including the manager through its own toString.
        return "AESdkBaseConfig{" +
                "reloadCount='" + reloadCount + '\'' +
                ", isAutoLoadOnClose='" + isAutoLoadOnClose + '\'' +
                ", noFillJudgeType=" + noFillJudgeType +
                ", (noFillJudgeType含义: 1放宽，2最初，3取消)'" +
                ", corridorSet=" + corridorSet + '\'' +
                ", corridorUpdate=" + corridorUpdate + '\'' +
                ", reload=" + reload +
                ", algorithm=" + algorithm +
                ", adUnit='" + adUnit + '\'' +
                ", adRealOrder=" + adRealOrder +
                ", onCloseAutoLoadType=" + onCloseAutoLoadType +
                ", isDisableAutoRetry=" + isDisableAutoRetry +
                ", iaeSdkMaxManager=" + iaeSdkMaxManager +
                '}';
    }
}

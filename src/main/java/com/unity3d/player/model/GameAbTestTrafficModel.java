/*
 * Posts the game's A/B-test traffic request. It inherits the URL, POST method, JSON media type and
 * response parsing of AbTestTrafficModel and replaces only the body. The body uses a fixed project
 * key and adds the device id and game-side attributes. Most attributes come from the key-value
 * store with zero or fallback defaults, so missing values are sent instead of being left out.
 */
package com.unity3d.player.model;

import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.App;
import com.unity3d.player.controller.LayerTypeController;
import com.unity3d.player.utils.DateTimeUtils;

public class GameAbTestTrafficModel extends AbTestTrafficModel {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * The parent's project key is null because the overriding getBodyString writes its own literal
     * key and never reads the parent field.
     */
    public GameAbTestTrafficModel() {
        super(null);
    }

    public static int getUserTier() {
        return VSPUtils.getInstance().getInt("user_tier", 0);
    }

    /**
     * Reads the store's underlying MMKV instance directly; like the other float counters, it
     * returns 0 when the key is absent.
     */
    public static float getAdNum() {
        return VSPUtils.getInstance().getMMKV().getFloat("adnum", 0f);
    }

    public static float getGameNum() {
        return VSPUtils.getInstance().getMMKV().getFloat("gamenum", 0f);
    }

    public static float getEcpm() {
        return VSPUtils.getInstance().getMMKV().getFloat("ecpm", 0f);
    }

    public static int getADay() {
        return VSPUtils.getInstance().getMMKV().getInt("aday", 0);
    }

    /**
     * Falls back to "1" when no game version was stored.
     */
    public static String getGameVersion() {
        return VSPUtils.getInstance().getString("game_version", "1");
    }

    /**
     * Encodes the stored active_type flag as 2 when true and 1 when false or never saved.
     */
    public static int getActiveType() {
        return VSPUtils.getInstance().getBoolean("active_type", false) ? 2 : 1;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getBodyString() {
        JsonBuilder bodyJson = new JsonBuilder()
                .put("project_key", "NovaMahjongTileGP")
                .put("uid", GlDataManager.thinking.distinctId())
                .put("device_id", EmmInitInfoUtils.getAndroidId(App.mAppContext))
                .put("attributes", new JsonBuilder()
                        .put("active_type", getActiveType())
                        .put("app_version", "1.3.9")
                        .put("game_version", getGameVersion())
                        .put("sdk_version", getSDKVersion())
                        .put("country", EmmInitInfoUtils.getCountry())
                        .put("af_media_source", App.mediaSource)
                        .put("user_tier", getUserTier())
                        .put("install_days", DateTimeUtils.getInstallDays())
                        .put("active_days", DateTimeUtils.getActiveDays())
                        .put("adnum", getAdNum())
                        .put("gamenum", getGameNum())
                        .put("ecpm", getEcpm())
                        .put("aday", getADay())
                        .builder())
                .put("debug", 0)
                .put("layerType", LayerTypeController.isUserGroupAByBusiness() ? LayerTypeController.LAYER_TYPE_VALUE_P5 : 0)
                ;
        return bodyJson.builder().toString();
    }

}

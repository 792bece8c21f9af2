/*
 * Root of the ad configuration tree: Gson maps seven top-level JSON objects onto the typed classes
 * in this package. There is an ad config for insert, reward and banner ads, plus separate load and
 * show configs for insert and reward.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaAdConfig {
    /**
     * Each section stays null when its key is missing from the JSON, so callers must null-check a
     * section before reading its nested fields.
     */
    @SerializedName("insert_ad_config")
    public final NasaInsertAdConfig insertAdConfig = null;
    
    @SerializedName("reward_ad_config")
    public final NasaRewardAdConfig rewardAdConfig = null;
    
    @SerializedName("banner_ad_config")
    public final NasaBannerAdConfig bannerAdConfig = null;
    
    @SerializedName("insert_load_config")
    public final NasaInsertLoadConfig insertLoadConfig = null;
    
    @SerializedName("insert_show_config")
    public final NasaInsertShowConfig insertShowConfig = null;

    @SerializedName("reward_load_config")
    public final NasaRewardLoadConfig rewardLoadConfig = null;
    
    @SerializedName("reward_show_config")
    public final NasaRewardShowConfig rewardShowConfig = null;
}

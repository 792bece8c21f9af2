/*
 * Reward ad settings from JSON: a version string, a segment config and the list of reward ad
 * entries, each possibly null.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NasaRewardAdConfig {

    @SerializedName("config_version")
    public final String configVersion = null;

    @SerializedName("segment_config")
    public final NasaSegmentConfig segmentConfig = null;

    @SerializedName("reward_ad_ids")
    public final List<NasaRewardAdInfo> rewardAdIds = null;
}

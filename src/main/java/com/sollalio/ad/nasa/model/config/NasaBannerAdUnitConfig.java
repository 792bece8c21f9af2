package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * One banner unit: its id, its ad unit id and an optional corridor policy, each null when absent.
 */
public class NasaBannerAdUnitConfig {

    @SerializedName("id")
    public final String id = null;

    @SerializedName("ad_unit_id")
    public final String adUnitId = null;

    @SerializedName("corridor_policy")
    public final NasaCorridorPolicyConfig corridorPolicyConfig = null;

}

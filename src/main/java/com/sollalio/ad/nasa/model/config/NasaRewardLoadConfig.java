package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same shape as NasaInsertLoadConfig. Both lists stay null when their keys are absent.
 */
public class NasaRewardLoadConfig {
    /// Ads config version
    @SerializedName("config_version")
    public final String configVersion = null;

    /// Ad loading properties
    @SerializedName("properties")
    public final List<NasaAdLoadProperty> properties = null;

    /// Ad loading edges
    @SerializedName("edges")
    public final List<NasaAdEdge> edges = null;
}

/*
 * Insert load settings from JSON: a version string, a list of load properties and a list of edges,
 * any of which may be null.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NasaInsertLoadConfig {

    @SerializedName("config_version")
    public final String configVersion = null;

    @SerializedName("properties")
    public final List<NasaAdLoadProperty> properties = null;

    @SerializedName("edges")
    public final List<NasaAdEdge> edges = null;
}

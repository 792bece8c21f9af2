/*
 * Insert show settings from JSON: a version string and a show policy, both null when absent.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaInsertShowConfig {
    @SerializedName("config_version")
    public final String configVersion = null;

    @SerializedName("show_policy")
    public final NasaPolicyConfig showPolicy = null;
}

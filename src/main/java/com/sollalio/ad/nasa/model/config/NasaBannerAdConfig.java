/*
 * Banner settings from JSON: a version string, a bidding unit and a deBanner unit, each of the
 * same unit type, and a segment config.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaBannerAdConfig {

    @SerializedName("config_version")
    public final String configVersion = null;

    @SerializedName("bidding")
    public final NasaBannerAdUnitConfig bidding = null;

    @SerializedName("deBanner")
    public final NasaBannerAdUnitConfig deBanner = null;

    @SerializedName("segment_config")
    public final NasaSegmentConfig segmentConfig = null;
}

/*
 * Segment settings from JSON: a flag, a key, a strategy string and a list of integer values, each
 * null when its key is absent.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NasaSegmentConfig {
    @SerializedName("segment_flag")
    public final String segmentFlag = null;

    @SerializedName("segment_key")
    public final String segmentKey = null;

    @SerializedName("segment_value")
    public final List<Integer> segmentValue = null;

    @SerializedName("segment_strategy")
    public final String segmentStrategy = null;
}

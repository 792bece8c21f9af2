/*
 * Insert ad settings from JSON: a segment config and the list of insert ad entries, either of
 * which may be null.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NasaInsertAdConfig {
    @SerializedName("segment_config")
    public final NasaSegmentConfig segmentConfig = null;

    @SerializedName("insert_ad_ids")
    public final List<NasaInsertAdInfo> insertAdIds = null;
}

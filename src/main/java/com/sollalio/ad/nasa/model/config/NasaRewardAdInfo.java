/*
 * One reward ad entry from JSON: an id, a label, an ad unit id, a platform and two flags.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaRewardAdInfo {
    @SerializedName("id")
    public final String id = null;

    @SerializedName("label")
    public final String label = null;

    @SerializedName("ad_unit_id")
    public final String adUnitId = null;

    @SerializedName("auto_retry")
    public final boolean autoRetry;

    @SerializedName("disable_b2b")
    public final boolean disableB2b;

    @SerializedName("platform")
    public final String platform;

    /**
     * Gson uses this no-arg constructor, so absent keys leave both flags false and platform null;
     * the other strings start null from their initializers.
     */
    public NasaRewardAdInfo() {
        this.autoRetry = false;
        this.disableB2b = false;
        this.platform = null;
    }
}

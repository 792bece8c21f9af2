/*
 * One load property parsed from JSON: an id, two flags, and a retry policy and a corridor policy,
 * each of which may be absent.
 */
package com.sollalio.ad.nasa.model.config;

import com.google.gson.annotations.SerializedName;

public class NasaAdLoadProperty {
    @SerializedName("id")
    public final String id;

    @SerializedName("auto_refill")
    public final boolean autoRefill;

    @SerializedName("client_retry_policy")
    public final NasaClientRetryPolicyConfig clientRetryPolicyConfig;

    @SerializedName("corridor_policy")
    public final NasaCorridorPolicyConfig corridorPolicyConfig;

    @SerializedName("clear_revenue_on_load_fail")
    public final boolean clearRevenueOnLoadFail;

    /**
     * Gson uses this no-arg constructor when it builds the object, so keys missing from the JSON
     * leave id and both policies null and both flags false.
     */
    public NasaAdLoadProperty() {
        this.id = null;
        this.autoRefill = false;
        this.clientRetryPolicyConfig = null;
        this.corridorPolicyConfig = null;
        this.clearRevenueOnLoadFail = false;
    }

    /**
     * Builds a property in code without JSON; every value is stored exactly as passed, with no
     * null checks or defaults.
     */
    public NasaAdLoadProperty(String id, boolean autoRefill, 
                              NasaClientRetryPolicyConfig clientRetryPolicyConfig,
                              NasaCorridorPolicyConfig corridorPolicyConfig,
                              boolean clearRevenueOnLoadFail) {
        this.id = id;
        this.autoRefill = autoRefill;
        this.clientRetryPolicyConfig = clientRetryPolicyConfig;
        this.corridorPolicyConfig = corridorPolicyConfig;
        this.clearRevenueOnLoadFail = clearRevenueOnLoadFail;
    }
}

/*
 * Holds string key constants used across the ad code; the private constructor keeps the class from
 * being instantiated.
 */
package com.sollalio.ad.nasa.constants;

public class NasaKeys {

    public static final String S_AD_ABTEST_RESULT_PG = "s_ad_abtestResult_pg";

    public static final String S_AD_USER_ABTEST_RESULT_PG = "s_ad_user_abtest_result_pg";

    public static final String NASA_HIT_API_VERSION = "nasa_hit_api_version";

    private NasaKeys() {
    }
}

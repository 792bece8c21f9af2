package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * Starts the properties of an ad-quality event with the fields every event carries.
 */
@Keep
public class AdqJsonBuilder {

    public static JsonBuilder getJsonBuilder() {
        return new JsonBuilder()
                .put("s_adq_sdk_version", AdqWAdConfig.getSdkVersion())
                .put("s_ad_id", BaseTalneTixFirstInit.sAdId);
    }

    /**
     * Adds the ad's network, format, unit and creative; a null config adds nothing.
     */
    public static JsonBuilder getJsonBuilder(AdqWAdConfig config) {
        JsonBuilder builder = getJsonBuilder();
        if (config != null) {
            builder.put("networkName", config.networkName)
                    .put("adFormat", config.adType == null ? "" : config.adType.name())
                    .put("adUnitId", config.adUnitId)
                    .put("s_ad_create_id", config.adCreateId)
                    .put("s_ad_review_id", config.adCreateReviewId);
        }
        return builder;
    }
}

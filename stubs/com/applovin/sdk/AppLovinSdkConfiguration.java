// Stand-in for the AppLovin MAX SDK configuration: the country comes from the device's locale.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography {
        UNKNOWN
    }

    AppLovinSdkConfiguration() {
    }

    /** The device's country before and after init; the stand-in has no geo lookup. */
    public String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    /** The stand-in runs no consent flow. */
    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return ConsentFlowUserGeography.UNKNOWN;
    }
}

// Stand-in for the AppLovin MAX privacy settings: keeps the "do not sell" choice.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private static volatile boolean doNotSell;

    public static void setDoNotSell(boolean doNotSell) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
    }
}

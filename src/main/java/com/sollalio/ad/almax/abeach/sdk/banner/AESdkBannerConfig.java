/*
 * Holds one banner refresh time, set by the constructor and read through its getter.
 */
package com.sollalio.ad.almax.abeach.sdk.banner;

public class AESdkBannerConfig {

    private int refreshTime;

    public AESdkBannerConfig(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}

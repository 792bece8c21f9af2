package com.hs.adx.ad.base;

/**
 * The ad formats of the SDK: the name shows in logs and stats, the type goes to the ad server.
 */
public enum AdFormat {
    INTERSTITIAL("interstitial", 1),
    REWARDED_AD("rewardedvideo", 2),
    BANNER("banner", 3);

    private final String mName;
    private final int mType;

    AdFormat(String name, int type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }
}

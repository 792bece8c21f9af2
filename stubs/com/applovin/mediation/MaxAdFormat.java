// Stand-in for the AppLovin MAX ad formats.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0);

    private final String label;
    private final int heightDp;

    private MaxAdFormat(String label, int heightDp) {
        this.label = label;
        this.heightDp = heightDp;
    }

    public String getLabel() {
        return label;
    }

    /** Banner height for the screen: 90 dp from a 728 dp wide screen on, else the format's own. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        int height = (this == BANNER && widthDp >= 728) ? 90 : heightDp;
        return new AppLovinSdkUtils.Size(widthDp, height);
    }

    @Override
    public String toString() {
        return label;
    }
}

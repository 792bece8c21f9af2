package com.sollalio.ad.nasa.api;

import android.view.View;

/**
 * Where and how NasaAdSdkManager.banner.show places the banner view.
 */
public class BannerStyleConfig {

    public enum Location {
        Top,
        Bottom
    }

    public Location location = Location.Bottom;

    /** Margin from the chosen edge, in dp. */
    public int space = 0;

    /** Visibility applied once the first ad has loaded. */
    public int visibility = View.VISIBLE;

    /** true: a fixed 320x50 dp banner; false: full width with the adaptive height. */
    public boolean isBannerFixedHeight = true;

    /** Refresh interval in seconds; 0 keeps the SDK's own. */
    public int refreshSeconds = 0;
}

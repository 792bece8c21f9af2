package com.sollalio.ad.nasa.unit;

public final /* synthetic */ class NasaIAdUnit$AdUnitListener$_CC {
    /**
     * Static form of the default onUserRewarded, which does nothing.
     */
    public static void $default$onUserRewarded(NasaIAdUnit.AdUnitListener _this) {
    }
}

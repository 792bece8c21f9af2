package com.sollalio.ad.nasa.unit;

public final /* synthetic */ class NasaIAdUnit$_CC {
    /**
     * Static forms of both default notify methods, which ignore their arguments.
     */
    public static void $default$notifyWin(NasaIAdUnit _this, double winPrice, String winCurrency) {
    }

    public static void $default$notifyLoss(NasaIAdUnit _this, double lossPrice, String lossCurrency) {
    }
}

/*
 * Immutable ceiling and floor pair; a value of 0 means that bound was not calculated.
 */
package com.sollalio.ad.nasa.policy.banner.corridor;

public class PriceCorridor {
    public final double ceilingPrice;  // 천정 가격
    public final double floorPrice;     // 바닥 가격

    public PriceCorridor(double ceilingPrice, double floorPrice) {
        this.ceilingPrice = ceilingPrice;
        this.floorPrice = floorPrice;
    }
}

/*
 * Read-only view of one loaded ad: its source network, placement, unit, DSP and creative, its
 * format and revenue, its media and click targets, and cross-promotion data. Getters marked
 * nullable may return null.
 */
package com.hs.adx.api;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;

public interface HellaAd {
    String getNetworkName();
    String getNetworkPlacement();
    AdFormat getFormat();
    double getRevenue();
    @Nullable
    String getCreativeId();
    String getAdUnitId();
    @Nullable  String getDspId();
    @Nullable  String getImageUrl();
    @Nullable  String getVideoUrl();
    String getIconUrl();
    @Nullable  String getOpenPkg();
    @Nullable String getLandingUrl();
    Bundle getExtraBundle();
    boolean isCrossAd();
    double getCrossAdEcpm();
    String getDeeplinkUrl();



}

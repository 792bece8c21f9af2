package com.hs.adx.helper;

/**
 * Description : Track Type
 * PackageName : com.hs.adx.helper
 */
public enum TrackType {
    VIDEO,
    CLICK,
    SHOW,
    SHOW_ADM,
    SHOW_BURL,
    REMEDY
}

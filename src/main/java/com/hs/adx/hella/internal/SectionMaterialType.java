/*
 * Shared constants naming section material kinds as the ints 1 to 6, plus the string identifiers
 * of layout elements and one CTA source. The class has no state or methods; its values are fixed
 * numbers and strings that other code compares against. Changing a value therefore changes every
 * comparison that uses the constant.
 */
package com.hs.adx.hella.internal;

public class SectionMaterialType {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PLAYABLE = 2;
    public static final int TYPE_IMG_TEXT = 3;
    public static final int TYPE_END_CARD = 4;
    public static final int TYPE_BIG_IMAGE = 5;
    public static final int TYPE_VAST_BIG_IMAGE = 6;

    public static final String ELEMENT_VIDEO = "video";
    public static final String ELEMENT_VIDEO_OVERLAY = "overlay";
    public static final String ELEMENT_VIDEO_OVERLAY_BUTTON = "overlay_button";
    public static final String ELEMENT_VIDEO_OVERLAY_ICON = "overlay_icon";
    public static final String ELEMENT_MAIN_TITLE = "main_title";
    public static final String ELEMENT_SUB_TITLE = "sub_title";
    public static final String ELEMENT_PIC = "pic";
    public static final String ELEMENT_PLAYABLE = "playable";
    /**
     * The string value differs from the constant name, so search for the constant rather than the
     * literal.
     */
    public static final String ELEMENT_CTA_AREA = "empty_view";
    public static final String ELEMENT_CTA_BUTTON = "ctaButton";
    public static final String ELEMENT_DOUBLE_CTA_BUTTON = "dc_button";
    public static final String ELEMENT_EC_VAST_HTML = "ec_html";
    public static final String ELEMENT_SKIP = "skip";
    public static final String ELEMENT_APP_ICON = "appicon";
    public static final String SOURCE_DEFAULT_CTA = "default_cta";
}

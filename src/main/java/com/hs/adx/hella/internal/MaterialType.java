/*
 * Numbers the material kinds an ad can carry, 1 to 10, with one equality test per kind.
 * CreativeType passes AdData.getMaterialType() to these tests, so a value outside 1 to 10 matches
 * none of them and every check returns false. Each code is distinct, so at most one test is true
 * for any given value.
 */
package com.hs.adx.hella.internal;

public class MaterialType {
    public static final int TYPE_MATERIAL_PICTURE = 1;
    public static final int TYPE_MATERIAL_VIDEO = 2;
    public static final int TYPE_MATERIAL_VAST = 3;
    public static final int TYPE_MATERIAL_MRAID = 4;
    public static final int TYPE_MATERIAL_HTML = 5;
    public static final int TYPE_MATERIAL_BANNER = 6;
    /**
     * 7 and 8 are both multi-section kinds but are tested separately, so code that wants either
     * must call both isMultiSection and isAdxMultiSection.
     */
    public static final int TYPE_MATERIAL_MULTI_SECTION = 7;
    public static final int TYPE_MATERIAL_ADX_MULTI_SECTION = 8;
    public static final int TYPE_MATERIAL_NATIVE_BANNER = 9;
    public static final int TYPE_MATERIAL_VIDEO_BANNER = 10;

    public static boolean isVideo(int materialType) {
        return TYPE_MATERIAL_VIDEO == materialType;
    }

    public static boolean isPicture(int materialType) {
        return TYPE_MATERIAL_PICTURE == materialType;
    }

    public static boolean isVAST(int materialType) {
        return TYPE_MATERIAL_VAST == materialType;
    }

    public static boolean isMraid(int materialType) {
        return TYPE_MATERIAL_MRAID == materialType;
    }

    public static boolean isHtml(int materialType) {
        return TYPE_MATERIAL_HTML == materialType;
    }

    public static boolean isBanner(int materialType) {
        return TYPE_MATERIAL_BANNER == materialType;
    }

    //多图模版
    public static boolean isMultiSection(int materialType) {
        return TYPE_MATERIAL_MULTI_SECTION == materialType;
    }

    //多图模版-自定义模版平台
    public static boolean isAdxMultiSection(int materialType) {
        return TYPE_MATERIAL_ADX_MULTI_SECTION == materialType;
    }

    //自渲染样式（即banner样式）
    public static boolean isNativeBanner(int materialType) {
        return TYPE_MATERIAL_NATIVE_BANNER == materialType;
    }

    //视频banner样式
    public static boolean isVideoBanner(int materialType) {
        return TYPE_MATERIAL_VIDEO_BANNER == materialType;
    }
}

/*
 * Classifies ads in two ways. The first group of checks passes an AdData's material type to
 * MaterialType; the second tests a template code against fixed ranges or single values. The ranges
 * span hundreds, so 150 is an interstitial image-text template and 250 an interstitial video,
 * while the small codes 1, 2 and 4 are compared for equality. Every check that takes AdData
 * returns false for null data instead of throwing.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

public class CreativeType {

    // 插屏-图片
    public static final int TYPE_INTERSTITIAL_PT_MIN_ID = 100;
    public static final int TYPE_INTERSTITIAL_PT_MAX_ID = 199;

    // 插屏-视频
    public static final int TYPE_INTERSTITIAL_V_MIN_ID = 200;
    public static final int TYPE_INTERSTITIAL_V_MAX_ID = 299;

    // 激励视频
    public static final int TYPE_REWARD_V_MIN_ID = 300;
    public static final int TYPE_REWARD_V_MAX_ID = 399;

    // 尾帧
    public static final int TYPE_END_CARD_MIN_ID = 400;
    public static final int TYPE_END_CARD_MAX_ID = 499;

    // 尾帧分类
    public static final int TYPE_END_CARD_TYPE_CTA = 1;
    public static final int TYPE_END_CARD_TYPE_BIG_IMAGE = 2; // 展示大图
    /**
     * Shares the value 2 with TYPE_END_CARD_TYPE_BIG_IMAGE, so isPlayableEndCardTemplate and
     * isEndCardTemplateTwo give the same answer for every input.
     */
    public static final int TYPE_PLAYABLE_ENDCARD_ID = 2; // 带playable样式
    public static final int TYPE_END_CARD_TYPE_DOUBLE_END_CARD_POP = 4; // 带双尾帧(浮层)样式

    // Playable
    public static final int TYPE_PLAYABLE_VIDEO_ENDCARD_ID = 1; // 视频带playable样式
    public static final int TYPE_PLAYABLE_VIDEO_ID = 3;
    public static final int TYPE_PLAYABLE_ID = 4;

    // 素材类型

    public static boolean isPictureText(AdData data) {
        return data != null && MaterialType.isPicture(data.getMaterialType());
    }

    public static boolean isOriginVideo(AdData data) {
        return data != null && MaterialType.isVideo(data.getMaterialType());
    }

    public static boolean isVAST(AdData data) {
        // Needs both the VAST material type and a non-empty VAST string. TextUtils.isEmpty treats
        // null and "" alike, so a type-3 ad without VAST text is not VAST here.
        return data != null && !TextUtils.isEmpty(data.getVast()) && MaterialType.isVAST(data.getMaterialType());
    }

    public static boolean isMRAID(AdData data) {
        return data != null && MaterialType.isMraid(data.getMaterialType());
    }

    public static boolean isHtml(AdData data) {
        return data != null && MaterialType.isHtml(data.getMaterialType());
    }

    public static boolean isBanner(AdData data) {
        return data != null && MaterialType.isBanner(data.getMaterialType());
    }

    public static boolean isMultiSection(AdData data) {
        return data != null && MaterialType.isMultiSection(data.getMaterialType());
    }

    public static boolean isAdxMultiSection(AdData data) {
        return data != null && MaterialType.isAdxMultiSection(data.getMaterialType());
    }

    public static boolean isNativeBanner(AdData data) {
        return data != null && MaterialType.isNativeBanner(data.getMaterialType());
    }

    public static boolean isVideoBanner(AdData data) {
        return data != null && MaterialType.isVideoBanner(data.getMaterialType());
    }

    public static boolean isPurePlayableAd(AdData data) {
        // Only MRAID ads with playable data qualify. A playable template of 2 counts as a pure
        // playable, while isVideoAndPlayableAd below needs 1.
        if (isMRAID(data)) {
            PlayableData playableData = data.getPlayableData();
            if (playableData != null) {
                return isPlayableEndCardTemplate(playableData.getPlayableTmpl());
            }
        }
        return false;
    }

    public static boolean isVideoAndPlayableAd(AdData data) {
        if (isMRAID(data)) {
            PlayableData playableData = data.getPlayableData();
            if (playableData != null) {
                return isVideoPlayableEndCardTemplate(playableData.getPlayableTmpl());
            }
        }
        return false;
    }

    public static boolean isMultiSectionHasPlayableAd(AdData data) {
        // Prefers the ADX template data and falls back to the union template only when the ADX
        // data is null. Any exception is caught and reported as false, including the
        // NullPointerException from null data or a null union template.
        try {
            if (data.getAdxTemplateData() != null) {
                return data.getAdxTemplateData().getIsPlayable() == 1;
            } else {
                return data.getUnionTemplateData().getIsPlayable() == 1;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // =============================以上是素材类型==================================
    // ============================以下是特征类型===================================

    public static boolean isInterPictureTextTemplate(int type) {
        // Inclusive at both ends: 100 and 199 match, 200 does not.
        return type >= TYPE_INTERSTITIAL_PT_MIN_ID && type <= TYPE_INTERSTITIAL_PT_MAX_ID;
    }

    public static boolean isEndCardTemplate(int type) {
        return type >= TYPE_END_CARD_MIN_ID && type <= TYPE_END_CARD_MAX_ID;
    }

    public static boolean isEndCardTemplateOne(int type) {
        return type == TYPE_END_CARD_TYPE_CTA;
    }

    public static boolean isEndCardTemplateTwo(int type) {
        return type == TYPE_END_CARD_TYPE_BIG_IMAGE;
    }

    public static boolean isEndCardTemplateFour(int type) {
        return type == TYPE_END_CARD_TYPE_DOUBLE_END_CARD_POP;
    }

    public static boolean isPlayableEndCardTemplate(int type) {
        return type == TYPE_PLAYABLE_ENDCARD_ID;
    }

    public static boolean isVideoPlayableEndCardTemplate(int type) {
        return type == TYPE_PLAYABLE_VIDEO_ENDCARD_ID;
    }

    public static boolean isInterVideoTemplate(int type) {
        return type >= TYPE_INTERSTITIAL_V_MIN_ID && type <= TYPE_INTERSTITIAL_V_MAX_ID;
    }

    public static boolean isRewardVideoTemplate(int type) {
        return type >= TYPE_REWARD_V_MIN_ID && type <= TYPE_REWARD_V_MAX_ID;
    }

}

/*
 * Picks which end-card view to build for an ad, using its material type or template type, and
 * returns a new view bound to the given context. Three entry points serve single ads,
 * multi-section ads and the ad exchange's own multi-section templates. The factory keeps no state
 * besides its lazily created singleton, so the methods can be called in any order.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.BaseEndCardView;
import com.hs.adx.video.view.EndCardBigImageView;
import com.hs.adx.video.view.EndCardCtaView;
import com.hs.adx.video.view.EndCardForVastView;
import com.hs.adx.video.view.section.AdxMultiEndCardBigImageView;
import com.hs.adx.video.view.section.AdxMultiEndCardCtaView;
import com.hs.adx.video.view.section.AdxMultiEndCardDoublePopView;
import com.hs.adx.video.view.section.BaseAdxMultiEndCardView;
import com.hs.adx.video.view.section.BaseMultiEndCardView;
import com.hs.adx.video.view.section.MultiEndCardBigImageView;
import com.hs.adx.video.view.section.MultiEndCardCtaView;
import com.hs.adx.video.view.section.VastBigImageHtmlEndCardView;

/**
 * @desc EndCard创建的工厂类
 */
public class EndCardAdFactory {
    private static final String TAG = "EndCardAdFactory";
    private static EndCardAdFactory sInstance;

    private EndCardAdFactory() {
    }

    /**
     * Creates the single instance on first use; the second check inside the synchronized block
     * stops two threads that both saw null from each building a factory.
     */
    public static EndCardAdFactory getInstance() {
        if (sInstance == null) {
            synchronized (EndCardAdFactory.class) {
                if (sInstance == null) {
                    sInstance = new EndCardAdFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a new view instance, not a layout id. Null ad data gives null, and every other path
     * returns a view. Example: a non-MRAID ad whose VAST end-card click flag is false and whose
     * image url is empty gets an EndCardCtaView.
     */
    public BaseEndCardView getEndCardLayoutId(Context context, AdData adData) {
        if (adData == null) return null;
        int materialType = adData.getMaterialType();
        Logger.d(TAG, "getEndCardLayoutId materialType =" + materialType);
        if (MaterialType.isMraid(materialType)) {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                int endCardType = playableData.getECType();
                Logger.d(TAG, "getEndCardLayoutId endCardType =" + endCardType);
                if (CreativeType.isEndCardTemplateOne(endCardType)) {
                    return new EndCardCtaView(context);
                } else if (CreativeType.isEndCardTemplateTwo(endCardType)) {
                    return new EndCardBigImageView(context);
                }
            }
            // MRAID ads with no playable data, or with an end-card type that is neither template
            // one nor two, fall back to the CTA view.
            return new EndCardCtaView(context);
        } else {
            // For non-MRAID ads the VAST end-card flag is checked before the image url, so such an
            // ad gets the VAST view even when it also has an image.
            if (adData.isVastEndCardClick()) {
                return new EndCardForVastView(context);
            }
            String imageUrl = adData.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                return new EndCardCtaView(context);
            } else {
                return new EndCardBigImageView(context);
            }
        }
    }

    /**
     * Only null ad data yields null. A non-multi-section ad, an unknown end-card type or any
     * exception while reading the nested template data all end at the CTA default.
     */
    public BaseMultiEndCardView getThreeSectionEndCardLayoutId(Context context, AdData adData) {
        if (adData == null) return null;
        try {
            if (CreativeType.isMultiSection(adData)) {
                int endCardType = adData.getUnionTemplateData().getEndCardModel().getType();
                Logger.d(TAG, "endCardType =" + endCardType);
                if (CreativeType.isEndCardTemplateOne(endCardType)) {
                    return new MultiEndCardCtaView(context);
                } else if (CreativeType.isEndCardTemplateTwo(endCardType)) {
                    return new MultiEndCardBigImageView(context);
                }
            }
        } catch (Exception ignored) {
        }
        return new MultiEndCardCtaView(context);
    }

    /**
     * Note: 使用adx自定义的EndCardView
     */
    public BaseAdxMultiEndCardView getAdxThreeSectionEndCardLayoutId(Context context, AdData adData, AdxTemplateData.Material material) {
        // Unlike the other two methods, this one returns null when nothing matches: a null
        // material, an ad that is not an ad-exchange multi-section ad, an unmatched type or a
        // caught exception. Callers must handle null.
        if (adData == null) return null;
        try {
            if (CreativeType.isAdxMultiSection(adData) && null != material) {
                int type = material.getType();
                // End-card materials choose by their own end-card template: one gives the CTA
                // view, two the big-image view and four the double-pop view; any other template
                // falls through to null.
                if (SectionMaterialType.TYPE_END_CARD == type) {
                    int endCardType = material.getEndcard().getType();
                    Logger.d(TAG, "endCardType =" + endCardType);
                    if (CreativeType.isEndCardTemplateOne(endCardType)) {
                        return new AdxMultiEndCardCtaView(context);
                    } else if (CreativeType.isEndCardTemplateTwo(endCardType)) {
                        return new AdxMultiEndCardBigImageView(context, type);
                    } else if (CreativeType.isEndCardTemplateFour(endCardType)) {
                        return new AdxMultiEndCardDoublePopView(context);
                    }
                } else if (SectionMaterialType.TYPE_IMG_TEXT == type || SectionMaterialType.TYPE_BIG_IMAGE == type) {
                    return new AdxMultiEndCardBigImageView(context, type);
                } else if (SectionMaterialType.TYPE_VAST_BIG_IMAGE == type) {
                    // HTML end-card content wins when present. Otherwise the CTA view is used only
                    // when both the ad's image url and the material's VAST image url are empty;
                    // one non-empty url is enough for the big-image view.
                    if (!TextUtils.isEmpty(adData.getVastEndCardHtml())) {
                        return new VastBigImageHtmlEndCardView(context);
                    }
                    String imageUrl = adData.getImageUrl();
                    if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(material.getVastImg().getUrl())) {
                        return new AdxMultiEndCardCtaView(context);
                    }
                    return new AdxMultiEndCardBigImageView(context, type);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}

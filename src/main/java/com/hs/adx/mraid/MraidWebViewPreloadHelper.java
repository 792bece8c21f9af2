/*
 * Decides whether an ad's first visible content is a playable page and, if so, routes the preload
 * or release of a WebView to the interstitial or rewarded preloader according to the ad format. A
 * pure playable is an MRAID ad whose playable template is an end-card template. A three-section ad
 * qualifies when its union template is marked playable and the first material of section one is a
 * playable with a model. Formats other than interstitial and rewarded are ignored by both preload
 * and release.
 */
package com.hs.adx.mraid;

import android.content.Context;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.SectionMaterialType;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.utils.log.Logger;

public class MraidWebViewPreloadHelper {

    private static final String TAG = "MraidWebViewPreloadHelper";

    /**
     * Both flags start true and flip to false after the first preload of their format, so only
     * that first call per process passes isFirst=true.
     */
    public static volatile boolean isFirstPreloadInter = true;
    public static volatile boolean isFirstPreloadReward = true;

    public static boolean isPurePlayableAd(AdData adData) {
        if (CreativeType.isMRAID(adData)) {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                return CreativeType.isPlayableEndCardTemplate(playableData.getPlayableTmpl());
            }
        }
        return false;
    }

    /**
     * Only the union template is examined. Returns false when the playable flag is not 1, when
     * section one has no materials, or when its first material is not a playable with a model.
     */
    public static boolean isThreeSectionFirstPlayableAd(AdData adData) {
        if(CreativeType.isMultiSection(adData)) {
            UnionTemplateData unionTemplateData = adData.getUnionTemplateData();
            if (unionTemplateData.getIsPlayable() != 1) {
                return false;
            } else if (unionTemplateData.getSectionOneJson() == null
                    || unionTemplateData.getSectionOneJson().getMaterialsModelLinkedList() == null
                    || unionTemplateData.getSectionOneJson().getMaterialsModelLinkedList().isEmpty()) {
                return false;
            } else {
                UnionTemplateData.MaterialModel mMaterialModel = unionTemplateData.getSectionOneJson().
                        getMaterialsModelLinkedList().get(0);
                //获取第一部分第一个素材
                return mMaterialModel != null && mMaterialModel.getType() == SectionMaterialType.TYPE_PLAYABLE
                        && mMaterialModel.getPlayableModel() != null;
            }
        }
        return false;
    }

    /**
     * Tries the union template first and falls back to the ADX template when that yields no URL.
     * Returns an empty string when neither template has a playable first material.
     */
    public static String getThreeSectionFirstPlayableAdUrl(AdData adData) {
        if(CreativeType.isMultiSection(adData)) {
            UnionTemplateData unionTemplateData = adData.getUnionTemplateData();
            if (unionTemplateData.getIsPlayable() == 1 && unionTemplateData.getSectionOneJson() != null
                    && unionTemplateData.getSectionOneJson().getMaterialsModelLinkedList() != null
                    && !unionTemplateData.getSectionOneJson().getMaterialsModelLinkedList().isEmpty()) {
                UnionTemplateData.MaterialModel mMaterialModel = unionTemplateData.getSectionOneJson().
                        getMaterialsModelLinkedList().get(0);
                //获取第一部分第一个素材
                if (mMaterialModel != null && mMaterialModel.getType() == SectionMaterialType.TYPE_PLAYABLE
                        && mMaterialModel.getPlayableModel() != null) {
                    return mMaterialModel.getPlayableModel().getUrl();
                }
            }
        }
        if(CreativeType.isAdxMultiSection(adData)) {
            AdxTemplateData adxTemplateData = adData.getAdxTemplateData();
            if (adxTemplateData.getIsPlayable() != 1) {
                return "";
            } else if (adxTemplateData.getSectionOne() == null
                    || adxTemplateData.getSectionOne().getMaterials() == null) {
                return "";
            } else {
                AdxTemplateData.Material mMaterial = adxTemplateData.getSectionOne().getMaterials().get(0);
                //获取第一部分第一个素材
                if (mMaterial != null && mMaterial.getType() == SectionMaterialType.TYPE_PLAYABLE
                        && mMaterial.getPlayable() != null) {
                    return mMaterial.getPlayable().getUrl();
                }
            }
        }
        return "";
    }

    /**
     * Uses the same eligibility test as preloadWebView, so only ad kinds that could have been
     * preloaded lead to a destroy.
     */
    public static void releasePreloadWebView(AdData adData) {
        if(isPurePlayableAd(adData) || isThreeSectionFirstPlayableAd(adData)) {
            AdFormat adFormat = adData.getFormat();
            if(adFormat == AdFormat.INTERSTITIAL) {
                InterWebViewPreloader.destroy();
            } else if(adFormat == AdFormat.REWARDED_AD) {
                RewardWebViewPreloader.destroy();
            }
        } else {
            Logger.d(TAG, "releasePreloadWebView return no pure palyable ad");
        }
    }

    /**
     * Offline and embedded cross ads are never preloaded, even when they are playable.
     */
    public static void preloadWebView(Context context, AdData adData) {
        if((isPurePlayableAd(adData) || isThreeSectionFirstPlayableAd(adData))
                && !adData.isOfflineAd()
                && !adData.isEmbeddedCrossAd()) {
            AdFormat adFormat = adData.getFormat();
            if(adFormat == AdFormat.INTERSTITIAL) {
                InterWebViewPreloader.preloadInterWebview(context, adData, isFirstPreloadInter);
                if(isFirstPreloadInter) {
                    isFirstPreloadInter = false;
                }
            } else if(adFormat == AdFormat.REWARDED_AD) {
                RewardWebViewPreloader.preloadRewardWebview(context, adData, isFirstPreloadReward);
                if(isFirstPreloadReward) {
                    isFirstPreloadReward =false;
                }
            }
        } else {
            Logger.d(TAG, "preloadWebView return no pure palyable ad or first source is playable ad");
        }
    }
}

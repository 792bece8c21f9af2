/*
 * Maps an ad's material type to the full-screen ad implementation that will display it, through a
 * lazily created singleton; the checks run in a fixed order and the first match wins.
 */
package com.hs.adx.hella.fullscreen;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;

/**
 * @desc FullScreen创建的工厂类
 */
public class FullScreenAdFactory {
    private static FullScreenAdFactory sInstance;

    private FullScreenAdFactory() {
    }

    public static FullScreenAdFactory getInstance() {
        if (sInstance == null) {
            synchronized (FullScreenAdFactory.class) {
                if (sInstance == null) {
                    sInstance = new FullScreenAdFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null for null ad data and for any material type that matches none of the branches.
     */
    public AbsBaseFullScreenAd getFullScreenAd(AdData adData) {
        if (adData == null) return null;
        int materialType = adData.getMaterialType();
        // An MRAID ad needs playable data whose template is one of the two playable kinds.
        // Otherwise this branch ends without a result, and the method returns null without trying
        // the later checks.
        if (MaterialType.isMraid(materialType)) {
            PlayableData playableData = adData.getPlayableData();
            if (playableData != null) {
                int playableTmp = playableData.getPlayableTmpl();
                if (CreativeType.isVideoPlayableEndCardTemplate(playableTmp)) {
                    return new VideoFullScreenAd();
                } else if (CreativeType.isPlayableEndCardTemplate(playableTmp)) {
                    return new PlayableFullScreenAd();
                }
            }
        } else if (MaterialType.isPicture(materialType)) {
            return new SingleImageFullScreenAd();
        } else if (MaterialType.isVideo(materialType) || MaterialType.isVAST(materialType)) {
            return new VideoFullScreenAd();
        } else if (MaterialType.isMultiSection(materialType)) {
            return new MulSectionFullScreenAd();
        } else if (MaterialType.isBanner(materialType)) {
            return new WebBannerFullScreenAd();
        } else if (MaterialType.isAdxMultiSection(materialType)) {
            return new AdxMulSectionFullScreenAd();
        }
        return null;
    }
}

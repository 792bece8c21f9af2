package com.hs.adx.vast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;

/**
 * VAST of a creative whose video is not the ad's own VideoData (a template section), or of a
 * video banner: the result is the url of the picked media file. With VideoData present, the work
 * is {@link VastHelper}'s, which also copies the trackers into it.
 */
public class AdxSectionVastHelper {
    public interface VastParseResult {
        void onVastParseSuccess(String videoUrl);

        void onVastParseError(String error);
    }

    public static void tryParseVastXml(Context context, AdData adData, String xml, VastParseResult result) {
        tryParseVastXml(context, adData, xml, result, false);
    }

    /**
     * @param intoVideoData the ad's VideoData takes the parsed video and its trackers
     */
    public static void tryParseVastXml(Context context, final AdData adData, String xml, final VastParseResult result,
                                       boolean intoVideoData) {
        if (intoVideoData) {
            VastHelper.tryParseVastXml(context, adData, xml, new VastHelper.VastParseResult() {
                @Override
                public void onVastParseSuccess() {
                    result.onVastParseSuccess(adData.getVideoData().getVideoPlayUrl());
                }

                @Override
                public void onVastParseError(String error) {
                    result.onVastParseError(error);
                }
            });
            return;
        }
        if (adData == null || TextUtils.isEmpty(xml)) {
            result.onVastParseError("vast content is null");
            return;
        }
        VastManager vastManager = new VastManager(context, true);
        vastManager.setAdData(adData);
        vastManager.prepareVastVideoConfiguration(xml, new VastManager.VastManagerListener() {
            @Override
            public void onVastVideoConfigurationPrepared(@Nullable VastVideoConfig config, String msg) {
                if (config == null) {
                    result.onVastParseError(msg);
                    return;
                }
                VastCompanionAdConfig companion = config.getVastCompanionAd(1);
                if (companion != null && companion.getVastResource() != null
                        && companion.getVastResource().getCreativeType() == VastResource.CreativeType.IMAGE) {
                    adData.setImageUrl(companion.getVastResource().getResource());
                }
                adData.addOmidVRs(config.getOmidVerificationResources());
                adData.setVastVideoConfig(config);
                result.onVastParseSuccess(config.getNetworkMediaFileUrl());
            }

            @Override
            public void onVastParseError(String url, int code, String status, String vastXmlData) {
                AdFunnelStats.collectVastParseError(adData, url, status, code, vastXmlData);
            }
        }, "", context);
    }
}

/*
 * Parses a VAST XML string through VastManager and copies the prepared video configuration into an
 * AdData. The copy covers the matching media file's URL and size, impression, click, start,
 * quartile and complete tracking URLs, duration, title, description, a click-through URL, a
 * companion image or HTML end card, and OMID verification resources. The caller learns the outcome
 * only through the VastParseResult callback, which fires from inside VastManager's listener. The
 * prepared config is also stored on the AdData, and VastManager's own parse-error reports go to
 * funnel stats.
 */
package com.hs.adx.vast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.utils.XmlUtils;

public class VastHelper {
    /**
     * Outcome callback: success fires only after every field has been copied into the AdData;
     * error carries a message from VastManager, from a caught exception or from the input check.
     */
    public interface VastParseResult {
        void onVastParseSuccess();

        void onVastParseError(String error);
    }

    private static final String TAG = "AD.VastHelper";

    /**
     * Requires a non-null AdData with video data and a non-empty xml string; otherwise it reports
     * "vast content is null" at once and creates no VastManager. vastParseResult may be null,
     * since every callback call checks it first.
     */
    public static void tryParseVastXml(Context context, AdData adData, String xml,
                                       VastParseResult vastParseResult) {
        if (adData != null && adData.getVideoData() != null && !TextUtils.isEmpty(xml)) {
            VastManager vastManager = new VastManager(context, true);
            vastManager.setAdData(adData);
            vastManager.prepareVastVideoConfiguration(xml,
                    new VastManager.VastManagerListener() {
                        @Override
                        public void onVastVideoConfigurationPrepared(@Nullable VastVideoConfig vastVideoConfig, String msg) {
                            // Any exception thrown while copying is turned into onVastParseError
                            // with a "parse exception=" prefix rather than escaping the listener,
                            // so the AdData may be left partly filled.
                            try {
                                Logger.w(TAG, "tryParseVastXml result vastVideoConfig = " + vastVideoConfig);
                                if (vastVideoConfig != null) {
                                    // Only the media file whose URL equals the config's network
                                    // media file URL is applied, and the loop stops at the first
                                    // match. If nothing matches, the play URL and size in the
                                    // video data stay as they were.
                                    for (VastMediaXmlManager vastMediaXmlManager : vastVideoConfig.getMediaFiles()) {
                                        if (vastMediaXmlManager == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastMediaXmlManager.getMediaUrl() = " + vastMediaXmlManager.getMediaUrl() + " getType() = " + vastMediaXmlManager.getType() + " getWidth() = " + vastMediaXmlManager.getWidth() + " getHeight() = "
                                                + vastMediaXmlManager.getHeight() + " vastVideoConfig.getNetworkMediaFileUrl() = " + vastVideoConfig.getNetworkMediaFileUrl());
                                        if (vastMediaXmlManager.getMediaUrl() != null && vastMediaXmlManager.getMediaUrl().equals(vastVideoConfig.getNetworkMediaFileUrl())) {
                                            adData.getVideoData().setVideoPlayUrl(vastMediaXmlManager.getMediaUrl());
                                            // Width and height are copied only when present and
                                            // positive, so a missing or 0 value keeps whatever
                                            // size the video data already holds.
                                            if (vastMediaXmlManager.getWidth() != null && vastMediaXmlManager.getWidth() > 0) {
                                                adData.getVideoData().setWidth(vastMediaXmlManager.getWidth());
                                            }
                                            if (vastMediaXmlManager.getHeight() != null && vastMediaXmlManager.getHeight() > 0) {
                                                adData.getVideoData().setHeight(vastMediaXmlManager.getHeight());
                                            }
                                            Logger.d(TAG, "vastMediaXmlManager.getMediaUrl() = " + vastMediaXmlManager.getMediaUrl() + " getType() = " + vastMediaXmlManager.getType() + " getWidth() = " + vastMediaXmlManager.getWidth() + " getHeight() = "
                                                    + vastMediaXmlManager.getHeight());
                                            break;
                                        }
                                    }

                                    // Every non-empty impression URL is appended, with no http
                                    // prefix check, unlike the video event trackers below.
                                    for (VastTracker vastTracker : vastVideoConfig.getImpressionTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getImpressionTrackers Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());
                                        if (!TextUtils.isEmpty(vastTracker.getContent())) {
                                            adData.appendAdmTrackImpressionUrls(vastTracker.getContent());
                                        }
                                    }

                                    for (VastTracker vastTracker : vastVideoConfig.getFractionalTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getFractionalTrackers() Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());

                                        if (VideoTrackingEvent.FIRST_QUARTILE.getName().equals(vastTracker.getEvent()) && isTracker(vastTracker.getContent())) {
                                            adData.getVideoData().appendQuarterTrackUrl(vastTracker.getContent());
                                        }

                                        if (VideoTrackingEvent.MIDPOINT.getName().equals(vastTracker.getEvent()) && isTracker(vastTracker.getContent())) {
                                            adData.getVideoData().appendHalfTrackUrl(vastTracker.getContent());
                                        }

                                        if (VideoTrackingEvent.THIRD_QUARTILE.getName().equals(vastTracker.getEvent()) && isTracker(vastTracker.getContent())) {
                                            adData.getVideoData().appendThreeQuarterUrl(vastTracker.getContent());
                                        }
                                    }

                                    // Click trackers keep any non-empty content, with no prefix
                                    // check.
                                    for (VastTracker vastTracker : vastVideoConfig.getClickTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getClickTrackers() Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());

                                        if (!TextUtils.isEmpty(vastTracker.getContent())) {
                                            adData.appendTrackClickUrls(vastTracker.getContent());
                                        }
                                    }

                                    // Of the absolute trackers, only those whose event is START
                                    // and whose content passes isTracker are stored.
                                    for (VastTracker vastTracker : vastVideoConfig.getAbsoluteTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getAbsoluteTrackers() Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());

                                        if (VideoTrackingEvent.START.getName().equals(vastTracker.getEvent()) &&  isTracker(vastTracker.getContent())) {
                                            adData.getVideoData().appendStartTrackUrl(vastTracker.getContent());
                                        }
                                    }

                                    // Close trackers are only logged, never copied into the
                                    // AdData.
                                    for (VastTracker vastTracker : vastVideoConfig.getCloseTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getCloseTrackers() Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());
                                    }

                                    // Complete trackers are filtered again by the COMPLETE event
                                    // name and by isTracker before being added as end tracking
                                    // URLs.
                                    for (VastTracker vastTracker : vastVideoConfig.getCompleteTrackers()) {
                                        if (vastTracker == null) {
                                            continue;
                                        }
                                        Logger.d(TAG, "vastVideoConfig.getCompleteTrackers() Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());

                                        if (VideoTrackingEvent.COMPLETE.getName().equals(vastTracker.getEvent()) && isTracker(vastTracker.getContent())) {
                                            adData.getVideoData().appendEndTrackUrl(vastTracker.getContent());
                                        }
                                    }

                                    if (!TextUtils.isEmpty(vastVideoConfig.getDuration())) {
                                        Logger.d(TAG, "vastVideoConfig.Duration = " + vastVideoConfig.getDuration());
                                        // The duration string is converted once, and the same
                                        // number is written to both the video data and the config
                                        // so the two stay equal.
                                        long vastTime =  XmlUtils.vastDurationToLong(vastVideoConfig.getDuration());
                                        adData.getVideoData().setVideoDuration(vastTime);
                                        vastVideoConfig.setVideoDuration(vastTime);
                                    }

                                    // Title and description replace the AdData values only when
                                    // the VAST value is non-empty.
                                    if (!TextUtils.isEmpty(vastVideoConfig.getAdTitle())) {
                                        Logger.d(TAG, "vastVideoConfig.Title = " + vastVideoConfig.getAdTitle());
                                        adData.setTitle(vastVideoConfig.getAdTitle());
                                    }

                                    if (!TextUtils.isEmpty(vastVideoConfig.getDescription())) {
                                        Logger.d(TAG, "vastVideoConfig.Description = " + vastVideoConfig.getDescription());
                                        adData.setDesc(vastVideoConfig.getDescription());
                                    }

                                    // The click-through URL comes from the video; when that is
                                    // empty, it falls back to the click-through of the companion
                                    // returned for argument 1. The AdData's deep link is set only
                                    // if one of them is non-empty.
                                    String breakExportUrl = vastVideoConfig.getClickThroughUrl();
                                    if (TextUtils.isEmpty(breakExportUrl)) {
                                        VastCompanionAdConfig vastCompanionAdConfig = vastVideoConfig.getVastCompanionAd(1);
                                        if (vastCompanionAdConfig != null) {
                                            breakExportUrl = vastCompanionAdConfig.getClickThroughUrl();
                                        }
                                    }
                                    Logger.d(TAG, "#tryParseVastXml deepLinkUrl = " + breakExportUrl);
                                    if (!TextUtils.isEmpty(breakExportUrl)) {
                                        adData.setVastDeepLinkUrl(breakExportUrl);
                                    }

                                    // The same companion decides the end content: an IMAGE
                                    // resource becomes the image URL and a JAVASCRIPT resource
                                    // becomes the end card HTML. Any other creative type, or an
                                    // empty resource, leaves both untouched.
                                    VastCompanionAdConfig vastCompanionAdConfig = vastVideoConfig.getVastCompanionAd(1);
                                    if (vastCompanionAdConfig != null) {
                                        VastResource vastResource = vastCompanionAdConfig.getVastResource();
                                        if (vastResource != null && !TextUtils.isEmpty(vastResource.getResource())) {
                                            Logger.d(TAG, "vastVideoConfig getResource = " + vastResource.getResource());
                                            if (VastResource.CreativeType.IMAGE == vastResource.getCreativeType()) {
                                                adData.setImageUrl(vastResource.getResource());
                                            } else if (VastResource.CreativeType.JAVASCRIPT == vastResource.getCreativeType()) {
                                                adData.setVastEndCardHtml(vastResource.getResource());
                                            }
                                        }
                                    }
                                    // These final steps run before the success callback, so a
                                    // listener reacting to success sees the config, autoplay flag
                                    // and OMID resources already on the AdData.
                                    adData.addOmidVRs(vastVideoConfig.getOmidVerificationResources());
                                    adData.getVideoData().setVastAutoPlay();
                                    adData.setVastVideoConfig(vastVideoConfig);
                                    if (vastParseResult != null) {
                                        vastParseResult.onVastParseSuccess();
                                    }
                                } else {
                                    // A null config means preparation failed; VastManager's
                                    // message is passed on unchanged.
                                    if (vastParseResult != null) {
                                        vastParseResult.onVastParseError(msg);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.w(TAG, "vast parse error = " + e.getMessage());
                                if (vastParseResult != null) {
                                    vastParseResult.onVastParseError("parse exception=" + e.getMessage());
                                }
                            }
                        }

                        // Only records the failure in funnel stats and does not notify
                        // vastParseResult, so the caller hears of an error only through the
                        // configuration callback.
                        @Override
                        public void onVastParseError(String url, int code, String status, String vastXmlData) {
                            // Report the parse error to the funnel stats
                            AdFunnelStats.collectVastParseError(adData, url, status, code, vastXmlData);
                        }
                    }, "" , context);

        } else {
            // Reached when the AdData, its video data or the xml string is missing.
            if (vastParseResult != null) {
                vastParseResult.onVastParseError("vast content is null");
            }
        }
    }

    private static boolean isTracker(String content) {
        return !TextUtils.isEmpty(content) && (content.startsWith("http") || content.startsWith("https"));
    }
}

/*
 * Turns a VAST document into a VastVideoConfig. prepareVastVideoConfiguration runs parse on a
 * background Task. parse parses each document with firstAd and merges every level into one config
 * through addCommon, readLinear and readCompanions. At a Wrapper it uses fetch to get the next
 * document; at an InLine it uses pickMediaFile to choose the video URL. If media caching is on,
 * cacheMedia downloads that file before deliver posts the result. Every listener call is posted to
 * mMainHandler. Failures are raised as VastException, which carries a VAST error code and the URL
 * of the document that failed.
 */
package com.hs.adx.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.sourceutil.SourceDownloadUtils;
import com.hs.adx.hella.sourceutil.VideoDownLoadListener;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.network.http.UrlResponse;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Turns a VAST document into a {@link VastVideoConfig}: wrappers are followed (at most
 * {@link #MAX_WRAPPER_DEPTH} deep) and their trackers kept, and a media file is picked (and, when
 * the media should be cached, downloaded). Parsing runs in the background; the listener is told on
 * the main thread.
 */
public class VastManager {
    private static final String TAG = "VastManager";
    /**
     * parse loops with depth 0 through 5, so the original document and up to five fetched wrapper
     * responses are parsed. If the last of these is still a Wrapper, parsing ends with
     * ERROR_WRAPPER_LIMIT.
     */
    public static final int MAX_WRAPPER_DEPTH = 5;
    /**
     * This value is passed as both timeout arguments of the wrapper request.
     */
    private static final int WRAPPER_TIMEOUT = 10 * 1000;

    // VAST error codes
    public static final int ERROR_XML_PARSE = 100;
    public static final int ERROR_WRAPPER_FETCH = 301;
    public static final int ERROR_WRAPPER_LIMIT = 302;
    public static final int ERROR_NO_AD = 303;
    public static final int ERROR_NO_MEDIA_FILE = 403;

    /**
     * The order is the preference used by pickMediaFile. A media file of any other type is never
     * chosen.
     */
    private static final String[] VIDEO_TYPES = {"video/mp4", "video/3gpp", "video/webm"};

    public interface VastManagerListener {
        void onVastVideoConfigurationPrepared(@Nullable VastVideoConfig vastVideoConfig, String msg);

        void onVastParseError(String url, int code, String status, String vastXmlData);
    }

    /**
     * When true, a parsed config reaches the listener only after its media file has been
     * downloaded.
     */
    private final boolean mShouldCacheMedia;
    private AdData mAdData;
    /**
     * All listener calls are posted here, so the listener runs on the main thread whichever thread
     * did the parsing or the download.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public VastManager(Context context, boolean shouldCacheMedia) {
        mShouldCacheMedia = shouldCacheMedia;
    }

    public void setAdData(AdData adData) {
        mAdData = adData;
    }

    /**
     * Returns at once; the listener is called later on the main thread.
     */
    public void prepareVastVideoConfiguration(final String vastXml, @NonNull final VastManagerListener listener,
                                              final String dspCreativeId, Context context) {
        TaskHelper.getInstance().run(new Task("vast.parse") {
            @Override
            public void execute() {
                VastVideoConfig config = null;
                String message = null;
                try {
                    config = parse(vastXml);
                } catch (VastException e) {
                    Logger.w(TAG, "vast of " + dspCreativeId + " failed: " + e.getMessage());
                    // On failure the listener gets two calls. onVastParseError is posted first;
                    // then config stays null and deliver posts
                    // onVastVideoConfigurationPrepared(null, message). The handler runs posts in
                    // order, so the error callback always comes first.
                    mMainHandler.post(() -> listener.onVastParseError(e.mUrl, e.mCode, e.getMessage(), vastXml));
                    message = e.getMessage();
                }
                // A config is non-null only if parse succeeded, so a download is never started for
                // a failed parse.
                if (config != null && mShouldCacheMedia) {
                    cacheMedia(config, listener);
                } else {
                    deliver(listener, config, message);
                }
            }
        });
    }

    /**
     * The config is told once its media file is in the source cache; a failed download is
     * told as "downloadError: ..." with no config.
     */
    private void cacheMedia(final VastVideoConfig config, final VastManagerListener listener) {
        // This URL is never empty here, because parse throws ERROR_NO_MEDIA_FILE when no media
        // file was picked.
        final String mediaUrl = config.getNetworkMediaFileUrl();
        SourceDownloadUtils.tryLoadVideoResource(mediaUrl, new VideoDownLoadListener() {
            @Override
            public void onLoadSuccess() {
                deliver(listener, config, "success");
            }

            @Override
            public void onLoadError() {
                // The null config tells the listener the download failed, as for a parse failure,
                // but no onVastParseError call is made.
                deliver(listener, null, "downloadError: media file " + mediaUrl);
            }
        }, HellaConfig.getDLVideoTimeout());
    }

    private void deliver(VastManagerListener listener, VastVideoConfig config, String message) {
        // Posting moves the callback to the main thread even when the download listener is called
        // on another thread.
        mMainHandler.post(() -> listener.onVastVideoConfigurationPrepared(config, message));
    }

    /**
     * Follows the wrappers down to an inline ad and builds its config.
     */
    VastVideoConfig parse(String vastXml) throws VastException {
        // One config is used for all levels, so impression, error, tracking, click and
        // verification entries from every wrapper are kept together with those of the InLine ad.
        VastVideoConfig config = new VastVideoConfig();
        String xml = vastXml;
        // The original document has no URL, so errors raised for it carry "". After each wrapper
        // this becomes the wrapper's VASTAdTagURI.
        String url = "";
        // For example, a chain of two wrappers and an InLine ad reaches the InLine at depth 2,
        // after two fetches.
        for (int depth = 0; depth <= MAX_WRAPPER_DEPTH; depth++) {
            Node ad = firstAd(xml, url);
            Node inLine = XmlUtils.getFirstMatchingChildNode(ad, "InLine");
            if (inLine != null) {
                VastInLineXmlManager manager = new VastInLineXmlManager(inLine);
                addCommon(config, manager);
                config.setAdTitle(manager.getAdTitle());
                config.setDescription(manager.getDescription());
                readLinear(config, manager, true);
                readCompanions(config, manager);
                // This also covers the case where media files exist but none has a listed type.
                // For example, a file of type "application/x-mpegURL" alone ends here with 403.
                if (TextUtils.isEmpty(config.getNetworkMediaFileUrl())) {
                    throw new VastException(ERROR_NO_MEDIA_FILE, "no supported media file", url);
                }
                return config;
            }
            Node wrapper = XmlUtils.getFirstMatchingChildNode(ad, "Wrapper");
            if (wrapper == null) {
                throw new VastException(ERROR_NO_AD, "no InLine or Wrapper ad", url);
            }
            VastWrapperXmlManager manager = new VastWrapperXmlManager(wrapper);
            addCommon(config, manager);
            readLinear(config, manager, false);
            readCompanions(config, manager);
            // A missing URI is reported by fetch as ERROR_WRAPPER_FETCH.
            url = manager.getVastAdTagURI();
            xml = fetch(url);
        }
        // Reached only when the document parsed at depth 5 was also a Wrapper.
        throw new VastException(ERROR_WRAPPER_LIMIT, "more than " + MAX_WRAPPER_DEPTH + " wrappers", url);
    }

    private Node firstAd(String xml, String url) throws VastException {
        if (TextUtils.isEmpty(xml)) {
            throw new VastException(ERROR_NO_AD, "empty vast", url);
        }
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Coalescing turns CDATA sections into text joined with the text next to them, so a
            // URL inside CDATA is read as plain node text.
            factory.setCoalescing(true);
            try {
                // A VAST document has no DTD: refuse one, so no entity is fetched or expanded.
                // Android's own parser does not offer this feature.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // Trimming removes whitespace before the XML declaration, which would otherwise make
            // the parse fail.
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure here, including a refused DOCTYPE, becomes error 100 with the parser's
            // message.
            throw new VastException(ERROR_XML_PARSE, "bad vast xml: " + e.getMessage(), url);
        }
        // Only the first Ad under the root element is used; any further Ad elements are ignored.
        Node ad = XmlUtils.getFirstMatchingChildNode(document.getDocumentElement(), "Ad");
        if (ad == null) {
            throw new VastException(ERROR_NO_AD, "no ad in vast", url);
        }
        return ad;
    }

    private String fetch(String url) throws VastException {
        if (TextUtils.isEmpty(url)) {
            throw new VastException(ERROR_WRAPPER_FETCH, "wrapper without VASTAdTagURI", url);
        }
        try {
            UrlResponse response = HttpUtils.okHttpGet("vast_wrapper", url, null, null, WRAPPER_TIMEOUT, WRAPPER_TIMEOUT, true);
            // Only status 200 is accepted. For example, a 204 response becomes error 301.
            if (response.getStatusCode() != 200) {
                throw new VastException(ERROR_WRAPPER_FETCH, "wrapper answered " + response.getStatusCode(), url);
            }
            return response.getContent();
        } catch (java.io.IOException | IllegalArgumentException e) {
            throw new VastException(ERROR_WRAPPER_FETCH, "wrapper fetch failed: " + e.getMessage(), url);
        }
    }

    private static void addCommon(VastVideoConfig config, VastBaseInLineWrapperXmlManager manager) {
        // addAll appends, so entries from earlier wrappers come before those of the InLine ad.
        config.getImpressionTrackers().addAll(manager.getImpressionTrackers());
        config.getErrorTrackers().addAll(manager.getErrorTrackers());
        config.getOmidVerificationResources().addAll(manager.getOmidVerificationResources());
    }

    private void readLinear(VastVideoConfig config, VastBaseInLineWrapperXmlManager manager, boolean inLine) {
        for (Node linear : manager.getLinearNodes()) {
            Node trackingEvents = XmlUtils.getFirstMatchingChildNode(linear, "TrackingEvents");
            for (Node tracking : XmlUtils.getMatchingChildNodes(trackingEvents, "Tracking")) {
                // Each event and URL pair is passed to the config exactly as read; this method
                // does no filtering.
                config.addTracker(XmlUtils.getAttributeValue(tracking, "event"), XmlUtils.getNodeValue(tracking));
            }
            Node videoClicks = XmlUtils.getFirstMatchingChildNode(linear, "VideoClicks");
            config.getClickTrackers().addAll(VastBaseInLineWrapperXmlManager.trackersOf(
                    XmlUtils.getMatchingChildNodes(videoClicks, "ClickTracking"), "click"));
            // At wrapper levels only tracking events and click trackers are read. Click-through,
            // duration, media files and icon come only from the InLine ad.
            if (!inLine) {
                continue;
            }
            String clickThrough = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(videoClicks, "ClickThrough"));
            // The first Linear node with a non-empty click-through sets it; later ones are
            // ignored.
            if (!TextUtils.isEmpty(clickThrough) && TextUtils.isEmpty(config.getClickThroughUrl())) {
                config.setClickThroughUrl(clickThrough);
            }
            String duration = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(linear, "Duration"));
            if (!TextUtils.isEmpty(duration) && TextUtils.isEmpty(config.getDuration())) {
                // The text form and its conversion by vastDurationToLong are both stored, taken
                // from the first Linear node that has a duration.
                config.setDuration(duration);
                config.setVideoDuration(XmlUtils.vastDurationToLong(duration));
            }
            Node mediaFiles = XmlUtils.getFirstMatchingChildNode(linear, "MediaFiles");
            for (Node mediaFile : XmlUtils.getMatchingChildNodes(mediaFiles, "MediaFile")) {
                // Media files from all Linear nodes are collected before one is picked.
                config.getMediaFiles().add(new VastMediaXmlManager(mediaFile));
            }
            Node icons = XmlUtils.getFirstMatchingChildNode(linear, "Icons");
            // Only the first Icon of each Icons node is considered, and the first one that gives a
            // resource sets the icon config.
            Node icon = XmlUtils.getFirstMatchingChildNode(icons, "Icon");
            VastResource iconResource = resourceOf(icon);
            if (iconResource != null && config.getVastIconConfig() == null) {
                config.setVastIconConfig(new VastIconConfig(iconResource, XmlUtils.getNodeValue(
                        XmlUtils.getFirstMatchingChildNode(XmlUtils.getFirstMatchingChildNode(icon, "IconClicks"), "IconClickThrough"))));
            }
        }
        if (inLine) {
            // This runs after the loop, so pickMediaFile sees the media files of every Linear
            // node. It sets null when none qualifies.
            config.setNetworkMediaFileUrl(pickMediaFile(config.getMediaFiles()));
        }
    }

    private static void readCompanions(VastVideoConfig config, VastBaseInLineWrapperXmlManager manager) {
        for (Node companion : manager.getCompanionNodes()) {
            VastResource resource = resourceOf(companion);
            // A companion with no usable Static, HTML or IFrame resource is skipped completely,
            // including its trackers.
            if (resource == null) {
                continue;
            }
            Integer width = XmlUtils.getAttributeValueAsInt(companion, "width");
            Integer height = XmlUtils.getAttributeValueAsInt(companion, "height");
            // A null attribute value becomes 0 for the width or height.
            VastCompanionAdConfig companionConfig = new VastCompanionAdConfig(width == null ? 0 : width,
                    height == null ? 0 : height, resource,
                    XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(companion, "CompanionClickThrough")));
            companionConfig.getClickTrackers().addAll(VastBaseInLineWrapperXmlManager.trackersOf(
                    XmlUtils.getMatchingChildNodes(companion, "CompanionClickTracking"), "click"));
            Node trackingEvents = XmlUtils.getFirstMatchingChildNode(companion, "TrackingEvents");
            for (Node tracking : XmlUtils.getMatchingChildNodes(trackingEvents, "Tracking")) {
                String url = XmlUtils.getNodeValue(tracking);
                // Only creativeView events are kept; other companion tracking events are dropped.
                if ("creativeView".equals(XmlUtils.getAttributeValue(tracking, "event")) && !TextUtils.isEmpty(url)) {
                    companionConfig.getCreativeViewTrackers().add(new VastTracker(url, "creativeView"));
                }
            }
            // Companions from wrappers are added before those of the InLine ad.
            config.getCompanionAds().add(companionConfig);
        }
    }

    /**
     * A StaticResource image is an IMAGE; HTML or IFrame content is shown as JAVASCRIPT (web) content.
     */
    private static VastResource resourceOf(Node node) {
        if (node == null) {
            return null;
        }
        Node staticResource = XmlUtils.getFirstMatchingChildNode(node, "StaticResource");
        String value = XmlUtils.getNodeValue(staticResource);
        if (!TextUtils.isEmpty(value)) {
            String creativeType = XmlUtils.getAttributeValue(staticResource, "creativeType");
            // The check is a case-sensitive substring test. For example, "application/javascript"
            // gives JAVASCRIPT, while "image/png" or a missing attribute gives IMAGE.
            boolean script = creativeType != null && creativeType.contains("javascript");
            return new VastResource(value, VastResource.Type.STATIC_RESOURCE,
                    script ? VastResource.CreativeType.JAVASCRIPT : VastResource.CreativeType.IMAGE);
        }
        // HTMLResource is used only when no StaticResource has text, and IFrameResource only when
        // neither of the others has text.
        value = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(node, "HTMLResource"));
        if (!TextUtils.isEmpty(value)) {
            return new VastResource(value, VastResource.Type.HTML_RESOURCE, VastResource.CreativeType.JAVASCRIPT);
        }
        value = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(node, "IFrameResource"));
        if (!TextUtils.isEmpty(value)) {
            // The IFrame URL is inserted into the markup unchanged, in an iframe that fills its
            // container.
            return new VastResource("<iframe src=\"" + value + "\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe>",
                    VastResource.Type.IFRAME_RESOURCE, VastResource.CreativeType.JAVASCRIPT);
        }
        return null;
    }

    /**
     * The first file of the most preferred playable type (mp4, 3gpp, webm); null when none plays.
     */
    private static String pickMediaFile(List<VastMediaXmlManager> mediaFiles) {
        // The outer loop over types makes type preference win over document order. For example,
        // with [webm A, mp4 B], B is returned.
        for (String type : VIDEO_TYPES) {
            for (VastMediaXmlManager mediaFile : mediaFiles) {
                // The type match ignores case, so "VIDEO/MP4" matches. A file with no type never
                // matches.
                if (type.equalsIgnoreCase(mediaFile.getType()) && !TextUtils.isEmpty(mediaFile.getMediaUrl())) {
                    return mediaFile.getMediaUrl();
                }
            }
        }
        return null;
    }

    /**
     * prepareVastVideoConfiguration passes mCode and mUrl, together with the message, to
     * onVastParseError.
     */
    static class VastException extends Exception {
        final int mCode;
        final String mUrl;

        VastException(int code, String message, String url) {
            super(message);
            mCode = code;
            mUrl = url;
        }
    }
}

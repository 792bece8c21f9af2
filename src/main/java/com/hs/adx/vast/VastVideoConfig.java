/*
 * Collects everything read from a VAST video ad in one serializable object, filled through
 * setters, addTracker and the live lists its getters return. Tracking events arrive as a name and
 * a url, and addTracker sorts them into per-event lists. The url getters then flatten those lists
 * into plain strings, picking the quartile urls out of one shared fractional list by their
 * fraction. The local copy of the media file is looked up in SourceManager's cache on each call.
 * Companion selection compares each companion's shape with the requested orientation.
 */
package com.hs.adx.vast;

import android.text.TextUtils;

import com.hs.adx.common.source.dl.SourceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A VAST video ad as parsed, wrappers included: the chosen media file, its texts, click-through,
 * companions and icon, and every tracker by event.
 */
public class VastVideoConfig implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * getMediaFiles returns this list itself, not a copy, so whoever holds it can change this
     * config's files; the same holds for every final list field here.
     */
    private final List<VastMediaXmlManager> mMediaFiles = new ArrayList<>();
    private String mNetworkMediaFileUrl;
    private String mDuration;
    /**
     * mDuration keeps the raw duration text, while mVideoDuration is a separate number set on its
     * own; nothing here derives one from the other.
     */
    private long mVideoDuration;
    private String mAdTitle;
    private String mDescription;
    private String mClickThroughUrl;
    private VastIconConfig mVastIconConfig;
    private final List<VastCompanionAdConfig> mCompanionAds = new ArrayList<>();
    private final List<OmidVerificationResource> mOmidVerificationResources = new ArrayList<>();

    /**
     * addTracker never adds to the impression, error or click lists; entries reach them through
     * the lists their getters return.
     */
    private final List<VastTracker> mImpressionTrackers = new ArrayList<>();
    private final List<VastTracker> mErrorTrackers = new ArrayList<>();
    private final List<VastTracker> mClickTrackers = new ArrayList<>();
    private final List<VastTracker> mCreativeViewTrackers = new ArrayList<>();
    private final List<VastTracker> mAbsoluteTrackers = new ArrayList<>();
    /**
     * All three quartiles share this list, and each entry carries its fraction, which fractionUrls
     * uses to split them apart again.
     */
    private final List<VastFractionalProgressTracker> mFractionalTrackers = new ArrayList<>();
    private final List<VastTracker> mCompleteTrackers = new ArrayList<>();
    private final List<VastTracker> mPauseTrackers = new ArrayList<>();
    private final List<VastTracker> mResumeTrackers = new ArrayList<>();
    private final List<VastTracker> mMuteTrackers = new ArrayList<>();
    private final List<VastTracker> mUnMuteTrackers = new ArrayList<>();
    private final List<VastTracker> mSkipTrackers = new ArrayList<>();
    private final List<VastTracker> mCloseTrackers = new ArrayList<>();

    /**
     * Files a tracker under its event.
     */
    public void addTracker(String event, String url) {
        // An empty or null url, or a null event, is dropped silently, so no event is ever filed
        // without a url.
        if (TextUtils.isEmpty(url) || event == null) {
            return;
        }
        // Names must match exactly, with case; an unknown name gives null and the tracker is
        // dropped.
        VideoTrackingEvent trackingEvent = VideoTrackingEvent.fromName(event);
        if (trackingEvent == null) {
            return;
        }
        switch (trackingEvent) {
            case CREATIVE_VIEW:
                mCreativeViewTrackers.add(new VastTracker(url, event));
                break;
            case START:
                mAbsoluteTrackers.add(new VastTracker(url, event));
                break;
            // Quartiles become fractional trackers at 0.25, 0.5 and 0.75. These float literals
            // must match the ones the quartile url getters pass to fractionUrls, which compares
            // them with ==.
            case FIRST_QUARTILE:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.25f, event));
                break;
            case MIDPOINT:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.5f, event));
                break;
            case THIRD_QUARTILE:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.75f, event));
                break;
            case COMPLETE:
                mCompleteTrackers.add(new VastTracker(url, event));
                break;
            case PAUSE:
                mPauseTrackers.add(new VastTracker(url, event));
                break;
            case RESUME:
                mResumeTrackers.add(new VastTracker(url, event));
                break;
            case MUTE:
                mMuteTrackers.add(new VastTracker(url, event));
                break;
            case UNMUTE:
                mUnMuteTrackers.add(new VastTracker(url, event));
                break;
            case SKIP:
                mSkipTrackers.add(new VastTracker(url, event));
                break;
            // Both close events land in one list, so getCloseTrackers returns them together.
            case CLOSE:
            case CLOSE_LINEAR:
                mCloseTrackers.add(new VastTracker(url, event));
                break;
            // PROGRESS is a known event but has no list here, so its trackers are dropped.
            default:
                break;
        }
    }

    public List<VastMediaXmlManager> getMediaFiles() {
        return mMediaFiles;
    }

    public String getNetworkMediaFileUrl() {
        return mNetworkMediaFileUrl;
    }

    public void setNetworkMediaFileUrl(String url) {
        mNetworkMediaFileUrl = url;
    }

    /**
     * The downloaded copy of the media file, or null while there is none.
     */
    public String getDiskMediaFileUrl() {
        // Returns null both when no network url is set and when SourceManager has no cached copy;
        // the cache is checked on every call, so the result follows its current state.
        if (TextUtils.isEmpty(mNetworkMediaFileUrl) || !SourceManager.hasCache(mNetworkMediaFileUrl)) {
            return null;
        }
        return SourceManager.getCache(mNetworkMediaFileUrl);
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        mClickThroughUrl = clickThroughUrl;
    }

    public VastIconConfig getVastIconConfig() {
        return mVastIconConfig;
    }

    public void setVastIconConfig(VastIconConfig vastIconConfig) {
        mVastIconConfig = vastIconConfig;
    }

    public List<VastCompanionAdConfig> getCompanionAds() {
        return mCompanionAds;
    }

    /**
     * The companion for the orientation (1 portrait, 2 landscape): the first whose shape fits it,
     * else the first one; null when there is none.
     */
    public VastCompanionAdConfig getVastCompanionAd(int orientation) {
        // Because of >=, square companions count as portrait, and any orientation other than 1 is
        // treated as landscape. For example, a 300x250 companion matches orientation 2, and a
        // 320x480 one matches 1.
        for (VastCompanionAdConfig companion : mCompanionAds) {
            boolean portrait = companion.getHeight() >= companion.getWidth();
            if (portrait == (orientation == 1)) {
                return companion;
            }
        }
        // When no shape matches, the first companion in list order is returned.
        return mCompanionAds.isEmpty() ? null : mCompanionAds.get(0);
    }

    public List<OmidVerificationResource> getOmidVerificationResources() {
        return mOmidVerificationResources;
    }

    public List<VastTracker> getImpressionTrackers() {
        return mImpressionTrackers;
    }

    /**
     * The impression urls, each once.
     */
    public Set<String> getImpressionPixelsCode() {
        // The LinkedHashSet drops repeated urls but keeps them in first-seen order.
        return new LinkedHashSet<>(urlsOf(mImpressionTrackers));
    }

    public List<VastTracker> getErrorTrackers() {
        return mErrorTrackers;
    }

    public List<VastTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<VastTracker> getAbsoluteTrackers() {
        return mAbsoluteTrackers;
    }

    public List<VastFractionalProgressTracker> getFractionalTrackers() {
        return mFractionalTrackers;
    }

    public List<VastTracker> getCompleteTrackers() {
        return mCompleteTrackers;
    }

    public List<VastTracker> getPauseTrackers() {
        return mPauseTrackers;
    }

    public List<VastTracker> getResumeTrackers() {
        return mResumeTrackers;
    }

    public List<VastTracker> getMuteTrackers() {
        return mMuteTrackers;
    }

    public List<VastTracker> getUnMuteTrackers() {
        return mUnMuteTrackers;
    }

    public List<VastTracker> getSkipTrackers() {
        return mSkipTrackers;
    }

    public List<VastTracker> getCloseTrackers() {
        return mCloseTrackers;
    }

    /**
     * Play urls come from the creativeView trackers, and start urls come from the start trackers.
     */
    public List<String> getPlayTrackUrls() {
        return urlsOf(mCreativeViewTrackers);
    }

    public List<String> getStartTrackUrls() {
        return urlsOf(mAbsoluteTrackers);
    }

    public List<String> getQuarterTrackUrls() {
        return fractionUrls(0.25f);
    }

    public List<String> getHalfTrackUrls() {
        return fractionUrls(0.5f);
    }

    public List<String> getThreeQuarterUrls() {
        return fractionUrls(0.75f);
    }

    public List<String> getEndTrackUrls() {
        return urlsOf(mCompleteTrackers);
    }

    private List<String> fractionUrls(float fraction) {
        List<String> urls = new ArrayList<>();
        for (VastFractionalProgressTracker tracker : mFractionalTrackers) {
            // Exact float equality works here because addTracker stored these same literals, and
            // 0.25, 0.5 and 0.75 are exact in binary.
            if (tracker.trackingFraction() == fraction) {
                urls.add(tracker.getContent());
            }
        }
        return urls;
    }

    /**
     * Copies urls in list order, keeping duplicates; the wildcard lets it take both the plain and
     * the fractional tracker lists.
     */
    private static List<String> urlsOf(List<? extends VastTracker> trackers) {
        List<String> urls = new ArrayList<>();
        for (VastTracker tracker : trackers) {
            urls.add(tracker.getContent());
        }
        return urls;
    }
}

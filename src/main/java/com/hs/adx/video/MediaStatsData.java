/*
 * Carries an ad's identity, pricing and format together with the tracker urls for each video
 * playback event, so the player can report without knowing where the ad came from. VideoPresenter
 * gets one from its callback and, for each event, reads a url list here and passes it to the
 * tracking helper along with getAdData. Every tracker-list setter replaces null with a new empty
 * list, so no list getter ever returns null. Setters store the given lists and objects themselves,
 * not copies, so later changes by the caller show through here.
 */
package com.hs.adx.video;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video player reports on: the ad it plays, and the tracker urls of each playback event.
 */
public class MediaStatsData {
    private String sid;
    private String rid;
    private String placementId;
    private String abConfigs;
    /**
     * The ad, creative and campaign identifiers are kept exactly as given; empty or null values
     * are not checked.
     */
    private String adId;
    private String creativeId;
    private String campaignId;
    /**
     * Stored by reference, so later edits to the JSONObject show up here.
     */
    private org.json.JSONObject crossParamJson;
    /**
     * A plain double with no unit conversion or rounding here; it is 0.0 until set.
     */
    private double ecpm;
    private String dspName;
    private AdFormat adFormat;
    private String tagId;
    /**
     * Defaults to false; the setter is named setIsPlayableAd rather than setPlayableAd.
     */
    private boolean isPlayableAd;
    private String videoUrl;
    /**
     * Kept in whatever unit the caller uses; it is 0 until set, and nothing here ties it to
     * videoUrl.
     */
    private long videoDuration;
    /**
     * VideoPresenter passes this with every url list it reports, so it is null there if never set.
     */
    private AdData adData;
    /**
     * Each list starts empty, so data that never sets a list still reports nothing rather than
     * failing.
     */
    private List<String> impressionTrackers = new ArrayList<>();
    /**
     * VideoPresenter reads this, together with startTrackUrls, on the first start of each prepared
     * video.
     */
    private List<String> playTrackUrls = new ArrayList<>();
    private List<String> startTrackUrls = new ArrayList<>();
    /**
     * Each of the three quartile lists is read once, as playback crosses 25, 50 and 75 percent of
     * the duration.
     */
    private List<String> quarterTrackUrls = new ArrayList<>();
    private List<String> halfTrackUrls = new ArrayList<>();
    private List<String> threeQuarterUrls = new ArrayList<>();
    private List<String> completeTrackUrls = new ArrayList<>();
    /**
     * Read when MediaPlayer reports an error or the source cannot be set.
     */
    private List<String> errorTrackUrls = new ArrayList<>();
    /**
     * pauseTrackers and resumeTrackers break the TrackUrls naming of the neighbouring fields, and
     * their getters follow the field names.
     */
    private List<String> pauseTrackers = new ArrayList<>();
    private List<String> resumeTrackers = new ArrayList<>();
    private List<String> closeTrackUrls = new ArrayList<>();
    private List<String> skipTrackUrls = new ArrayList<>();
    /**
     * The mute and unmute lists are read only when the mute state changes after playback has
     * started.
     */
    private List<String> muteTrackUrls = new ArrayList<>();
    private List<String> unMuteTrackUrls = new ArrayList<>();

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAbConfigs() {
        return abConfigs;
    }

    public void setAbConfigs(String abConfigs) {
        this.abConfigs = abConfigs;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public org.json.JSONObject getCrossParamJson() {
        return crossParamJson;
    }

    public void setCrossParamJson(org.json.JSONObject crossParamJson) {
        this.crossParamJson = crossParamJson;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public boolean isPlayableAd() {
        return isPlayableAd;
    }

    /**
     * Stores the flag as given; nothing in this class derives it from the ad format.
     */
    public void setIsPlayableAd(boolean isPlayableAd) {
        this.isPlayableAd = isPlayableAd;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public List<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public void setImpressionTrackers(List<String> impressionTrackers) {
        // Null becomes a fresh empty list instead of clearing the field; a non-null list is kept
        // itself, not copied.
        this.impressionTrackers = impressionTrackers == null ? new ArrayList<>() : impressionTrackers;
    }

    public List<String> getPlayTrackUrls() {
        return playTrackUrls;
    }

    public void setPlayTrackUrls(List<String> playTrackUrls) {
        this.playTrackUrls = playTrackUrls == null ? new ArrayList<>() : playTrackUrls;
    }

    public List<String> getStartTrackUrls() {
        return startTrackUrls;
    }

    public void setStartTrackUrls(List<String> startTrackUrls) {
        this.startTrackUrls = startTrackUrls == null ? new ArrayList<>() : startTrackUrls;
    }

    public List<String> getQuarterTrackUrls() {
        return quarterTrackUrls;
    }

    public void setQuarterTrackUrls(List<String> quarterTrackUrls) {
        this.quarterTrackUrls = quarterTrackUrls == null ? new ArrayList<>() : quarterTrackUrls;
    }

    public List<String> getHalfTrackUrls() {
        return halfTrackUrls;
    }

    public void setHalfTrackUrls(List<String> halfTrackUrls) {
        this.halfTrackUrls = halfTrackUrls == null ? new ArrayList<>() : halfTrackUrls;
    }

    public List<String> getThreeQuarterUrls() {
        return threeQuarterUrls;
    }

    public void setThreeQuarterUrls(List<String> threeQuarterUrls) {
        this.threeQuarterUrls = threeQuarterUrls == null ? new ArrayList<>() : threeQuarterUrls;
    }

    public List<String> getCompleteTrackUrls() {
        return completeTrackUrls;
    }

    /**
     * Read once per prepared video, when playback completes without looping.
     */
    public void setCompleteTrackUrls(List<String> completeTrackUrls) {
        this.completeTrackUrls = completeTrackUrls == null ? new ArrayList<>() : completeTrackUrls;
    }

    public List<String> getErrorTrackUrls() {
        return errorTrackUrls;
    }

    public void setErrorTrackUrls(List<String> errorTrackUrls) {
        this.errorTrackUrls = errorTrackUrls == null ? new ArrayList<>() : errorTrackUrls;
    }

    public List<String> getPauseTrackers() {
        return pauseTrackers;
    }

    public void setPauseTrackers(List<String> pauseTrackers) {
        this.pauseTrackers = pauseTrackers == null ? new ArrayList<>() : pauseTrackers;
    }

    public List<String> getResumeTrackers() {
        return resumeTrackers;
    }

    public void setResumeTrackers(List<String> resumeTrackers) {
        this.resumeTrackers = resumeTrackers == null ? new ArrayList<>() : resumeTrackers;
    }

    public List<String> getCloseTrackUrls() {
        return closeTrackUrls;
    }

    /**
     * Read each time VideoPresenter.notifyClosed is called.
     */
    public void setCloseTrackUrls(List<String> closeTrackUrls) {
        this.closeTrackUrls = closeTrackUrls == null ? new ArrayList<>() : closeTrackUrls;
    }

    public List<String> getSkipTrackUrls() {
        return skipTrackUrls;
    }

    /**
     * Read by notifyOmidSkipped, which reports even when playback never started.
     */
    public void setSkipTrackUrls(List<String> skipTrackUrls) {
        this.skipTrackUrls = skipTrackUrls == null ? new ArrayList<>() : skipTrackUrls;
    }

    public List<String> getMuteTrackUrls() {
        return muteTrackUrls;
    }

    public void setMuteTrackUrls(List<String> muteTrackUrls) {
        this.muteTrackUrls = muteTrackUrls == null ? new ArrayList<>() : muteTrackUrls;
    }

    public List<String> getUnMuteTrackUrls() {
        return unMuteTrackUrls;
    }

    public void setUnMuteTrackUrls(List<String> unMuteTrackUrls) {
        this.unMuteTrackUrls = unMuteTrackUrls == null ? new ArrayList<>() : unMuteTrackUrls;
    }
}

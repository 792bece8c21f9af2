/*
 * Holds one video ad's clicks, duration, network, creative ids, type and update time in memory.
 * updateADInfo sets them all and stamps the time, and clear resets them to zeros and empty
 * strings. saveADInfo and parseADInfo write and read them as one JSON string in the SDK's MMKV
 * store. Saving writes only what is in memory, so state lasts past the process only after
 * saveADInfo runs.
 */
package com.fenletra.sdk.adold.ad.domain;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;
import com.fenletra.sdk.utils.L;

import org.json.JSONObject;

/**
 * Clicks and time on screen of the video ad being shown, kept as JSON under "video_ad_show_info"
 * so that they outlive the process.
 */
@Keep
public class ADInfo {
    private static final String KEY_VIDEO_AD_SHOW_INFO = "video_ad_show_info";

    private int clickTimes;
    private long duration;
    private String networkName = "";
    private String createId = "";
    private String reviewId = "";
    private String type = "";
    /**
     * Wall-clock time of the last update; 0 until the first update or load.
     */
    private long updateTime;

    public int getClickTimes() {
        return clickTimes;
    }

    public long getDuration() {
        return duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void updateADInfo(int clickTimes, long duration, String networkName, String createId, String reviewId, String type) {
        this.clickTimes = clickTimes;
        this.duration = duration;
        this.networkName = networkName;
        this.createId = createId;
        this.reviewId = reviewId;
        this.type = type;
        // The stamp comes from the wall clock, so it moves if the device time is changed.
        this.updateTime = System.currentTimeMillis();
    }

    /**
     * clear does not touch the store, so a later parseADInfo brings the saved values back unless
     * saveADInfo runs first.
     */
    public void clear() {
        clickTimes = 0;
        duration = 0;
        networkName = "";
        createId = "";
        reviewId = "";
        type = "";
        updateTime = 0;
    }

    public void saveADInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("clickTimes", clickTimes);
            json.put("duration", duration);
            json.put("networkName", networkName);
            json.put("createId", createId);
            json.put("reviewId", reviewId);
            json.put("type", type);
            json.put("updateTime", updateTime);
            AdQVSPUtils.getInstance().getMMKV().putString(KEY_VIDEO_AD_SHOW_INFO, json.toString());
        } catch (Exception e) {
            L.e("saveADInfo: " + e.getMessage());
        }
    }

    /**
     * Loads the stored info; nothing stored, or unreadable, leaves the fields as they are.
     */
    public void parseADInfo() {
        try {
            String stored = AdQVSPUtils.getInstance().getMMKV().getString(KEY_VIDEO_AD_SHOW_INFO, "");
            if (stored == null || stored.isEmpty()) {
                return;
            }
            // Malformed JSON throws here, before any field is changed.
            JSONObject json = new JSONObject(stored);
            // The opt getters give 0 or an empty string for missing keys, so a partial record
            // still loads.
            clickTimes = json.optInt("clickTimes");
            duration = json.optLong("duration");
            networkName = json.optString("networkName");
            createId = json.optString("createId");
            reviewId = json.optString("reviewId");
            type = json.optString("type");
            updateTime = json.optLong("updateTime");
        } catch (Exception e) {
            L.e("parseADInfo: " + e.getMessage());
        }
    }
}

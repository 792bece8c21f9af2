/*
 * Tracks the timing of an ad page's skip buttons, close icon and up to four display sections in
 * static fields, and writes them as JSON params for close events or for escape events (leaving the
 * page). The caller feeds the elapsed time through setCurrentSecond and calls each setter when its
 * milestone occurs. Section setters subtract the earlier sections, so they must run in order one,
 * two, three, four. resetDuration clears everything for the next ad. Escape info is persisted
 * through SpSetting, and eventAdEscapeStats reports it and then clears it.
 */
package com.hs.adx.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点事件计时
 */
public class AdCloseEventHelper {
    private static final String AD_ESCAPE_SP_NAME = "ad_escape";
    private static final String AD_ESCAPE_KEY = "ad_escape_key";
    /**
     * Close params use pageIndex, while escape params use escapePageIndex.
     */
    private static int pageIndex = 0;
    private static int escapePageIndex = 0;
    /**
     * The skip and close fields hold the absolute currentSecond when set, while the section fields
     * hold the length of each section.
     */
    private static int closeDuration;
    private static int skipOneDuration;
    private static int skipTwoDuration;
    private static int sectionOneDuration;
    private static int sectionTwoDuration;
    private static int sectionThreeDuration;
    private static int sectionFourDuration;

    private static int currentSecond;

    public static int getSectionFourDuration() {
        return sectionFourDuration;
    }

    /**
     * Example: sections ending at 5, 12 and 20 give one=5, two=7 and three=8. With currentSecond
     * 26, four = 26-8-7-5 = 6.
     */
    public static void setSectionFourDuration() {
        AdCloseEventHelper.sectionFourDuration = currentSecond - sectionThreeDuration - sectionTwoDuration - sectionOneDuration;
    }

    public static void resetDuration() {
        currentSecond = 0;
        skipOneDuration = 0;
        skipTwoDuration = 0;
        closeDuration = 0;
        sectionOneDuration = 0;
        sectionTwoDuration = 0;
        sectionThreeDuration = 0;
        sectionFourDuration = 0;
        pageIndex = 0;
        escapePageIndex = 0;
    }

    public static void setCurrentSecond(int currentSecond) {
        AdCloseEventHelper.currentSecond = currentSecond;
    }

    public static int getCurrentSecond() {
        return currentSecond;
    }

    public static int getSkipOneDuration() {
        return skipOneDuration;
    }

    /**
     * Stores the elapsed time itself, not a difference.
     */
    public static void setSkipOneDuration() {
        AdCloseEventHelper.skipOneDuration = currentSecond;
    }

    public static int getSkipTwoDuration() {
        return skipTwoDuration;
    }

    public static void setSkipTwoDuration() {
        AdCloseEventHelper.skipTwoDuration = currentSecond;
    }

    public static int getCloseDuration() {
        return closeDuration;
    }

    public static void setCloseDuration() {
        AdCloseEventHelper.closeDuration = currentSecond;
    }

    public static int getSectionOneDuration() {
        return sectionOneDuration;
    }

    public static void setSectionOneDuration() {
        AdCloseEventHelper.sectionOneDuration = currentSecond;
    }

    public static int getSectionTwoDuration() {
        return sectionTwoDuration;
    }

    public static void setSectionTwoDuration() {
        // If sectionOneDuration was never set, section two receives the whole elapsed time.
        AdCloseEventHelper.sectionTwoDuration = currentSecond - sectionOneDuration;
    }

    public static int getSectionThreeDuration() {
        return sectionThreeDuration;
    }

    public static void setSectionThreeDuration() {
        AdCloseEventHelper.sectionThreeDuration = currentSecond - sectionTwoDuration - sectionOneDuration;
    }


    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageIndex(int pageIndex) {
        AdCloseEventHelper.pageIndex = pageIndex;
    }

    public static void setEscapePageIndex(int escapePageIndex) {
        AdCloseEventHelper.escapePageIndex = escapePageIndex;
    }

    /**
     * section_4_duration is omitted unless positive, so ads with three sections never send it.
     */
    private static void appendCommonParam(@NonNull JSONObject jsonObject) {
        try {
            jsonObject.put("skip_1_duration", skipOneDuration);
            jsonObject.put("skip_2_duration", skipTwoDuration);
            jsonObject.put("close_icon_duration", closeDuration);
            jsonObject.put("section_1_duration", sectionOneDuration);
            jsonObject.put("section_2_duration", sectionTwoDuration);
            jsonObject.put("section_3_duration", sectionThreeDuration);
            if (sectionFourDuration > 0) {
                jsonObject.put("section_4_duration", sectionFourDuration);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * appendCommonParam swallows its own JSON errors; the try here covers the page_index put.
     */
    public static void appendCloseParam(@NonNull JSONObject jsonObject) {
        try {
            appendCommonParam(jsonObject);
            jsonObject.put("page_index", pageIndex);
        } catch (JSONException e) {
        }
    }

    /**
     * Computes durations up to currentSecond for the section shown at escape, without changing the
     * stored fields. Example: section 3 with one=5, two=7 and current 15 gives three=3. An
     * escapeSection outside 1–4 sends all section durations as 0.
     */
    public static void appendEscapeParam(@NonNull JSONObject jsonObject, int escapeSection) {
        int tempSectionOneDuration = 0;
        int tempSectionTwoDuration = 0;
        int tempSectionThreeDuration = 0;
        int tempSectionFourDuration = 0;
        try {
            switch (escapeSection) { // 目前遭遇页面外跳的停留时长按当前最后一个展示段位处理
                case 1:
                    tempSectionOneDuration = currentSecond;
                    break;
                case 2:
                    tempSectionOneDuration = sectionOneDuration;
                    tempSectionTwoDuration = currentSecond - tempSectionOneDuration;
                    break;
                case 3:
                    tempSectionOneDuration = sectionOneDuration;
                    tempSectionTwoDuration = sectionTwoDuration;
                    tempSectionThreeDuration = currentSecond - tempSectionOneDuration - tempSectionTwoDuration;
                    break;
                case 4:
                    tempSectionOneDuration = sectionOneDuration;
                    tempSectionTwoDuration = sectionTwoDuration;
                    tempSectionThreeDuration = sectionThreeDuration;
                    tempSectionFourDuration = currentSecond - tempSectionOneDuration - tempSectionTwoDuration - tempSectionThreeDuration;
                    break;
            }
            jsonObject.put("skip_1_duration", skipOneDuration);
            jsonObject.put("skip_2_duration", skipTwoDuration);
            jsonObject.put("close_icon_duration", closeDuration);
            jsonObject.put("section_1_duration", tempSectionOneDuration);
            jsonObject.put("section_2_duration", tempSectionTwoDuration);
            jsonObject.put("section_3_duration", tempSectionThreeDuration);
            if (tempSectionFourDuration > 0) {
                jsonObject.put("section_4_duration", tempSectionFourDuration);
            }
        } catch (JSONException e) {
        }
        // A separate try keeps page_index written even if an earlier put fails.
        try {
            jsonObject.put("page_index", escapePageIndex);
        } catch (JSONException e) {
        }
    }

    /**
     * Infers the showing section from which lengths are positive. A recorded section three means
     * section four is showing. A section that ended with zero length looks the same as one not
     * reached.
     */
    public static int getCurrentSection() {
        if (sectionFourDuration > 0 || sectionThreeDuration > 0) {
            return 4;
        }
        if (sectionTwoDuration > 0) {
            return 3;
        }
        if (sectionOneDuration > 0) {
            return 2;
        }
        return 1;
    }

    /**
     * Overwrites any earlier value. Saving "" clears it, because getAdEscapeInfo treats empty as
     * absent.
     */
    public static void saveAdEscapeInfo(String escapeInfo) {
        Logger.d("AdCloseEvent", "saveAdEscapeInfo =" + escapeInfo);
        new SpSetting(ContextUtils.getContext(), AD_ESCAPE_SP_NAME).set(AD_ESCAPE_KEY, escapeInfo);
    }

    /**
     * Returns null for an empty or unparsable stored string.
     */
    public static JSONObject getAdEscapeInfo() {
        String escapeInfo = new SpSetting(ContextUtils.getContext(), AD_ESCAPE_SP_NAME).get(AD_ESCAPE_KEY, "");
        Logger.d("AdCloseEvent", "getAdEscapeInfo =" + escapeInfo);
        try {
            if (TextUtils.isEmpty(escapeInfo)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(escapeInfo);
            return jsonObject;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Cleared only after a successful read, so each saved escape is reported once.
     */
    public static void eventAdEscapeStats() {
        JSONObject escapeInfo = getAdEscapeInfo();
        if (escapeInfo != null) {
            AdFunnelStats.collectAdBreakEscape(escapeInfo);
            saveAdEscapeInfo("");
        }
    }

}

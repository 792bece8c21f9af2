/*
 * Holds the parsed config response, filled by Gson from the JSON that ConfigManager receives. Each
 * field is bound to a JSON key through @SerializedName or, where no annotation is present, to the
 * field's own name. A key missing from the response leaves the field at its Java default: ints
 * read 0, booleans false, and strings, nested objects and lists null. Nested static classes
 * describe the objects inside "base", "report" and "ii_c" and the elements of the JSON arrays. A
 * value whose JSON type does not fit its field makes Gson throw, which saveRequestData catches, so
 * setConfigModel is not called for that response.
 */
package com.hs.adx.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level fields sit next to their accessors throughout the class; country has no annotation, so
 * it maps to the "country" key.
 */
public class ConfigModel {
    private String country;
    @SerializedName("img_max_width")
    private int imgMaxWidth;
    @SerializedName("img_max_height")
    private int imgMaxHeight;
    /**
     * Read as an int, so a JSON true or false under this key fails parsing instead of mapping to 1
     * or 0.
     */
    @SerializedName("img_max_switch")
    private int imgMaxSwitch;

    public int getImgMaxWidth() {
        return imgMaxWidth;
    }

    public int getImgMaxHeight() {
        return imgMaxHeight;
    }

    public int getImgMaxSwitch() {
        return imgMaxSwitch;
    }

    /**
     * Kept as strings, so is_close and temp_request_adx arrive as raw text rather than parsed
     * booleans, and callers must compare the text themselves.
     */
    @SerializedName("is_close")
    private String isCloseRequest;
    @SerializedName("temp_request_adx")
    private String isTempRequestAdx;

    /**
     * Returns the raw string despite the is prefix, or null when the key is absent.
     */
    public String isCloseRequest() {
        return isCloseRequest;
    }

    public void setCloseRequest(String closeRequest) {
        isCloseRequest = closeRequest;
    }

    public String isTempRequestAdx() {
        return isTempRequestAdx;
    }

    public void setTempRequestAdx(String tempRequestAdx) {
        isTempRequestAdx = tempRequestAdx;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The "base" object; it is null when the response lacks that key, so callers must check it
     * before reading hosts or the timeout.
     */
    @SerializedName("base")
    private BaseData baseData;

    public BaseData getBaseData() {
        return baseData;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }
    /**
     * Groups the two host lists and the request timeout.
     */
    public static class BaseData {
        @SerializedName("ad_hosts")
        private ArrayList<AdHostData> adHostDataList;
        @SerializedName("event_hosts")
        private ArrayList<EventHostData> eventHostDataList;
        /**
         * Stored as a string, so any numeric use has to parse it and handle null.
         */
        @SerializedName("ad_req_timeout")
        private String adReqTimeout;

        public ArrayList<AdHostData> getAdHostDataList() {
            return adHostDataList;
        }

        public void setAdHostDataList(ArrayList<AdHostData> adHostDataList) {
            this.adHostDataList = adHostDataList;
        }

        public ArrayList<EventHostData> getEventHostDataList() {
            return eventHostDataList;
        }

        public void setEventHostDataList(ArrayList<EventHostData> eventHostDataList) {
            this.eventHostDataList = eventHostDataList;
        }

        public String getAdReqTimeout() {
            return adReqTimeout;
        }

        public void setAdReqTimeout(String adReqTimeout) {
            this.adReqTimeout = adReqTimeout;
        }
    }

    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("forbid_report_url")
    private boolean forbidReportUrl;

    public boolean isForbidReportUrl() {
        return forbidReportUrl;
    }

    public void setForbidReportUrl(boolean forbidReportUrl) {
        this.forbidReportUrl = forbidReportUrl;
    }

    /**
     * Both retry values are ints that default to 0 when their keys are absent.
     */
    @SerializedName("impression_retry")
    private int impressionRetry;
    @SerializedName("impression_retry_interval")
    private int impressionRetryInterval;

    public int getImpressionRetry() {
        return impressionRetry;
    }

    public void setImpressionRetry(int impressionRetry) {
        this.impressionRetry = impressionRetry;
    }

    public int getImpressionRetryInterval() {
        return impressionRetryInterval;
    }

    public void setImpressionRetryInterval(int impressionRetryInterval) {
        this.impressionRetryInterval = impressionRetryInterval;
    }

    /**
     * The JSON key is "installInfos" in camel case, unlike the snake_case keys elsewhere.
     */
    @SerializedName("installInfos")
    private ArrayList<InstallInfoData> installInfoDataList;

    public ArrayList<InstallInfoData> getInstallInfoDataList() {
        return installInfoDataList;
    }

    public void setInstallInfoDataList(ArrayList<InstallInfoData> installInfoDataList) {
        this.installInfoDataList = installInfoDataList;
    }

    @SerializedName("placements")
    private ArrayList<PlacementData> placementList;

    public ArrayList<PlacementData> getPlacementList() {
        return placementList;
    }

    public void setPlacementList(ArrayList<PlacementData> placementList) {
        this.placementList = placementList;
    }

    @SerializedName("report")
    private ReportData reportData;

    public ReportData getReportData() {
        return reportData;
    }

    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
    }

    /**
     * The "ii_c" key maps to InstallInfoConfig; it is null when absent.
     */
    @SerializedName("ii_c")
    private InstallInfoConfig installInfoConfig;

    public InstallInfoConfig getInstallInfoConfig() {
        return installInfoConfig;
    }

    public void setInstallInfoConfig(InstallInfoConfig installInfoConfig) {
        this.installInfoConfig = installInfoConfig;
    }

    /**
     * Four int settings whose JSON keys differ from the field names, e.g. per_act_quota fills
     * quotaCount and per_s_quota fills quotaCycleInterval.
     */
    public static class InstallInfoConfig {
        @SerializedName("launch_delay")
        private int launchDelay;
        @SerializedName("per_act_quota")
        private int quotaCount;
        @SerializedName("per_act_delay")
        private int quotaInterval;
        @SerializedName("per_s_quota")
        private int quotaCycleInterval;

        public int getLaunchDelay() {
            return launchDelay;
        }

        public void setLaunchDelay(int launchDelay) {
            this.launchDelay = launchDelay;
        }

        public int getQuotaCount() {
            return quotaCount;
        }

        public void setQuotaCount(int quotaCount) {
            this.quotaCount = quotaCount;
        }

        public int getQuotaInterval() {
            return quotaInterval;
        }

        public void setQuotaInterval(int quotaInterval) {
            this.quotaInterval = quotaInterval;
        }

        public int getQuotaCycleInterval() {
            return quotaCycleInterval;
        }

        public void setQuotaCycleInterval(int quotaCycleInterval) {
            this.quotaCycleInterval = quotaCycleInterval;
        }
    }

    /**
     * is_report is read as an int, not a boolean.
     */
    public static class ReportData {
        @SerializedName("is_report")
        private int isReport;
        /**
         * Null when "events" is absent, while an empty JSON array gives an empty list.
         */
        @SerializedName("events")
        private ArrayList<EventsData> eventsDataList;

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public ArrayList<EventsData> getEventsDataList() {
            return eventsDataList;
        }

        public void setEventsDataList(ArrayList<EventsData> eventsDataList) {
            this.eventsDataList = eventsDataList;
        }
    }

    /**
     * One element of the "events" array; samplingRate and status are ints that default to 0.
     */
    public static class EventsData {
        @SerializedName("event_id")
        private String eventId;
        @SerializedName("sampling_rate")
        private int samplingRate;
        @SerializedName("status")
        private int status;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public int getSamplingRate() {
            return samplingRate;
        }

        public void setSamplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One element of the "placements" array, identified by placement_id.
     */
    public static class PlacementData {
        @SerializedName("placement_id")
        private String placementId;
        @SerializedName("ad_type")
        private int adType;
        @SerializedName("ad_retry")
        private int adRetry;
        @SerializedName("ad_retry_interval")
        private int adRetryInterval;

        public int getAdRetry() {
            return adRetry;
        }

        public void setAdRetry(int adRetry) {
            this.adRetry = adRetry;
        }

        public int getAdRetryInterval() {
            return adRetryInterval;
        }

        public void setAdRetryInterval(int adRetryInterval) {
            this.adRetryInterval = adRetryInterval;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }
    }

    /**
     * One element of the "installInfos" array, pairing match_scheme with pkg_name.
     */
    public static class InstallInfoData {
        @SerializedName("match_scheme")
        private String matchScheme;
        @SerializedName("pkg_name")
        private String pkgName;

        public String getMatchScheme() {
            return matchScheme;
        }

        public void setMatchScheme(String matchScheme) {
            this.matchScheme = matchScheme;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }
    }

    /**
     * Has no annotations, so Gson reads the "country" and "host" keys by field name, and renaming
     * these fields would change the JSON keys they expect.
     */
    public static class EventHostData {
        private String country;
        private String host;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }

    /**
     * Same shape and key mapping as EventHostData, used for the "ad_hosts" array.
     */
    public static class AdHostData {
        private String country;
        private String host;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}

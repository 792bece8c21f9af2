/*
 * Holds one snapshot of ad cache statistics in public fields, filled through the setters and then
 * flattened by toJsonBuilder into "s_adq_"-prefixed keys for upload. Each size is kept twice, as a
 * raw byte count and as a readable string, and both forms are emitted under separate keys.
 */
package talnetix.cache;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.common.sdk.JsonBuilder;

public class CacheInfo {

    public String indexJsStr;
    public long fileTotalSize;
    public String fileTotalSizeStr;
    public long maxSizeForSuffixJs;
    public long maxSizeForSuffixMp4;
    public String maxSizeForSuffixJsStr;
    public String maxSizeForSuffixMp4Str;
    /**
     * Milliseconds spent gathering the other values; CacheManager fills it from thread CPU time,
     * not wall-clock time.
     */
    public long diffTimeForAdInfo;
    public long diffTimeForCleanData;
    /**
     * Emitted only while cleanDataEnabled is true.
     */
    public boolean cleanDataStatus;
    public boolean cleanDataEnabled;
    public int fileCount;

    public void setIndexJsStr(String indexJsStr) {
        this.indexJsStr = indexJsStr;
    }

    public void setMaxSizeForSuffixJsStr(String maxSizeForSuffixJsStr) {
        this.maxSizeForSuffixJsStr = maxSizeForSuffixJsStr;
    }

    public void setMaxSizeForSuffixMp4Str(String maxSizeForSuffixMp4Str) {
        this.maxSizeForSuffixMp4Str = maxSizeForSuffixMp4Str;
    }

    public void setFileTotalSizeStr(String fileTotalSizeStr) {
        this.fileTotalSizeStr = fileTotalSizeStr;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setMaxSizeForSuffixJs(long maxSizeForSuffixJs) {
        this.maxSizeForSuffixJs = maxSizeForSuffixJs;
    }

    public void setMaxSizeForSuffixMp4(long maxSizeForSuffixMp4) {
        this.maxSizeForSuffixMp4 = maxSizeForSuffixMp4;
    }

    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public void setDiffTimeForAdInfo(long diffTimeForAdInfo) {
        this.diffTimeForAdInfo = diffTimeForAdInfo;
    }

    /**
     * Creates a new JsonBuilder on each call and copies the current field values into it; string
     * fields never set are passed as null and numbers as 0.
     */
    public JsonBuilder toJsonBuilder() {

        JsonBuilder data = AdqJsonBuilder.getJsonBuilder();
        data.put("s_adq_index_js_str", indexJsStr);
        data.put("s_adq_max_size_for_suffix_mp4", maxSizeForSuffixMp4Str);
        data.put("s_adq_max_size_for_suffix_mp4_for_long", maxSizeForSuffixMp4);
        data.put("s_adq_max_size_for_suffix_js", maxSizeForSuffixJsStr);
        data.put("s_adq_max_size_for_suffix_js_for_long", maxSizeForSuffixJs);
        data.put("s_adq_file_total_size", fileTotalSizeStr);
        data.put("s_adq_file_total_size_for_long", fileTotalSize);
        // The clean-data status key is absent, rather than false, while cleaning is disabled, so a
        // reader can tell the two cases apart.
        if (cleanDataEnabled) {
            data.put("s_adq_clean_data_status", cleanDataStatus);
        }
        data.put("s_adq_diff_time_for_ad_info", diffTimeForAdInfo);
        data.put("s_adq_diff_time_for_clean_data", diffTimeForCleanData);
        // The key ends in _count_size, but the value is a number of directory entries, not bytes.
        data.put("s_adq_file_count_size", fileCount);
        return data;
    }
}

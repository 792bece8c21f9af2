/*
 * Stores offline ads and manages their cached source files. For each unit, a JSON array is kept in
 * SpSetting under "ad_data_" plus the unitId. Each entry holds a creative_id, the Gson-serialized
 * AdData and a show_count. saveOfflineAdData writes the array in a background task and resets
 * every count to 0. getSavedAdData returns the least-shown entry, or drops it if it has expired.
 * saveShowOfflineAd increments the count of a shown creative. Separately, files in the offline
 * cache directory are deleted, either because they are old or because their name matches the
 * hashed name of an ad's source URL.
 */
package com.hs.adx.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.SourceCacheUtils;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : save offline ad data
 * PackageName : com.hs.adx.helper
 */
public class OfflineSaveHelper {
    private static final String TAG = "OfflineSaveHelper";

    /**
     * Name of the SpSetting store shared by saveSp and getSpByKey; the key inside it is "ad_data_"
     * plus the unitId.
     */
    private static final String SP_NAME = "offline_adx_data";

    /**
     * save ad data to local
     * @param unitId ad unitId
     * @param adDataList adData
     */
    public static void saveOfflineAdData(final String unitId, final List<AdData> adDataList) {
        // Runs as a background task. The result replaces the whole stored array for the unit, so
        // earlier entries and show counts are lost.
        TaskHelper.getInstance().run( new Task() {
            @Override
            public void execute() throws Exception {
                try {
                    JSONArray jsonArray = new JSONArray();
                    // Null items are skipped, so the saved array can be shorter than adDataList.
                    for(AdData item : adDataList) {
                        if(item == null) {
                            continue;
                        }
                        Gson gson = new Gson();
                        String adDataString = gson.toJson(item);
                        String creativeId = item.getCreativeId();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("creative_id", creativeId);
                        jsonObject.put("ad_data", adDataString);
                        // Every saved entry starts at a show count of 0, which getSavedAdData uses
                        // to pick the least-shown ad.
                        jsonObject.put("show_count", 0);
                        jsonArray.put(jsonObject);
                    }

                    // Builds a comma-separated list of the saved creative ids, only for the debug
                    // log.
                    if (Logger.isDebugging()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sb.append(jsonArray.getJSONObject(i).optString("creative_id")).append(",");
                        }
                        Logger.d(TAG, "saveOfflineAdData unitId=" + unitId + ",creativeId=" + sb);
                    }
                    // A JSONException stops the save entirely, so the previously stored array
                    // stays in place.
                    saveSp("ad_data_" + unitId, jsonArray.toString());
                } catch (JSONException jsonException) {
                    Logger.d(TAG, "saveOfflineAdData e=" + jsonException.getMessage());
                }
            }
        });
    }


    /**
     * remove expire time source
     */
    public static void removeOldSource() {
        // Deletes files in the offline cache directory whose last-modified time is more than 8
        // days old. The cutoff is computed as fractional days.
        try {
            File sourceDir = SourceCacheUtils.getOfflinePath();
            if(sourceDir != null && sourceDir.exists() && sourceDir.isDirectory()) {
                File[] files = sourceDir.listFiles();
                // The cached mraid.js file is always skipped, whatever its age.
                String jsFileName = "mraid.js";
                if(files != null) {
                    for (File targetFile : files) {
                        if(targetFile == null || !targetFile.exists()) {
                            continue;
                        }
                        if(targetFile.getName().equals(jsFileName)) {
                            continue;
                        }
                        Logger.d(TAG, "targetFile: " + targetFile.getName());
                        long fileTime = targetFile.lastModified();

                        long duration = System.currentTimeMillis() - fileTime;
                        // Converts milliseconds to days as a double. For example, 777600000 ms
                        // gives exactly 9.0 days, which is over 8 and gets deleted, while 8.5 days
                        // also passes the check.
                        double durationDay = duration / (1000 * 60 * 60 * 24D);

                        // The comparison is strict, so a file exactly 8.0 days old is kept.
                        if (durationDay > 8) {
                            String name =  targetFile.getName();
                            boolean isSuccess = targetFile.delete();
                            if (isSuccess) {
                                if(Logger.isDebugging()) {
                                    Logger.d(TAG, "文件已删除: " + name);
                                }
                            } else {
                                if(Logger.isDebugging()) {
                                    Logger.d(TAG, "删除失败: " + name);
                                }
                            }
                        } else {
                            if(Logger.isDebugging()) {
                                Logger.d(TAG, "文件未超过3天，无需删除");
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.d(TAG, "removeOldSource exception=" + e.getMessage());
        }
    }

    /**
     * is source url in download list
     * @param url source url
     * @param downloadList download url list
     * @return true if a download url has this hash name
     */
    private static boolean isInDownloadList(String url, List<String> downloadList) {
        // Compares url with the hashed file name of each download URL, so url is expected to be a
        // cached file name rather than a raw URL. Any exception, including a null list, gives
        // false.
        try {
            for(String item : downloadList) {
                String hashName = getHashNameBySourceUrl(item);
                if(url.equals(hashName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "isInDownloadList e=" + e.getMessage());
        }
        return false;
    }

    /**
     * get download adData source
     * @param adData adData
     * @return source url list
     */
    private static List<String> getDownloadListAdData(AdData adData) {
        // Collects the source URLs to download for each creative type. Origin video adds the video
        // URL even when it is empty. MRAID adds only the non-empty source and playable URLs.
        // Multi-section uses the template's own list.
        List<String> sourceUrlList = new ArrayList<>();
        try {
            if (CreativeType.isOriginVideo(adData)) {
                String url = adData.getVideoUrl();
                sourceUrlList.add(url);
            }
            else if (CreativeType.isMRAID(adData)) {
                if(adData.getPlayableData() != null) {
                    String sourceUrl = adData.getPlayableData().getSourceUrl();
                    String playableUrl = adData.getPlayableData().getPlayableUrl();
                    if(!TextUtils.isEmpty(sourceUrl)) {
                        sourceUrlList.add(sourceUrl);
                    }
                    if(!TextUtils.isEmpty(playableUrl)) {
                        sourceUrlList.add(playableUrl);
                    }
                }
            }
            else if (CreativeType.isMultiSection(adData)) {
                UnionTemplateData unionTemplateData = adData.getUnionTemplateData();
                if (unionTemplateData != null) {
                    // The list is replaced by the template's list, which may be null;
                    // deleteOfflineAdSourceFromLocal checks for that.
                    sourceUrlList = unionTemplateData.getAllDownloadList();
                }
            }
        } catch (Exception e) {
        }
        // If an exception occurs, whatever URLs were added before it are returned.
        return sourceUrlList;
    }



    /**
     * Returns the stored ad with the lowest show_count for the unit, or null when nothing is
     * stored, the chosen ad has expired, or parsing fails.
     */
    public static AdData getSavedAdData(String unitId) {
        String adSaveData = getSpByKey("ad_data_" + unitId);
        Logger.d(TAG, "getSavedAdData adSaveData=" + adSaveData);
        if(TextUtils.isEmpty(adSaveData)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(adSaveData);
            if(jsonArray.length() == 0) {
                return null;
            }
            JSONObject minAdDataObj = null;
            int minIndex = -1;
            // -1 marks that no entry has been seen yet. The first non-null entry always becomes
            // the initial minimum.
            int saveMinShowCount = -1;
            for (int i = 0; i< jsonArray.length(); i++) {
                JSONObject adDataObj = jsonArray.getJSONObject(i);
                if(adDataObj != null) {
                    int saveShowCount = adDataObj.optInt("show_count");
                    // The strict less-than keeps the earliest entry on a tie. For counts [2, 0,
                    // 0], index 1 is chosen. A missing show_count reads as 0.
                    if(saveMinShowCount == -1 || saveShowCount < saveMinShowCount) {
                        saveMinShowCount = saveShowCount;
                        minAdDataObj = adDataObj;
                        minIndex = i;
                    }
                }
            }
            if(minAdDataObj != null) {
                String adDataStr = minAdDataObj.optString("ad_data");
                Gson gson = new Gson();
                AdData adData = gson.fromJson(adDataStr, AdData.class);
                Logger.d(TAG, "getSavedAdData adData creativeId=" + adData.getCreativeId());
                // Only the least-shown entry is checked. If it has expired, null is returned
                // without trying the other entries.
                if(!isOfflineExpired(adData)) {
                    return adData;
                }
                else {
                    // The expired entry is removed by index, and the shortened array is saved, so
                    // the next call can pick a different entry.
                    Object expireAdObject =  jsonArray.remove(minIndex);
                    if(expireAdObject != null) {
                        Logger.d(TAG, "getSavedAdData remove expire ad=" + adDataStr);
                        Logger.d(TAG, "getSavedAdData remove expire jsonArray=" + jsonArray);
                        saveSp("ad_data_" + unitId, jsonArray.toString());
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "getSavedAdData exception= " +  e.getMessage());
        }
        return null;
    }

    /**
     * delete offline ad source from local
     */
    private static void deleteOfflineAdSourceFromLocal(final AdData adData) {
        Logger.d(TAG, "deleteOfflineAdSourceFromLocal start");
        // The directory is checked on the calling thread; the deletion itself runs in a background
        // task.
        final File offlineFile = SourceCacheUtils.getOfflinePath();
        if(offlineFile == null || !offlineFile.exists()) {
            return;
        }
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                // Each source URL is mapped to its hashed file name, and matching files are
                // deleted anywhere under the offline directory.
                List<String> downloadList = getDownloadListAdData(adData);
                if(downloadList == null || downloadList.size() == 0) {
                    Logger.d(TAG, "no source downloaded return");
                    return;
                }
                for (String sourceUrl : downloadList) {
                    String hashName = getHashNameBySourceUrl(sourceUrl);
                    if(Logger.isDebugging()) {
                        Logger.d(TAG, "sourceUrl= " +  sourceUrl + ",hashName=" + hashName);
                    }
                    if(!TextUtils.isEmpty(hashName)) {
                        deleteFile(offlineFile, hashName);
                    }
                }
            }
        });
    }

    /**
     * hash name by source url
     * @param sourceUrl url
     * @return hashed file name with the url's suffix, or empty on failure
     */
    private static String getHashNameBySourceUrl(String sourceUrl) {
        // Returns the URL's hashCode plus the suffix of its last path segment, or "" for an empty
        // URL or on failure.
        if(TextUtils.isEmpty(sourceUrl)) {
            return "";
        }
        try {
            // If the URL contains no "/", lastIndexOf returns -1 and substring throws. The catch
            // below then returns "".
            String str = sourceUrl.substring(sourceUrl.lastIndexOf("/"));
            String fileSuffix = "";
            if(str.contains(".")) {
                fileSuffix = str.substring(str.lastIndexOf("."));
            }
            // Example: "…/v/a.mp4" gives suffix ".mp4" and a name like "-12345.mp4", since
            // hashCode can be negative. A segment with no dot gives no suffix, and a query such as
            // "a.mp4?x=1" keeps ".mp4?x=1".
            return sourceUrl.hashCode() + fileSuffix;
        }catch (Exception e) {
            Logger.w(TAG, "getHashNameBySourceUrl exception= " + e.getMessage());
            return "";
        }
    }

    /**
     * Walks path recursively and deletes every regular file whose name equals url, at any depth.
     * Directories themselves are never deleted.
     */
    private static void deleteFile(File path, String url) {
        try {
            if(path == null || !path.exists()) {
                return;
            }
            if(path.isDirectory()) {
                File[] files = path.listFiles();
                if(files != null) {
                    for(File sourceFile : files) {
                        deleteFile(sourceFile, url);
                    }
                }
            }
            else {
                if(!path.exists()) {
                    return;
                }
                if(path.getName().equals(url)) {
                    boolean isSuccess = path.delete();
                    Logger.d(TAG, "deleteFile isSuccess= " + isSuccess + ",url= " + url);
                }
            }
        }catch (Exception e) {
            Logger.w(TAG, "deleteFile exception= " + e.getMessage());
        }
    }

    /**
     * Runs synchronously on the calling thread. It adds 1 to the stored show_count of each entry
     * whose creative_id equals the ad's creative id.
     */
    public static void saveShowOfflineAd(AdData adData) {
        String unitId = adData.getAdUnitId();
        String adSaveData = getSpByKey("ad_data_" + unitId);
        Logger.d(TAG, "getSavedAdData adSaveData=" + adSaveData);
        if(TextUtils.isEmpty(adSaveData)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(adSaveData);
            if(jsonArray.length() == 0) {
                return;
            }
            String targetCreativeId = adData.getCreativeId();
            // An ad with no creative id cannot be matched, so nothing is changed.
            if(TextUtils.isEmpty(targetCreativeId)) {
                return;
            }
            for (int i = 0; i< jsonArray.length(); i++) {
                JSONObject adDataObj = jsonArray.getJSONObject(i);
                if(adDataObj != null) {
                    String creativeId =  adDataObj.optString("creative_id");
                    // Duplicate creative ids each get incremented, and the array is saved again
                    // after every match.
                    if(targetCreativeId.equals(creativeId)) {
                        int saveShowCount = adDataObj.optInt("show_count");
                        int saveNewShowCount = saveShowCount + 1;
                        adDataObj.put("show_count" , saveNewShowCount);
                        jsonArray.put(i, adDataObj);

                        saveSp("ad_data_" + unitId, jsonArray.toString());
                        if(Logger.isDebugging()) {
                            Logger.d(TAG, "saveShowOfflineAd unitId:" + unitId
                                    + ",creativeId= " + targetCreativeId + ",saveNewShowCount=" + saveNewShowCount);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * is offline expired
     * @return true is expire.
     */
    private static boolean isOfflineExpired(AdData adData) {
        // Null data counts as expired. getSavedAdData deletes the chosen entry when this returns
        // true.
        if(adData == null) {
            return true;
        }
        long expiredTime = adData.getExpireInterval();
        // An expire interval of 0 falls back to SourceConfig's offline expire time.
        if(expiredTime == 0) {
            expiredTime = SourceConfig.getOfflineExpireTime();
        }
        // Ads with no positive loaded time never expire.
        if(adData.getLoadedTime() > 0) {
            long duration = System.currentTimeMillis() - adData.getLoadedTime();
            // A limit of 0 or less disables expiry. Example: a limit of 3600000 with a duration of
            // 4000000 is expired, while a duration of 3000000 is not.
            boolean isExpired = expiredTime > 0 && duration > expiredTime;
            Logger.d(TAG, "#isOfflineExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expiredTime, duration, isExpired);
            return isExpired;
        }
        return false;
    }

    /**
     * A new SpSetting is created for every read and write; each write stores the full serialized
     * array under the key.
     */
    private static void saveSp(String key, String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        spSetting.set(key, value);
    }

    private static String getSpByKey(String key) {
        SpSetting setting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        return setting.get(key, "");
    }
}

/*
 * Keeps pending tracking URLs in an SpSetting store as a single Gson-serialized JSON list of (url,
 * event JSON) pairs under the key "ad_tracker", and resends them. saveTrackerListData appends to
 * the list and removeSuccessTrackerData deletes one entry; both are synchronized on the class so
 * their read-modify-write cycles cannot interleave and lose data. reportOfflineTracker either
 * resends at once or waits for the first connectivity change. It then passes up to 20 of the
 * oldest entries to TrackUrlsHelper.reportRemedyTrack, whose successes call back into
 * removeSuccessTrackerData.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.adx.base.NetworkProxy;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.network.networkchange.ChangeListenerManager;
import com.hs.adx.network.networkchange.ChangedListener;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     <p>
 *     desc   : 追踪补偿的处理
 *              * 保存数据需要考虑串行，不然会存在保存数据丢失情况
 * </pre>
 */
public class TrackerRemedyHelper {

    private static final String TAG = "TrackerRemedyHelper";

    /**
     * Name of the SpSetting store that holds the "ad_tracker" list.
     */
    private static final String SP_NAME = "tracker_remedy_data";

    /**
     * Decodes the whole list, removes the first pair whose URL equals tracker and writes the list
     * back. Duplicate URLs stay stored for later resends. Any exception is logged and swallowed,
     * leaving the store unchanged.
     */
    public static synchronized void removeSuccessTrackerData(String tracker) {
        try {
            if (TextUtils.isEmpty(tracker)) {
                return;
            }
            String savedTrackerList = getSpByKey("ad_tracker");
            if (TextUtils.isEmpty(savedTrackerList)) {
                Logger.d(TAG, "removeSuccessTrackerData return no tracker =" + tracker);
                return;
            }
            Gson gson = new Gson();
            ArrayList<Pair<String, JSONObject>> trackerList = gson.fromJson(savedTrackerList, new TypeToken<ArrayList<Pair<String, JSONObject>>>() {
            }.getType()); // 获取 List<Pair<String, JSONObject>>

            Pair<String, JSONObject> targetPair = null;
            for (Pair<String, JSONObject> pair : trackerList) {
                if (tracker.equals(pair.first)) {
                    targetPair = pair;
                    break;
                }
            }
            // The list is rewritten only when a match was found and removed.
            if (targetPair != null && trackerList.remove(targetPair)) {
                String trackerJson = gson.toJson(trackerList);
                saveSp("ad_tracker", trackerJson);
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "removeSuccessTrackerData after remove track=" + trackerJson);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "removeSuccessTrackerData exception=" + e.getMessage());
        }
    }

    /**
     * Synchronized together with removeSuccessTrackerData so concurrent saves from task threads do
     * not overwrite each other's entries. An empty store starts a new list; otherwise the new URLs
     * are appended.
     */
    public static synchronized void saveTrackerListData(List<String> trackerList, final AdData data, final TrackType trackType) {
        try {
            String savedTrackerList = getSpByKey("ad_tracker");
            if (TextUtils.isEmpty(savedTrackerList)) {
                saveTrackerListDataNoOldData(trackerList, data, trackType);
            } else {
                saveTrackerListDataWithOldData(trackerList, data, trackType, savedTrackerList);
            }
        } catch (Exception e) {
            Logger.d(TAG, "saveTracker exception=" + e.getMessage());
        }
    }

    /**
     * Does nothing while the forbid-report switch is on. When isDetectNetState is true, the resend
     * waits for the next connectivity change instead of running now.
     */
    public static void reportOfflineTracker(Context context, boolean isDetectNetState, final int retryType) {
        if (AdConfigHelper.getForbidReportUrl()) {
            Logger.d(TAG, "reportOfflineTracker return switch is close");
            return;
        }
        Logger.d(TAG, "reportOfflineTracker needListenNetChange=" + isDetectNetState + ", retryType=" + retryType);
        if (isDetectNetState) {
            // The listener is one-shot: after resending, it unregisters the network receiver and
            // itself, so later connectivity changes trigger nothing.
            ChangeListenerManager.getInstance().registerChangedListener("connectivity_change", new ChangedListener() {
                @Override
                public void onListenerChange(String key, Object value) {
                    reportRemedyTracker(retryType);

                    NetworkProxy.unRegisterNetworkChange();
                    ChangeListenerManager.getInstance().unregisterChangedListener("connectivity_change", this);
                }
            });
            NetworkProxy.initRegisterNetworkChange(context);
        } else {
            reportRemedyTracker(retryType);
        }
    }

    /**
     * Reads entries without removing them; each one leaves storage only when its resend succeeds.
     * With 35 entries stored, the first 20 are sent and the other 15 wait for a later call.
     */
    private static void reportRemedyTracker(final int retryType) {
        try {
            String savedTrackerList = getSpByKey("ad_tracker");
            if (TextUtils.isEmpty(savedTrackerList)) {
                return;
            }

            if (!TextUtils.isEmpty(savedTrackerList)) {
                Gson gson = new Gson();
                ArrayList<Pair<String, JSONObject>> savedTrackers = gson.fromJson(savedTrackerList, new TypeToken<ArrayList<Pair<String, JSONObject>>>() {
                }.getType()); // 获取 ArrayList<Pair<String, JSONObject>>
                if (savedTrackers != null && !savedTrackers.isEmpty()) {
                    int size = Math.min(20, savedTrackers.size());
                    // Copies the subList so the upload list does not depend on the decoded list
                    // behind it.
                    ArrayList<Pair<String, JSONObject>> uploadList = new ArrayList<>(savedTrackers.subList(0, size));
                    TrackUrlsHelper.reportRemedyTrack(TrackType.REMEDY, uploadList, retryType);
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "reportOfflineTracker exception=" + e.getMessage());
        }
    }

    /**
     * Builds an event JSON for each URL through AdFunnelStats and overwrites the "ad_tracker" key
     * with the new list.
     */
    private static void saveTrackerListDataNoOldData(List<String> trackerList,
                                                     final AdData data, final TrackType trackType) {
        List<Pair<String, JSONObject>> tempList = new ArrayList<>();
        for (String tracker : trackerList) {
            Pair<String, JSONObject> pair = new Pair<>(tracker, AdFunnelStats.getAdImpTrackEventJson(data, tracker, trackType));
            tempList.add(pair);
        }
        Gson gson = new Gson();
        String tempJson = gson.toJson(tempList);
        saveSp("ad_tracker", tempJson);
        if (Logger.isDebugging()) {
            Logger.d(TAG, "saveTrackerListDataNoOldData after trackerJson=" + tempJson);
        }
    }

    private static void saveTrackerListDataWithOldData(List<String> trackerList, AdData data,
                                                       TrackType trackType, String trackJson) throws JSONException {
        // Parsed only to log its length, but malformed stored text makes it throw JSONException,
        // which saveTrackerListData catches and logs; the new URLs are then not saved.
        JSONArray jsonArray = new JSONArray(trackJson);
        Gson gson = new Gson();
        List<Pair<String, JSONObject>> list = gson.fromJson(
                trackJson,
                new TypeToken<ArrayList<Pair<String, JSONObject>>>() {
                }.getType()
        );
        if (Logger.isDebugging()) {
            Logger.d(TAG, "saveTrackerListDataWithOldData before save jsonArraySize=" + jsonArray.length());
        }

        // 将新的 Pair 添加到列表中
        for (String tracker : trackerList) {
            JSONObject eventJson = AdFunnelStats.getAdImpTrackEventJson(data, tracker, trackType);
            list.add(new Pair<>(tracker, eventJson));
        }
        // 将列表转换回 JSON 字符串
        String trackerJson = gson.toJson(list);
        // 保存到 SharedPreferences
        saveSp("ad_tracker", trackerJson);

        if (Logger.isDebugging()) {
            Logger.d(TAG, "saveTrackerListDataWithOldData after trackerJsonSize=" + list.size());
        }
    }

    /**
     * Opens a new SpSetting for every call; each call writes the whole serialized list.
     */
    private static void saveSp(String key, String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        spSetting.set(key, value);
    }

    private static String getSpByKey(String key) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), SP_NAME);
        // An empty-string default means "nothing stored", which callers test with
        // TextUtils.isEmpty.
        return spSetting.get(key, "");
    }


}

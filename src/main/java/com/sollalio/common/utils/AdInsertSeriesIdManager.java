/*
 * Tracks a "series id" per ad unit and ad type so that reports can link repeated interstitial load
 * attempts. Callers are expected to call onLoadStart before each load and then onLoadSuccess or
 * onLoadFailed. The next start reads that outcome to either reset or advance the attempt counter,
 * and it draws a fresh UUID. The state lives in static maps, one per ManagerType, keyed by ad unit
 * id. Each entry's mutable fields are guarded by its own lock. The report helpers look an id up
 * and write it, together with a fixed unit index for some types, into a JSON object.
 */
package com.sollalio.common.utils;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AdInsertSeriesIdManager {
    private static final String TAG = "AdInsertSeriesIdManager";

    /**
     * Each value selects its own map in getMapByType, so the same ad unit id can hold separate
     * state under different types.
     */
    public enum ManagerType {
        ONE_ORN_INTER, ORN_INTER, TWO_ORN_INTER, FOUR_ORN_INTER,
        BIGO_INTER, PANGLE_INTER, MOLOCO_INTER
    }

    private static volatile AdInsertSeriesIdManager instance;

    /**
     * Entries are created only by onLoadStart and nothing here removes them. Because the maps are
     * static, all callers share them.
     */
    private final static ConcurrentHashMap<String, SeriesIdData> oneOrnInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> ornInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> twoOrnInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> fourOrnInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> bigoInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> pangleInterDataMap = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, SeriesIdData> molocoInterDataMap = new ConcurrentHashMap<>();

    /**
     * uuid stays empty until the first onLoadStart. loadCount is the attempt number within the
     * current series and starts at 1. sessionLoadCount counts starts since the last
     * resetAllSessionLoadCount. lastLoadSuccess stays null until an outcome is reported.
     */
    public static class SeriesIdData {
        final AtomicInteger sessionLoadCount = new AtomicInteger(0);
        volatile String uuid = "";
        final AtomicInteger loadCount = new AtomicInteger(1);
        final Object lock = new Object();

        volatile Boolean lastLoadSuccess = null;
    }

    private AdInsertSeriesIdManager() {
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance. The instance itself holds no state, since all data is static.
     */
    public static AdInsertSeriesIdManager getInstance() {
        if (instance == null) {
            synchronized (AdInsertSeriesIdManager.class) {
                if (instance == null) {
                    instance = new AdInsertSeriesIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only four types have an index. Every other type returns "", which addAdUnitIndexToReport
     * treats as nothing to write.
     */
    public String getAdUnitIndex(ManagerType type) {
        if (type == null) {
            return "";
        }

        switch (type) {
            case TWO_ORN_INTER:
                return "ID1";
            case ORN_INTER:
                return "ID2";
            case ONE_ORN_INTER:
                return "ID3";
            case FOUR_ORN_INTER:
                return "ID4";
            default:
                return "";
        }
    }

    /**
     * Returns 0 for a missing entry, for bad arguments and for any exception, so 0 does not prove
     * the unit was never loaded.
     */
    public int getSessionLoadCount(String adUnitId, ManagerType type) {
        try {
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return 0;
            }

            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);
            SeriesIdData data = map.get(adUnitId);
            if (data == null) {
                return 0;
            }

            synchronized (data.lock) {
                return data.sessionLoadCount.get();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public void addAdUnitIndexToReportByAdUnitId(JSONObject report, String adUnitId) {
        try {
            if (report == null || TextUtils.isEmpty(adUnitId)) {
                return;
            }

            // The type is the first one, in enum order, whose map already has this id. An id never
            // passed to onLoadStart adds nothing.
            ManagerType type = findManagerTypeByAdUnitId(adUnitId);
            if (type != null) {
                addAdUnitIndexToReport(report, type);
            }
        } catch (Exception e) {
        }
    }

    public void addAdUnitIndexToReport(JSONObject report, ManagerType type) {
        if (report == null || type == null) {
            return;
        }

        try {
            String adUnitIndex = this.getAdUnitIndex(type);
            if (!TextUtils.isEmpty(adUnitIndex)) {
                report.put("x_ad_unit_index", adUnitIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears only the per-session counters. uuid, loadCount and lastLoadSuccess are kept, so
     * series ids continue across a reset.
     */
    public void resetAllSessionLoadCount() {
        try {
            ManagerType[] allTypes = ManagerType.values();

            for (ManagerType type : allTypes) {
                ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

                for (SeriesIdData data : map.values()) {
                    synchronized (data.lock) {
                        data.sessionLoadCount.set(0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null type would throw from the switch, so every caller checks for null first. Every enum
     * value has its own case, and the default branch only gives the method a return on every path.
     */
    private static ConcurrentHashMap<String, SeriesIdData> getMapByType(ManagerType type) {
        switch (type) {
            case ONE_ORN_INTER:
                return oneOrnInterDataMap;
            case ORN_INTER:
                return ornInterDataMap;
            case TWO_ORN_INTER:
                return twoOrnInterDataMap;
            case FOUR_ORN_INTER:
                return fourOrnInterDataMap;
            case BIGO_INTER:
                return bigoInterDataMap;
            case PANGLE_INTER:
                return pangleInterDataMap;
            case MOLOCO_INTER:
                return molocoInterDataMap;
            default:
                return oneOrnInterDataMap;
        }
    }

    /**
     * Trace: the first start keeps loadCount at 1, which gives "uuidA_1". A failure and then a
     * start gives "uuidB_2". Another failure and start gives "uuidC_3". A success and then a start
     * resets to "uuidD_1". A new UUID is drawn on every start, so the uuid part changes even while
     * a series continues.
     */
    public void onLoadStart(String adUnitId, ManagerType type) {
        try {
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return;
            }

            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            SeriesIdData data = map.get(adUnitId);
            if (data == null) {
                // Locking the map with a second lookup inside ensures that concurrent first starts
                // share one SeriesIdData instead of each storing its own.
                synchronized (map) {
                    data = map.get(adUnitId);
                    if (data == null) {
                        data = new SeriesIdData();
                        map.put(adUnitId, data);
                    }
                }
            }

            synchronized (data.lock) {
                data.uuid = UUID.randomUUID().toString();

                // A successful previous load starts a new series; a failed one continues it
                if (data.lastLoadSuccess != null) {
                    if (data.lastLoadSuccess) {
                        data.loadCount.set(1);
                    } else {
                        data.loadCount.incrementAndGet();
                    }
                }
            }

            // This is atomic and outside the lock, so a concurrent reader may see the new uuid
            // before the count rises.
            data.sessionLoadCount.incrementAndGet();

        } catch (Exception e) {
        }
    }

    /**
     * A success for an id that never started is ignored. The flag is only read at the next
     * onLoadStart.
     */
    public void onLoadSuccess(String adUnitId, ManagerType type) {
        try {
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return;
            }

            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            SeriesIdData data = map.get(adUnitId);
            if (data != null) {
                synchronized (data.lock) {
                    data.lastLoadSuccess = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onLoadSuccess. A later start then increments loadCount instead of resetting it.
     */
    public void onLoadFailed(String adUnitId, ManagerType type) {
        try {
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return;
            }

            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            SeriesIdData data = map.get(adUnitId);
            if (data != null) {
                synchronized (data.lock) {
                    data.lastLoadSuccess = false;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The format is uuid + "_" + attempt number. It returns "" until onLoadStart has run for this
     * id and type.
     */
    public String getSeriesId(String adUnitId, ManagerType type) {
        try {
            if (TextUtils.isEmpty(adUnitId) || type == null) {
                return "";
            }

            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            SeriesIdData data = map.get(adUnitId);
            if (data == null) {
                return "";
            }

            synchronized (data.lock) {
                if (TextUtils.isEmpty(data.uuid)) {
                    return "";
                }
                return data.uuid + "_" + data.loadCount.get();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike findManagerTypeByAdUnitId, this skips entries whose uuid is still empty and keeps
     * searching later types. It has no try block, unlike its siblings.
     */
    public String getSeriesIdByAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "";
        }

        ManagerType[] allTypes = ManagerType.values();

        for (ManagerType type : allTypes) {
            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            SeriesIdData data = map.get(adUnitId);
            if (data != null) {
                synchronized (data.lock) {
                    if (!TextUtils.isEmpty(data.uuid)) {
                        return data.uuid + "_" + data.loadCount.get();
                    }
                }
            }
        }

        return "";
    }

    private ManagerType findManagerTypeByAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        ManagerType[] allTypes = ManagerType.values();

        for (ManagerType type : allTypes) {
            ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

            if (map.containsKey(adUnitId)) {
                return type;
            }
        }

        return null;
    }

    /**
     * A null or empty type or id leads getSeriesId to return "", so the report is left unchanged.
     */
    public void addSeriesIdToReport(JSONObject report, String adUnitId, ManagerType type) {
        if (report == null) {
            return;
        }

        try {
            String seriesId = getSeriesId(adUnitId, type);
            if (!TextUtils.isEmpty(seriesId)) {
                report.put("s_ad_series_id", seriesId);
            }
        } catch (Exception e) {
        }
    }

    public void addSeriesIdToReportByAdUnitId(JSONObject report, String adUnitId) {
        try {
            if (report == null || TextUtils.isEmpty(adUnitId)) {
                return;
            }

            ManagerType type = findManagerTypeByAdUnitId(adUnitId);
            if (type != null) {
                addSeriesIdToReport(report, adUnitId, type);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as addSeriesIdToReport, but it writes to a JsonBuilder under the same key.
     */
    public void addSeriesIdToReportByException(JsonBuilder report, String adUnitId, ManagerType type) {
        if (report == null) {
            return;
        }

        try {
            String seriesId = getSeriesId(adUnitId, type);
            if (!TextUtils.isEmpty(seriesId)) {
                report.put("s_ad_series_id", seriesId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The values are read under the entry's lock, so seriesId, uuid and loadCount in the string
     * come from the same state.
     */
    public String getDebugInfo(String adUnitId, ManagerType type) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "AdInsertSeriesIdManager{adUnitId=null, type=" + type + "}";
        }

        if (type == null) {
            return "AdInsertSeriesIdManager{adUnitId='" + adUnitId + "', type=null}";
        }

        ConcurrentHashMap<String, SeriesIdData> map = getMapByType(type);

        SeriesIdData data = map.get(adUnitId);
        if (data == null) {
            return "AdInsertSeriesIdManager{adUnitId='" + adUnitId + "', type=" + type + ", data=null}";
        }

        synchronized (data.lock) {
            return "AdInsertSeriesIdManager{type=" + type +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", seriesId='" + data.uuid + "_" + data.loadCount.get() + '\'' +
                    ", uuid='" + data.uuid + '\'' +
                    ", loadCount=" + data.loadCount.get() +
                    '}';
        }
    }
}

/*
 * Persists ad revenue values in MMKV and reads them back. Each value is tagged with the ad config
 * version that was current when it was written and with its save time in milliseconds. The save
 * methods encode "configVersion|price|timestamp" under keys from NasaMaxRevenueKeyUtils.
 * Node-level saves also record the last node id for each action, so the getters that take no node
 * can find the newest entry. Readers return 0.0 unless the stored version equals the current one,
 * and the ByDay variants also require a save on the same UTC day; failures end in 0.0 or a skipped
 * write.
 */
package com.sollalio.ad.nasa.util;

import android.text.TextUtils;

import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.ad.nasa.platform.NasaConfigVersion;
import com.sollalio.common.utils.VSPUtils;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class NasaMaxRevenueHelper {
    /**
     * Volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile NasaMaxRevenueHelper instance;
    /**
     * Shared store taken from VSPUtils at construction. If it is null, every public method returns
     * 0.0 or writes nothing.
     */
    private final MMKV mmkv;
    
    /**
     * Field separator for stored values. split takes a regex, and "|" is a regex metacharacter, so
     * readers escape it as "\\|". A config version that contains "|" would split into more than
     * three parts, and that record would always read as 0.0.
     */
    private static final String VALUE_SEPARATOR = "|";
    
    private NasaMaxRevenueHelper() {
        this.mmkv = VSPUtils.getInstance().getMMKV();
    }
    
    /**
     * Creates the instance lazily on the first call. The second null check inside the lock keeps
     * two racing threads from building two instances.
     */
    public static NasaMaxRevenueHelper getInstance() {
        if (instance == null) {
            synchronized (NasaMaxRevenueHelper.class) {
                if (instance == null) {
                    instance = new NasaMaxRevenueHelper();
                }
            }
        }
        return instance;
    }
    
    /**
     * Keeps only the newest shown revenue per node and overwrites any earlier one. Negative
     * revenue is ignored. An empty config version, including the one returned for ad types outside
     * getConfigVersion's switch, means nothing is written.
     */
    public void saveShowRevenue(NasaAdType adType, String nodeId, double revenue) {
        if (revenue < 0) {
            return;
        }
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                if (NasaSetting.enableLog()) {
                }
                return;
            }
            
            long timestamp = System.currentTimeMillis();
            // Locale.US forces "." as the decimal mark, so Double.parseDouble can read the value
            // back. For example, version "v3", revenue 0.0025 and timestamp 42 give
            // "v3|0.0025000000|42".
            String value = configVersion + VALUE_SEPARATOR + String.format(Locale.US, "%.10f", revenue) + VALUE_SEPARATOR + timestamp;
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "show");
            mmkv.encode(key, value);
            
            // The pointer to the last saved node is what lets getHistoryShowRevenue(adType) and
            // getHistoryShowRevenueByDay(adType) find this entry without a node id.
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "show");
            mmkv.encode(lastNodeIdKey, nodeId);
            
            if (NasaSetting.enableLog()) {
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * Mirrors saveShowRevenue but uses the "load" action. Load and show records live under
     * different keys and pointers and never overwrite each other.
     */
    public void saveLoadRevenue(NasaAdType adType, String nodeId, double revenue) {
        if (revenue < 0) {
            return;
        }
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                if (NasaSetting.enableLog()) {
                }
                return;
            }
            
            long timestamp = System.currentTimeMillis();
            String value = configVersion + VALUE_SEPARATOR + String.format(Locale.US, "%.10f", revenue) + VALUE_SEPARATOR + timestamp;
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "load");
            mmkv.encode(key, value);
            
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "load");
            mmkv.encode(lastNodeIdKey, nodeId);
            
            if (NasaSetting.enableLog()) {
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * Returns the node's stored show revenue when its config version still matches, whatever day
     * it was saved; otherwise it returns 0.0.
     */
    public double getHistoryShowRevenue(NasaAdType adType, String nodeId) {
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "show");
            return getStoredPrice(key, configVersion, false);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Follows the show pointer to the most recently saved node and delegates to the node overload.
     * Earlier nodes of the same type are not consulted.
     */
    public double getHistoryShowRevenue(NasaAdType adType) {
        if (mmkv == null || adType == null) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "show");
            String lastNodeId = mmkv.decodeString(lastNodeIdKey, "");
            
            if (TextUtils.isEmpty(lastNodeId)) {
                return 0.0;
            }
            
            return getHistoryShowRevenue(adType, lastNodeId);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Same as the node-level show getter, but reads the "load" record.
     */
    public double getHistoryLoadRevenue(NasaAdType adType, String nodeId) {
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "load");
            return getStoredPrice(key, configVersion, false);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Follows the load pointer to the most recently saved node and delegates to
     * getHistoryLoadRevenue(adType, nodeId).
     */
    public double getHistoryLoadRevenue(NasaAdType adType) {
        if (mmkv == null || adType == null) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "load");
            String lastNodeId = mmkv.decodeString(lastNodeIdKey, "");
            
            if (TextUtils.isEmpty(lastNodeId)) {
                return 0.0;
            }
            
            return getHistoryLoadRevenue(adType, lastNodeId);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Like getHistoryShowRevenue(adType, nodeId), but it also returns 0.0 when the record was
     * saved on an earlier UTC day.
     */
    public double getHistoryShowRevenueByDay(NasaAdType adType, String nodeId) {
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "show");
            return getStoredPrice(key, configVersion, true);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Resolves the newest show node through the pointer, then applies the same-day rule. If that
     * node's record is from yesterday, the result is 0.0 even if another node has a record from
     * today.
     */
    public double getHistoryShowRevenueByDay(NasaAdType adType) {
        if (mmkv == null || adType == null) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "show");
            String lastNodeId = mmkv.decodeString(lastNodeIdKey, "");
            
            if (TextUtils.isEmpty(lastNodeId)) {
                return 0.0;
            }
            
            return getHistoryShowRevenueByDay(adType, lastNodeId);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Node-level load read with the same-day rule.
     */
    public double getHistoryLoadRevenueByDay(NasaAdType adType, String nodeId) {
        if (mmkv == null || adType == null || TextUtils.isEmpty(nodeId)) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String key = NasaMaxRevenueKeyUtils.buildPriceKey(adType, nodeId, "load");
            return getStoredPrice(key, configVersion, true);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Resolves the newest load node through the pointer and applies the same-day rule.
     */
    public double getHistoryLoadRevenueByDay(NasaAdType adType) {
        if (mmkv == null || adType == null) {
            return 0.0;
        }
        try {
            String configVersion = getConfigVersion(adType);
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String lastNodeIdKey = NasaMaxRevenueKeyUtils.buildLastNodeIdKey(adType, "load");
            String lastNodeId = mmkv.decodeString(lastNodeIdKey, "");
            
            if (TextUtils.isEmpty(lastNodeId)) {
                return 0.0;
            }
            
            return getHistoryLoadRevenueByDay(adType, lastNodeId);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Compares year and day-of-year in UTC, so the day boundary is UTC midnight, not the device's
     * local midnight. For example, 23:30 and 00:10 UTC the next day are only 40 minutes apart but
     * are not the same day.
     */
    private boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar1.setTimeInMillis(timestamp1);
        
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar2.setTimeInMillis(timestamp2);
        
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
               calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * Picks the config version that stamps and validates records for each ad type. INSERT and
     * REWARD use their load config versions and BANNER uses the banner config version. Any other
     * type gets "", so its saves are skipped and its reads return 0.0.
     */
    private String getConfigVersion(NasaAdType adType) {
        if (adType == null) {
            return "";
        }
        
        switch (adType) {
            case INSERT:
                return NasaConfigVersion.getInsertLoadConfigVersion();
            case REWARD:
                return NasaConfigVersion.getRewardLoadConfigVersion();
            case BANNER:
                return NasaConfigVersion.getBannerAdConfigVersion();
            default:
                return "";
        }
    }
    
    /**
     * Shared read path for node-level records. It returns 0.0 for a missing value, a value that
     * does not split into exactly three parts, unparsable numbers, a different config version, or,
     * when sameDayOnly is set, a save on another UTC day.
     */
    private double getStoredPrice(String key, String expectedConfigVersion, boolean sameDayOnly) {
        if (mmkv == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(expectedConfigVersion)) {
            return 0.0;
        }
        try {
            String value = mmkv.decodeString(key, null);
            if (TextUtils.isEmpty(value)) {
                return 0.0;
            }
            
            // The separator is escaped because "|" alone is regex alternation.
            String[] parts = value.split("\\" + VALUE_SEPARATOR);
            if (parts.length != 3) {
                if (NasaSetting.enableLog()) {
                }
                return 0.0;
            }
            
            String storedConfigVersion = parts[0];
            double storedPrice;
            long storedTimestamp;
            try {
                storedPrice = Double.parseDouble(parts[1]);
                storedTimestamp = Long.parseLong(parts[2]);
            } catch (NumberFormatException e) {
                if (NasaSetting.enableLog()) {
                }
                return 0.0;
            }
            
            // This check runs after parsing, so a malformed value reads as 0.0 even when its
            // version would match.
            if (!expectedConfigVersion.equals(storedConfigVersion)) {
                if (NasaSetting.enableLog()) {
                }
                return 0.0;
            }
            
            if (sameDayOnly) {
                long currentTimestamp = System.currentTimeMillis();
                if (!isSameDay(storedTimestamp, currentTimestamp)) {
                    if (NasaSetting.enableLog()) {
                    }
                    return 0.0;
                }
            }
            
            // Zero, negative and NaN prices all come back as 0.0. NaN passes the revenue < 0 guard
            // on save and is stored as text, but NaN > 0 is false.
            return storedPrice > 0 ? storedPrice : 0.0;
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    /**
     * Overwrites the single "last" banner record for this banner type under the current banner
     * config version. Unlike the node-level saves, it keeps no node id and no pointer.
     */
    public void saveBannerRevenue(NasaBannerType bannerType, double revenue) {
        if (NasaSetting.enableLog()) {
        }
        
        if (revenue < 0) {
            return;
        }
        if (mmkv == null || bannerType == null) {
            return;
        }
        try {
            String configVersion = NasaConfigVersion.getBannerAdConfigVersion();
            if (TextUtils.isEmpty(configVersion)) {
                if (NasaSetting.enableLog()) {
                }
                return;
            }
            
            // The key builder returns "" for a null type; this check stops a write under an empty
            // key.
            String key = NasaMaxRevenueKeyUtils.buildBannerLastPriceKey(bannerType);
            if (TextUtils.isEmpty(key)) {
                if (NasaSetting.enableLog()) {
                }
                return;
            }
            
            long timestamp = System.currentTimeMillis();
            String value = buildBannerPriceValue(configVersion, revenue, timestamp);
            
            mmkv.encode(key, value);
            
            if (NasaSetting.enableLog()) {
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * Keeps a running maximum and minimum per banner type. A stored extreme that is missing,
     * unparsable or from another config version counts as absent and is replaced. For example,
     * with a stored max of 0.5 and min of 0.2, revenue 0.7 updates only the max, and revenue 0.3
     * updates neither.
     */
    public void saveBannerMaxMinRevenue(NasaBannerType bannerType, double revenue) {
        if (revenue < 0) {
            return;
        }
        if (mmkv == null || bannerType == null) {
            return;
        }
        try {
            String configVersion = NasaConfigVersion.getBannerAdConfigVersion();
            if (TextUtils.isEmpty(configVersion)) {
                return;
            }
            
            String maxKey = NasaMaxRevenueKeyUtils.buildBannerMaxPriceKey(bannerType);
            String minKey = NasaMaxRevenueKeyUtils.buildBannerMinPriceKey(bannerType);
            
            if (TextUtils.isEmpty(maxKey) || TextUtils.isEmpty(minKey)) {
                return;
            }
            
            String storedMaxValue = mmkv.decodeString(maxKey, null);
            String storedMinValue = mmkv.decodeString(minKey, null);
            
            BannerPriceData storedMax = parseBannerPriceValue(storedMaxValue);
            BannerPriceData storedMin = parseBannerPriceValue(storedMinValue);
            
            // The first save after a config version change invalidates both records, so max and
            // min are both set to that one revenue.
            boolean isMaxValid = storedMax != null && configVersion.equals(storedMax.configVersion);
            boolean isMinValid = storedMin != null && configVersion.equals(storedMin.configVersion);
            
            // Short-circuit evaluation matters here: when storedMax is null, isMaxValid is false
            // and storedMax.price is never read.
            boolean shouldUpdateMax = !isMaxValid || revenue > storedMax.price;
            boolean shouldUpdateMin = !isMinValid || revenue < storedMin.price;
            
            // Each extreme keeps the time it was last set, not the time of the latest save. A max
            // set yesterday stays, and the ByDay getters return 0.0 for it even after lower
            // revenues are saved today.
            long timestamp = System.currentTimeMillis();
            
            if (shouldUpdateMax) {
                String valueMax = buildBannerPriceValue(configVersion, revenue, timestamp);
                mmkv.encode(maxKey, valueMax);
            }
            if (shouldUpdateMin) {
                String valueMin = buildBannerPriceValue(configVersion, revenue, timestamp);
                mmkv.encode(minKey, valueMin);
            }
            
            if (NasaSetting.enableLog()) {
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
        }
    }
    
    /**
     * Reads the last banner revenue under the current config version, with no day check.
     */
    public double getBannerLastRevenue(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, false, "last");
    }
    
    /**
     * Reads the lowest banner revenue recorded under the current config version.
     */
    public double getBannerMinRevenue(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, false, "min");
    }
    
    /**
     * Reads the highest banner revenue recorded under the current config version.
     */
    public double getBannerMaxRevenue(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, false, "max");
    }
    
    /**
     * ByDay variants apply the UTC same-day rule to the record's own timestamp.
     */
    public double getBannerLastRevenueByDay(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, true, "last");
    }
    
    public double getBannerMinRevenueByDay(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, true, "min");
    }
    
    public double getBannerMaxRevenueByDay(NasaBannerType bannerType) {
        return getBannerStoredPrice(bannerType, true, "max");
    }
    
    /**
     * Shared read path for banner records. type picks the "last", "max" or "min" key, and any
     * other string gives 0.0. The version, same-day and positive-price rules match getStoredPrice.
     */
    private double getBannerStoredPrice(NasaBannerType bannerType, boolean sameDayOnly, String type) {
        if (mmkv == null || bannerType == null || TextUtils.isEmpty(type)) {
            return 0.0;
        }
        try {
            String configVersion = NasaConfigVersion.getBannerAdConfigVersion();
            if (TextUtils.isEmpty(configVersion)) {
                return 0.0;
            }
            
            String key;
            if ("last".equals(type)) {
                key = NasaMaxRevenueKeyUtils.buildBannerLastPriceKey(bannerType);
            } else if ("max".equals(type)) {
                key = NasaMaxRevenueKeyUtils.buildBannerMaxPriceKey(bannerType);
            } else if ("min".equals(type)) {
                key = NasaMaxRevenueKeyUtils.buildBannerMinPriceKey(bannerType);
            } else {
                return 0.0;
            }
            
            if (TextUtils.isEmpty(key)) {
                return 0.0;
            }
            
            String value = mmkv.decodeString(key, null);
            if (TextUtils.isEmpty(value)) {
                return 0.0;
            }
            
            // parseBannerPriceValue returns null for malformed text, and that is treated here as
            // no record.
            BannerPriceData data = parseBannerPriceValue(value);
            if (data == null) {
                return 0.0;
            }
            
            // A record written under an older banner config version is ignored, not deleted; the
            // next save overwrites it.
            if (!configVersion.equals(data.configVersion)) {
                if (NasaSetting.enableLog()) {
                }
                return 0.0;
            }
            
            if (sameDayOnly) {
                long currentTimestamp = System.currentTimeMillis();
                if (!isSameDay(data.timestamp, currentTimestamp)) {
                    if (NasaSetting.enableLog()) {
                    }
                    return 0.0;
                }
            }
            
            // Non-positive and NaN prices read as 0.0.
            return data.price > 0 ? data.price : 0.0;
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
            }
            return 0.0;
        }
    }
    
    // Stored as "configVersion|price|timestamp"
    private String buildBannerPriceValue(String configVersion, double price, long timestamp) {
        // Uses the same three-field format as the node-level saves. Locale.US keeps "." as the
        // decimal mark for Double.parseDouble.
        return configVersion + VALUE_SEPARATOR + String.format(Locale.US, "%.10f", price) + VALUE_SEPARATOR + timestamp;
    }
    
    /**
     * Returns null for empty text, a part count other than three, or a NumberFormatException.
     * Other exceptions propagate to the caller's catch block.
     */
    private BannerPriceData parseBannerPriceValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            String[] parts = value.split("\\" + VALUE_SEPARATOR);
            if (parts.length != 3) {
                if (NasaSetting.enableLog()) {
                }
                return null;
            }
            String configVersion = parts[0];
            double price = Double.parseDouble(parts[1]);
            long timestamp = Long.parseLong(parts[2]);
            return new BannerPriceData(configVersion, price, timestamp);
        } catch (NumberFormatException e) {
            if (NasaSetting.enableLog()) {
            }
            return null;
        }
    }
    
    /**
     * Parsed form of one stored value. The fields are package-private and read directly by the
     * helper's comparisons.
     */
    public static class BannerPriceData {
        String configVersion;
        double price;
        long timestamp;
        
        public BannerPriceData(String configVersion, double price, long timestamp) {
            this.configVersion = configVersion;
            this.price = price;
            this.timestamp = timestamp;
        }
    }
}

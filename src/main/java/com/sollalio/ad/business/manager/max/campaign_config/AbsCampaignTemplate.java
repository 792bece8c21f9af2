/*
 * Parses a campaign spec's logic JSON "data" array into ordered range/loader entries and later
 * resolves a label such as "2-5" against those ranges to hand out a loader. It keeps one list and
 * one loader cache for insert loaders and a separate pair for reward loaders. The parse methods
 * must run before the create methods, because until a parse fills a list that list is null and the
 * matching create call returns null. Created loaders are cached by load id, so every label that
 * resolves to the same load id gets the same loader instance.
 */
package com.sollalio.ad.business.manager.max.campaign_config;

import android.text.TextUtils;

import com.sollalio.ad.almax.abeach.template.base.CampaignSpec;
import com.sollalio.ad.almax.abeach.template.base.CampaignTemplate;
import com.sollalio.ad.almax.abeach.template.base.IInsertLoader;
import com.sollalio.ad.almax.abeach.template.base.IRewardLoader;
import com.sollalio.ad.business.manager.max.config.AELoader;
import com.sollalio.ad.business.manager.max.template.TemplateFactoryForLoader;
import com.sollalio.common.utils.AptLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsCampaignTemplate  implements CampaignTemplate {
    private final String TAG = AbsCampaignTemplate.class.getSimpleName();
    /**
     * Ordered entries parsed from the spec. The list stays null until a parse call finds a
     * non-empty "data" array, and the create methods treat null or empty as no match.
     */
    private List<LoaderConfigItem> insertLoaderConfigList = null;
    private List<LoaderConfigItem> rewardLoaderConfigList = null;
    /**
     * Loaders already created, keyed by load id. Each map is created lazily on its first put, and
     * a find on a map that is still null returns null.
     */
    private ConcurrentHashMap<String, IInsertLoader> insertLoaderMap;
    private ConcurrentHashMap<String, IRewardLoader> rewardLoaderMap;

    private void putInsertLoader(String loadId, IInsertLoader loader) {
        if (insertLoaderMap == null) {
            insertLoaderMap = new ConcurrentHashMap<>();
        }
        insertLoaderMap.put(loadId, loader);
    }

    private IInsertLoader findInsertLoader(String loadId) {
        if(insertLoaderMap == null) {
            return null;
        }
        return insertLoaderMap.get(loadId);
    }

    private void putRewardLoader(String loadId, IRewardLoader loader) {
        if (rewardLoaderMap == null) {
            rewardLoaderMap = new ConcurrentHashMap<>();
        }
        rewardLoaderMap.put(loadId, loader);
    }

    private IRewardLoader findRewardLoader(String loadId) {
        if(rewardLoaderMap == null) {
            return null;
        }
        return rewardLoaderMap.get(loadId);
    }

    /**
     * One "data" entry, pairing the raw comma-separated range text with the loader config built
     * from that entry's "value" object.
     */
    public static class LoaderConfigItem {
        private String range;
        private AELoader aeLoader;

        public LoaderConfigItem(String range, AELoader aeLoader) {
            this.range = range;
            this.aeLoader = aeLoader;
        }

        public String getRange() {
            return range;
        }


        public AELoader getAeLoader() {
            return aeLoader;
        }

    }


    /**
     * Rebuilds the insert list from spec.logic "data". Each element needs a non-empty "range"
     * string and a "value" object, or it is skipped. A missing or empty array leaves any earlier
     * list in place. Errors are swallowed and logged only in debug mode, and because the list is
     * assigned before the loop, entries added before an error remain.
     */
    public void parseInsertLoaderConfig(CampaignSpec spec) {
        if (spec == null || spec.logic == null) {
            return;
        }
        try {
            JSONObject json = spec.logic;
            if (!json.has("data")) {
                return;
            }
            JSONArray dataJsonArray = json.optJSONArray("data");
            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                insertLoaderConfigList = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject item = dataJsonArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String range = item.optString("range");
                    if (TextUtils.isEmpty(range)) {
                        continue;
                    }
                    JSONObject valueJson = item.optJSONObject("value");
                    if (valueJson == null) {
                        continue;
                    }
                    AELoader loader = new AELoader(valueJson);
                    LoaderConfigItem configItem = new LoaderConfigItem(range, loader);
                    insertLoaderConfigList.add(configItem);
                }
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                AptLog.i(TAG, "parseLoaderConfig Exception = " + e.getMessage());
            }
        }
    }

    /**
     * Same parsing as parseInsertLoaderConfig, but it fills the reward list, which is kept apart
     * from the insert list.
     */
    public void parseRewardLoaderConfig(CampaignSpec spec) {
        if (spec == null || spec.logic == null) {
            return;
        }
        try {
            JSONObject json = spec.logic;
            if (!json.has("data")) {
                return;
            }
            JSONArray dataJsonArray = json.optJSONArray("data");
            if (dataJsonArray != null && dataJsonArray.length() > 0) {
                rewardLoaderConfigList = new ArrayList<>();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject item = dataJsonArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String range = item.optString("range");
                    if (TextUtils.isEmpty(range)) {
                        continue;
                    }
                    JSONObject valueJson = item.optJSONObject("value");
                    if (valueJson == null) {
                        continue;
                    }
                    AELoader loader = new AELoader(valueJson);
                    LoaderConfigItem configItem = new LoaderConfigItem(range, loader);
                    rewardLoaderConfigList.add(configItem);
                }
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                AptLog.i(TAG, "parseLoaderConfig Exception = " + e.getMessage());
            }
        }

    }

    /**
     * Scans entries in config order and uses the first one whose range matches the label. A cached
     * loader for that load id is returned as is; otherwise the factory builds one and caches it.
     * If the factory returns null, the scan goes on to later entries. The result is null when
     * nothing is configured, nothing matches or any exception occurs.
     */
    public IInsertLoader createInsertLoader(String label) {
        try {
            if (insertLoaderConfigList == null || insertLoaderConfigList.isEmpty()) {
                return null;
            }
            for (LoaderConfigItem item : insertLoaderConfigList) {
                String range = item.getRange();
                if (TextUtils.isEmpty(range)) {
                    continue;
                }
                AELoader aeLoader = item.getAeLoader();
                // The load id is the cache key, so entries without one are skipped.
                if (aeLoader == null || aeLoader.getLoadId() == null) {
                    continue;
                }
                boolean matchRange = isLabelMatchRange(label, range);
                if (AptLog.debug) {
                    AptLog.i(TAG, "label = " + label + " range = " + range + " matchRange = " + matchRange);
                }
                if (matchRange) {
                    IInsertLoader insertLoader = findInsertLoader(aeLoader.getLoadId());
                    if (insertLoader != null) {
                        if (AptLog.debug) {
                            AptLog.i(TAG, "createInsertLoader find existed loader");
                        }
                        return insertLoader;
                    } else {
                        IInsertLoader loader = TemplateFactoryForLoader.createInsertLoader(aeLoader);
                        if (AptLog.debug) {
                            AptLog.i(TAG, "createInsertLoader new loader");
                        }
                        if (loader != null) {
                            putInsertLoader(aeLoader.getLoadId(), loader);
                            return loader;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                AptLog.i(TAG, "createInsertLoader Exception = " + e.getMessage());
            }
            return null;
        }
        return null;
    }

    /**
     * Same resolution as createInsertLoader, run against the reward list and the reward cache.
     */
    public IRewardLoader createRewardLoader(String label) {
        try {
            if (rewardLoaderConfigList == null || rewardLoaderConfigList.isEmpty()) {
                return null;
            }
            for (LoaderConfigItem item : rewardLoaderConfigList) {
                String range = item.getRange();
                if (TextUtils.isEmpty(range)) {
                    continue;
                }
                AELoader aeLoader = item.getAeLoader();
                if (aeLoader == null || aeLoader.getLoadId() == null) {
                    continue;
                }
                boolean matchRange = isLabelMatchRange(label, range);
                if (AptLog.debug) {
                    AptLog.i(TAG, "label = " + label + " range = " + range + " matchRange" + matchRange);
                }
                if (matchRange) {
                    IRewardLoader rewardLoader = findRewardLoader(aeLoader.getLoadId());
                    if (rewardLoader != null) {
                        return rewardLoader;
                    } else {
                        IRewardLoader loader = TemplateFactoryForLoader.createRewardLoader(aeLoader);
                        if (loader != null) {
                            putRewardLoader(aeLoader.getLoadId(), loader);
                            return loader;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AptLog.debug) {
                AptLog.i(TAG, "createRewardLoader Exception = " + e.getMessage());
            }
            return null;
        }
        return null;
    }

    /**
     * The label must split on "-" into exactly two parts, each an integer or "x". The range is a
     * comma list of such pairs, and the label matches if any one pair matches on both sides.
     * Example: label "2-5" against range "1-3,2-x" fails on "1-3" at the start, then matches "2-x"
     * because "2" equals "2" and the range end "x" accepts "5".
     */
    private boolean isLabelMatchRange(String label, String range) {
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(range)) {
            return false;
        }
        String[] labelArr = label.split("-");
        if (labelArr.length != 2) {
            return false;
        }
        String labelStart = labelArr[0].trim();
        String labelEnd = labelArr[1].trim();
        boolean isLabelStartMax = "x".equals(labelStart);
        boolean isLabelEndMax = "x".equals(labelEnd);
        if (!isLabelStartMax && !isNumeric(labelStart)) {
            return false;
        }
        if (!isLabelEndMax && !isNumeric(labelEnd)) {
            return false;
        }
        // 1-3,4-x,x-x
        String[] rangeArr = range.split(",");
        for (String str : rangeArr) {
            str = str.trim();
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            // An entry that is not of the form a-b, or that has a side which is neither an integer
            // nor "x", is ignored rather than failing the whole match.
            String[] rangeValueArr = str.split("-");
            if (rangeValueArr.length != 2) {
                continue;
            }
            String rangeStart = rangeValueArr[0].trim();
            String rangeEnd = rangeValueArr[1].trim();
            boolean isRangeStartMax = "x".equals(rangeStart);
            boolean isRangeEndMax = "x".equals(rangeEnd);
            if (!isRangeStartMax && !isNumeric(rangeStart)) {
                continue;
            }
            if (!isRangeEndMax && !isNumeric(rangeEnd)) {
                continue;
            }
            boolean rangeStartResult = false;
            boolean rangeEndResult = false;
            // A numeric label start passes against an "x" range start or an identical string.
            // Bounds are compared as text, not as numeric intervals, so "02" does not match "2"
            // and "3" does not fall inside "1-5".
            if (!isLabelStartMax) {
                if (isRangeStartMax) {
                    rangeStartResult = true;
                } else {
                    rangeStartResult = labelStart.equals(rangeStart);
                }
            } else {
                // an "x" label bound only matches an "x" range bound
                rangeStartResult = isRangeStartMax;
            }
            // The end bound follows the same rule as the start.
            if (!isLabelEndMax) {
                if (isRangeEndMax) {
                    rangeEndResult = true;
                } else {
                    rangeEndResult = labelEnd.equals(rangeEnd);
                }
            } else {
                rangeEndResult = isRangeEndMax;
            }

            if(rangeStartResult && rangeEndResult) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only if Integer.parseInt accepts the text, so values outside int range or
     * containing spaces are rejected. Callers trim the text before calling.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            int d = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

}

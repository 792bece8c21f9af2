/*
 * Maps each ad unit id to a list of hour ranges, each with its own floor, fail, count and segment
 * settings, and looks up the range that contains a given hour. parseBaseDataMultiTime turns keys
 * like "[8-12)" into bounds and inclusivity flags, builds a whole new map, and swaps it into the
 * static sMap in one assignment. getTimeRangeHour finds the unit and returns the first range whose
 * bounds admit the hour. The public getters read one value from that range and return -1 or null
 * when nothing matches, including before any parse.
 */
package com.sollalio.ad.almax.business.extra;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExtraMultiTimeRangeHelper {
    private static final String TAG = "ExtraMultiTimeRangeHelper";
    /**
     * Null until the first parse finishes. It is replaced wholesale on each later parse, so units
     * absent from the newest config have no ranges.
     */
    private static Map<String, List<TimeRangeHour>> sMap;

    /**
     * One parsed range: start and end, flags telling whether each bound itself counts, and the
     * settings for that range. All values are fixed at construction.
     */
    public static class TimeRangeHour {
        private double floorFactor;
        private double floorFactor2;
        private int count;
        private double failFactor;
        private double failFactor2;
        private String segment;
        private double start;
        private double end;
        private boolean isIncludeSelfStart;
        private boolean isIncludeSelfEnd;

        public TimeRangeHour(double start, double end, boolean isIncludeSelfStart, boolean isIncludeSelfEnd, double floorFactor, double floorFactor2, int count, double failFactor, double failFactor2, String segment) {
            this.start = start;
            this.end = end;
            this.isIncludeSelfStart = isIncludeSelfStart;
            this.isIncludeSelfEnd = isIncludeSelfEnd;
            this.floorFactor = floorFactor;
            this.floorFactor2 = floorFactor2;
            this.count = count;
            this.failFactor = failFactor;
            this.failFactor2 = failFactor2;
            this.segment = segment;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the settings only, not the bounds or the flags.
            return "TimeRangeMinute{" +
                    "floorFactor=" + floorFactor +
                    ", floorFactor2=" + floorFactor2 +
                    ", count=" + count +
                    ", failFactor=" + failFactor +
                    ", failFacto2=" + failFactor2 +
                    ", segment=" + segment +
                    '}';
        }
    }

    /**
     * A null object leaves sMap unchanged. Any exception does too, because the new map is assigned
     * only after both loops finish.
     */
    public static void parseBaseDataMultiTime(JSONObject timeRangeObj) {
        if (timeRangeObj != null) {
            try {
                Map<String, List<TimeRangeHour>> configMap = new HashMap<>();
                Iterator<String> adUnitIdKeys = timeRangeObj.keys();
                while (adUnitIdKeys.hasNext()) {
                    String adUnitId = adUnitIdKeys.next();
                    JSONObject timeRange = timeRangeObj.optJSONObject(adUnitId);
                    if (timeRange != null) {
                        Iterator<String> sourceKeys = timeRange.keys();
                        while (sourceKeys.hasNext()) {
                            String sourceKey = sourceKeys.next();
                            if (StringUtils.isEmpty(sourceKey)) continue;
                            // Spaces are removed so that "[8 - 12)" parses the same as "[8-12)".
                            String sourceKeySpaces = sourceKey.replaceAll(" ", "");
                            if (StringUtils.isEmpty(sourceKeySpaces)) continue;
                            JSONObject config = timeRange.optJSONObject(sourceKey);
                            if (config != null) {
                                // Splitting on "-" must give exactly two pieces: "[8-12)" gives
                                // "[8" and "12)", meaning start 8 inclusive and end 12 exclusive.
                                // Any other count, such as "8", or "-1-5" (three pieces because of
                                // the sign), leaves start and end at 0 with both bounds exclusive,
                                // so the stored range matches no hour.
                                String[] times = sourceKeySpaces.split("-");
                                double start = 0;
                                double end = 0;
                                boolean isIncludeSelfStart = false, isIncludeSelfEnd = false;
                                if (times != null && times.length == 2) {
                                    start = str2Double(times[0]);
                                    end = str2Double(times[1]);
                                    isIncludeSelfStart = isIncludeSelf(times[0]);
                                    isIncludeSelfEnd = isIncludeSelf(times[1]);
                                }
                                // Missing or non-numeric settings become -1, the same value the
                                // getters return when no range matches, so -1 alone does not tell
                                // the two cases apart. A missing segment becomes an empty string.
                                double floorFactor = config.optDouble("floor_factor",-1);
                                double floorFactor2 = config.optDouble("floor_factor2",-1);
                                int count = config.optInt("count",-1);
                                double failFactor = config.optDouble("fail_factor",-1);
                                double failFactor2 = config.optDouble("fail_factor2",-1);
                                String segment = config.optString("segment");
                                TimeRangeHour hour = new TimeRangeHour(start, end, isIncludeSelfStart, isIncludeSelfEnd, floorFactor, floorFactor2, count, failFactor, failFactor2, segment);

                                // Ranges are appended in the order keys() yields them, and that
                                // order decides which range wins when ranges overlap.
                                List<TimeRangeHour> list = configMap.get(adUnitId);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    list.add(hour);
                                    configMap.put(adUnitId, list);
                                } else {
                                    list.add(hour);
                                }
                            }
                        }
                    }
                }
                sMap = configMap;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finds the unit by comparing each map key with StringUtils.equals, then returns the first
     * listed range that contains the hour. For "(8-12]", hour 8 fails because the start is
     * exclusive, and hour 12 matches because the end is inclusive. Returns null when there is no
     * map, no entry or no match, or on an exception.
     */
    private static TimeRangeHour getTimeRangeHour(String adUnitId, double hour) {
        try {
            if (sMap != null && !sMap.isEmpty()) {
                for (Map.Entry<String, List<TimeRangeHour>> entry : sMap.entrySet()) {
                    if (StringUtils.equals(adUnitId, entry.getKey())) {
                        List<TimeRangeHour> hourList = entry.getValue();
                        for (TimeRangeHour timeRangeHour : hourList) {
                            double start = timeRangeHour.start;
                            double end = timeRangeHour.end;
                            boolean isIncludeSelfStart = timeRangeHour.isIncludeSelfStart;
                            boolean isIncludeSelfEnd = timeRangeHour.isIncludeSelfEnd;
                            // The four branches cover each mix of inclusive and exclusive bounds.
                            // A range whose start exceeds its end never matches.
                            if (isIncludeSelfStart && isIncludeSelfEnd) {
                                if (hour >= start && hour <= end) {
                                    return timeRangeHour;
                                }
                            } else if (!isIncludeSelfStart && isIncludeSelfEnd) {
                                if (hour > start && hour <= end) {
                                    return timeRangeHour;
                                }
                            } else if (isIncludeSelfStart && !isIncludeSelfEnd) {
                                if (hour >= start && hour < end) {
                                    return timeRangeHour;
                                }
                            } else {
                                if (hour > start && hour < end) {
                                    return timeRangeHour;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Yields null when no range matches, but "" when the matched range had no segment key.
     */
    public static String getSegment(String adUnitId, double hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.segment;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static double getFloorFactor(String adUnitId, double hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.floorFactor;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * hour is a long here, so only whole hours can be asked, while getFloorFactor and getSegment
     * accept fractions. The long is widened to double for the range test.
     */
    public static double getFloorFactor2(String adUnitId, long hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.floorFactor2;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public static double getFailFactor(String adUnitId, long hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.failFactor;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public static double getFailFactor2(String adUnitId, long hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.failFactor2;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the int count widened to double, or -1 when no range matches.
     */
    public static double getCount(String adUnitId, long hour) {
        try {
            TimeRangeHour range = getTimeRangeHour(adUnitId, hour);
            if (range != null) {
                return range.count;
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Strips every square bracket and parenthesis and parses what is left. Empty, null or
     * unparseable input gives 0; for example, "[8.5" gives 8.5 and "x)" gives 0.
     */
    private static double str2Double(String doubleStr) {
        String strDouble;
        if (!StringUtils.isEmpty(doubleStr)) {
            strDouble = doubleStr.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\(", "").replaceAll("\\)", "");
        } else {
            strDouble = null;
        }
        if (StringUtils.isEmpty(strDouble)) return 0;
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(strDouble);
        } catch (Exception ignored){}
        return doubleValue;
    }

    /**
     * A bound counts as inclusive when its piece starts with "[" or ends with "]". Round brackets
     * or no bracket mean exclusive, so "8-12" gives (8, 12) with both ends excluded.
     */
    private static boolean isIncludeSelf(String include) {
        if (StringUtils.isEmpty(include)) return false;
        if (include.startsWith("[")) return true;
        if (include.endsWith("]")) return true;
        return false;
    }
}

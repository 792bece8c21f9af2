package talnetix.util;

import com.fenletra.sdk.common.sdk.AdQVSPUtils;

/**
 * All times are epoch milliseconds, and indexes count whole days or hours since the stored
 * first-open time.
 */
public abstract class OpenTimeTracker {

        public static volatile int dayIndex;
        public static volatile int hourIndex;

        public static volatile long firstOpenTime = -1;
        public static volatile long nextDayBoundary = -1;
        public static volatile long nextHourBoundary = -1;

        public static int daysSinceFirstOpen() {
            long currentTime = System.currentTimeMillis();

            if (firstOpenTime == -1 || firstOpenTime == 1) {
                firstOpenTime = loadFirstOpenTime();
                if (firstOpenTime == 1) {
                    return dayIndex;
                }
                // Fits in int: 24*60*60*1000 = 86,400,000.
                nextDayBoundary = firstOpenTime + 24 * 60 * 60 * 1000;
            }

            // Boundaries start at -1. If the hour method loaded firstOpenTime first, this check
            // still passes on the first call and computes the index.
            if (currentTime >= nextDayBoundary) {
                dayIndex = daysBetween(currentTime);
                // Long arithmetic is needed here: at dayIndex 30, 31 * 86,400,000 = 2,678,400,000,
                // which exceeds the int range.
                nextDayBoundary = firstOpenTime + (dayIndex + 1) * (24 * 60 * 60 * 1000L);
            }

            return dayIndex;
        }

        public static int hoursSinceFirstOpen() {
            long currentTime = System.currentTimeMillis();

            if (firstOpenTime == -1 || firstOpenTime == 1) {
                firstOpenTime = loadFirstOpenTime();
                if (firstOpenTime == 1) {
                    return hourIndex;
                }
                nextHourBoundary = firstOpenTime + 60 * 60 * 1000;
            }

            if (currentTime >= nextHourBoundary) {
                hourIndex = hoursBetween(currentTime);
                // Example: first open at T and now T+50h gives hourIndex 50 and the next boundary
                // T+51h, so no division happens until then.
                nextHourBoundary = firstOpenTime + (hourIndex + 1) * (60 * 60 * 1000L);
            }

            return hourIndex;
        }

        public static long loadFirstOpenTime() {
            // 1 is the default when the key is absent, so that value is re-read on each call along
            // with the -1 sentinel.
            if (firstOpenTime == -1 || firstOpenTime == 1) {
                firstOpenTime = AdQVSPUtils.getInstance().getLong("s_is_first_open_time", 1L);
            }
            return firstOpenTime;
        }

        public static int daysBetween(long currentTime) {
            return (int) ((currentTime - firstOpenTime) / (24 * 60 * 60 * 1000));
        }

        public static int hoursBetween(long currentTime) {
            return (int) ((currentTime - firstOpenTime) / (60 * 60 * 1000));
        }


}

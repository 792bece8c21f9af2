/*
 * Defines the load timing levels, ordered by int value, and the load modes. PlacementStrategy
 * compares a timing's value against START_LOAD to decide when a load starts.
 */
package com.hs.adx.ad.core;

public interface AdLoadStrategy {

    enum AdLoadTiming {
        DEFAULT                     (0),
        PRELOAD                     (10),
        PRELOAD_AFTER_SHOWN         (20),
        /**
         * Values step by 10, and START_LOAD is the only timing that reaches the start threshold.
         */
        START_LOAD                  (30);

        int mLoadTiming;

        AdLoadTiming(int loadTiming) {
            this.mLoadTiming = loadTiming;
        }

        public int getIntValue() {
            return mLoadTiming;
        }

        public String getName() {
            // Gives the lowercase constant name, e.g. "preload_after_shown".
            return name().toLowerCase();
        }
    }


    enum AdLoadMode {
        SERIAL_STRICT(10),
        SERIAL_SOFT(20),
        ;

        AdLoadMode(int loadMode) {
            this.mAdLoadMode = loadMode;
        }

        int mAdLoadMode;

        public String getName() {
            return name().toLowerCase();
        }
    }
}

package com.sollalio.ad.almax.utils;

/**
 * Picks the highest of several eCPMs for the ready-ad comparisons.
 */
public class BusinessSdkHelper {

    public static class Result {
        /** 1-based position of the highest value; 0 when no value was given. */
        public int index;
        public double maxValue;

        Result(int index, double maxValue) {
            this.index = index;
            this.maxValue = maxValue;
        }
    }

    /**
     * On a tie the earlier value wins, e.g. (2, 5, 5) gives index 2 and 5.
     */
    public static Result findMax(double... values) {
        Result result = new Result(0, 0);
        for (int i = 0; i < values.length; i++) {
            if (result.index == 0 || values[i] > result.maxValue) {
                result.index = i + 1;
                result.maxValue = values[i];
            }
        }
        return result;
    }
}

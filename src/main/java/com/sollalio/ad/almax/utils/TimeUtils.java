/*
 * Returns the current hour of day, 0 to 23, in the default time zone.
 */
package com.sollalio.ad.almax.utils;

import java.util.Calendar;

public class TimeUtils {
    public static int getLocalHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}

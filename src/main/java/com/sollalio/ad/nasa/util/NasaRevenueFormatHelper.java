/*
 * Formats a revenue with ten decimal places using the default locale.
 */
package com.sollalio.ad.nasa.util;

public class NasaRevenueFormatHelper {
    
    public static String formatRevenueForLog(double revenue) {
        return String.format("%.10f", revenue);
    }
}

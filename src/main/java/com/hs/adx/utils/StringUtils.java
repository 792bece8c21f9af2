/*
 * Lowercasing and number formatting use Locale.US rules, so results do not depend on the device
 * language; for example, the decimal separator is always '.'.
 */
package com.hs.adx.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtils {

    public static String toLowerCaseIgnoreLocale(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    public static String decimalFormatIgnoreLocale(String pattern, double number) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }
}

package com.sollalio.common.utils;

import talnetix.util.StringUtils2;

/**
 * The project's string helpers: isEmpty and isNotEmpty come from StringUtils2, and equals is its
 * contentEquals under the name the callers use.
 */
public abstract class StringUtils extends StringUtils2 {

    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        return contentEquals(cs1, cs2);
    }

    /**
     * Whether units lists unit as a whole id, one not bounded by letters or digits. An empty unit
     * never matches.
     */
    public static boolean containsUnit(String units, String unit) {
        int index = unit.isEmpty() ? -1 : units.indexOf(unit);
        while (index >= 0) {
            int end = index + unit.length();
            boolean startOk = index == 0 || !Character.isLetterOrDigit(units.charAt(index - 1));
            boolean endOk = end == units.length() || !Character.isLetterOrDigit(units.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            index = units.indexOf(unit, index + 1);
        }
        return false;
    }
}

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
}

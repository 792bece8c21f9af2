/*
 * Base64 encoding and decoding with the NO_WRAP flag, so output never contains line breaks.
 * decodeString reads the decoded bytes as UTF-8. Invalid input makes the platform decoder throw
 * IllegalArgumentException.
 */
package com.hs.adx.utils.algo;

import java.nio.charset.StandardCharsets;

/**
 * Base64 without line breaks; android.util.Base64 does the work.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }

    public static String decodeString(String text) {
        return new String(decode(text), StandardCharsets.UTF_8);
    }
}

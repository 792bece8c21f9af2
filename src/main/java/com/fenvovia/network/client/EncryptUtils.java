/*
 * Pairs Base64 with a shuffle-string substitution; mapping index i to 64 - i twice restores it, so
 * deCode inverts enCode.
 */
package com.fenvovia.network.client;

import android.util.Base64;

@SuppressWarnings("unused")
public class EncryptUtils {

    // Each Base64 character is replaced by the shuffle character at the mirrored index (64 - position)
    public static String enCode(String source, String shuffle) {
        // Flag 2 is NO_WRAP, so no line breaks reach the lookup.
        byte[] encode = Base64.encode(source.getBytes(), 2);
        final long count = encode.length;
        // shuffle needs at least 65 bytes holding every Base64 character.
        byte[] shuffleBytes = shuffle.getBytes();
        for (int i = 0; i < count; i++)
            encode[i] = shuffleBytes[64 - shuffle.indexOf(encode[i])];
        return new String(encode);
    }

    /**
     * Overwrites the caller's source array before decoding.
     */
    public static String deCode(byte[] source, String shuffle) {
        final long count = source.length;
        byte[] shuffleBytes = shuffle.getBytes();
        for (int i = 0; i < count; i++)
            source[i] = shuffleBytes[64 - shuffle.indexOf(source[i])];
        byte[] decode = Base64.decode(new String(source), 2);
        return new String(decode);
    }
}

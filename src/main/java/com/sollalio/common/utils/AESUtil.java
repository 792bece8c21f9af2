/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding and carries the ciphertext
 * as Base64 without line breaks. One string argument supplies both the key, through getAESKey, and
 * the raw IV bytes. Crypto failures are turned into a null return instead of being thrown.
 */
package com.sollalio.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Sixteen characters, which matches the 16-byte IV length AES/CBC requires.
     */
    public static final String IV_STRING = "p15oWAjIDb513jon";
    private static final int SECURE_KEY_LENGTH = 16;

    /**
     * The IV string must encode to exactly 16 bytes under the default charset, or init throws
     * InvalidAlgorithmParameterException and the method returns null. A null IV causes a
     * NullPointerException, which is not among the caught exceptions.
     */
    public static String encrypt(String string, String IV) {
        if (string == null) {
            return null;
        }

        try {
            byte[] key = getAESKey(IV);
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivBytes = IV.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, sks, ivSpec);
            // The plaintext uses the default charset, which is UTF-8 on Android, and this matches
            // the UTF-8 decoding in decrypt.
            return Base64.encodeToString(cipher.doFinal(string.getBytes()), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException |
                 InvalidAlgorithmParameterException |
                 InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            return null;
        }
    }

    // Key is the UTF-8 bytes of the given string, zero-padded or truncated to 16 bytes
    public static byte[] getAESKey(String IV) throws UnsupportedEncodingException {
        // For example, "abc" gives 3 bytes followed by 13 zero bytes. A 20-byte encoding keeps
        // only its first 16 bytes, so strings that share those 16 bytes yield the same key.
        byte[] keyBytes = IV.getBytes("UTF-8");

        byte[] key = new byte[SECURE_KEY_LENGTH];

        System.arraycopy(keyBytes, 0, key, 0, Math.min(keyBytes.length, SECURE_KEY_LENGTH));

        return key;
    }

    public static String decrypt(String string, String IV) {
        if (string == null) {
            return null;
        }

        // Decoding happens before the try, so malformed Base64 input throws from Base64.decode and
        // reaches the caller instead of returning null.
        byte[] b = Base64.decode(string, Base64.NO_WRAP);

        try {
            byte[] key = getAESKey(IV);

            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] ivBytes = IV.getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, sks, ivSpec);
            byte[] decrypted = cipher.doFinal(b);

            return new String(decrypted, "UTF-8");

        } catch (UnsupportedEncodingException |
                 NoSuchAlgorithmException |
                 NoSuchPaddingException |
                 InvalidKeyException |
                 InvalidAlgorithmParameterException |
                 IllegalBlockSizeException | BadPaddingException e) {
            // A wrong key or IV usually surfaces here as BadPaddingException, so a mismatch looks
            // the same as any other failure: null.
            return null;
        }

    }
}

/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using the caller's key and the IV text
 * kept in DecorativePacket, and returns null instead of throwing.
 */
package com.hs.adx.utils.algo;

import com.hs.adx.utils.log.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {


    public static final String TAG = "AES";

    public AES() {

    }

    public static byte[] encrypt(byte[] srcByte, byte[] keyByte) {

        if (srcByte == null || keyByte == null)
            return null;

        try {
            SecretKeySpec key = new SecretKeySpec(keyByte, "AES");
            Cipher cri = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV text must encode to 16 bytes, the AES block size, or init throws and the
            // method logs and returns null.
            byte[] iv = DecorativePacket.AES_IV_PARAM.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cri.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            return cri.doFinal(srcByte);
        } catch (Exception e) {
            Logger.w(TAG, "encrypt error: " + e);
        }

        return null;
    }
}

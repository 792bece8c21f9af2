package com.al.ecpm.grow.pas;

import com.sollalio.common.utils.AESUtil;

import org.json.JSONObject;

/**
 * Encrypts the eCPM request bodies and decrypts the answers with the app's AES scheme
 * (AESUtil with its IV string).
 */
public class GrowOrcode {

    public static String encrypt(JSONObject body) throws Exception {
        String cipherText = AESUtil.encrypt(body.toString(), AESUtil.IV_STRING);
        if (cipherText == null) {
            throw new Exception("encryption failed");
        }
        return cipherText;
    }

    public static String decrypt(String cipherText) throws Exception {
        String plainText = AESUtil.decrypt(cipherText, AESUtil.IV_STRING);
        if (plainText == null) {
            throw new Exception("decryption failed");
        }
        return plainText;
    }
}

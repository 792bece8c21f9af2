/*
 * Packs outgoing data in two ways and unpacks one of them. One way Base64-encodes JSON text and
 * swaps each character for its mirror in a fixed table, and deCode applies the same swap, which
 * undoes itself, before Base64-decoding. The other way gzips text, encrypts it with AES-CBC under
 * a key sent RSA-encrypted beside it, and wraps both in JSON. AES reads the IV constant declared
 * here.
 */
package com.hs.adx.utils.algo;

import com.hs.adx.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class DecorativePacket {

    private static final String TAG = "DecorativePacket";

    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP/mMTjjId7bf+gPue7ZylgzLieesivh/Mn+W/0WmXynXDK/BbgqlNKmjSR9iilZ7/wX9rn8buZgLf5nXT99AcHZfBavzTMgQoreAZGswh8rtuTLxz222UqLKfModzZ/oHuSyAkAbnRrX6Lj2Mj1dXlswWfxQc2ZY2JS5tCTqCMwIDAQAB";
    public static final String AES_IV_PARAM = "927cd011ebecb7ca";
    public static final String AES_SECRET_KEY = "AES_KEY_16_BYTES";

    /**
     * 将JSON对象转成字符串后进行Base64编码，并按照密钥表进行字符替换
     *
     * @param j 要进行编码的json对象
     */
    public static String enCodeWithJson(JSONObject j) {
        String codeStr = j.toString();
        Logger.d("NetworkClient", "codeStr: " + codeStr);
        // NO_WRAP keeps line breaks out of the output, which matters because the table lookup
        // below fails with an index out of bounds for any byte missing from the table.
        byte[] content = android.util.Base64.encode(codeStr.getBytes(), android.util.Base64.NO_WRAP);


        //对编码信息进行转换
        byte[] resultBytes = content;
        String keyCode = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        long keyLen = content.length;
        byte[] original = keyCode.getBytes();
        int sepCode = keyCode.length() - 1;

        // resultBytes is the same array as content, so the swap happens in place. A byte at table
        // index k becomes the byte at index sepCode - k, so index 0 maps to the last entry and
        // back again, and running the swap twice restores the input.
        for (int i = 0; i < keyLen; i++) {
            resultBytes[i] = original[sepCode - keyCode.indexOf(resultBytes[i])];
        }
        return new String(resultBytes);
    }

    public static String enCode(String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(out);
        gzipOut.write(content.getBytes("UTF-8"));
        gzipOut.close();

        byte[] bGzip = out.toByteArray();
        byte[] aesKeyByte = AES_SECRET_KEY.getBytes("UTF-8");
        // A fresh random IV for each call, sized like the IV constant; it travels in front of the
        // ciphertext so the receiver can read it back.
        byte[] iv = new byte[AES_IV_PARAM.getBytes("UTF-8").length];
        new SecureRandom().nextBytes(iv);
        bGzip = encryptCbc(bGzip, aesKeyByte, iv);

        // Layout of data: IV bytes first, then the AES output, so a 16-byte IV and 32 cipher bytes
        // give a 48-byte array.
        byte[] bAes = Arrays.copyOf(iv, iv.length + bGzip.length);
        System.arraycopy(bGzip, 0, bAes, iv.length, bGzip.length);

        try {
            // Only the AES key is RSA-encrypted. A failure from here on is logged and replaced by
            // a generic exception, while gzip or AES failures above propagate unchanged.
            String encodeStr = Base64.encode(RSA.encrypt(aesKeyByte, RSA_PUBLIC_KEY));
            String encodeData = Base64.encode(bAes);
            JSONObject json = new JSONObject();
            json.put("key", encodeStr);
            json.put("data", encodeData);
            return json.toString();
        } catch (Exception e) {
            Logger.d("DecorativePacket", "enCode fail exception: " + e.getMessage());
            throw new Exception("encrpyt failed");
        }
    }

    private static byte[] encryptCbc(byte[] src, byte[] keyByte, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyByte, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(src);
    }

    /**
     * 按照密钥表还原字符后进行Base64解码
     *
     * @param codeStr 接收的编码信息
     */
    public static String deCode(byte[] codeStr) throws UnsupportedEncodingException {
        //将编码尝试进行还原
        String keyCode = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        // The caller's array is changed in place; the mirror swap reverses enCodeWithJson's
        // mapping because mirroring an index twice returns it to itself.
        long keyLen = codeStr.length;
        byte[] original = keyCode.getBytes();
        int sepCode = keyCode.length() - 1;

        for (int i = 0; i < keyLen; i++) {
            codeStr[i] = original[sepCode - keyCode.indexOf(codeStr[i])];
        }
        byte[] resultBytes = Base64.decode(new String(codeStr));
        return new String(resultBytes);
    }
}

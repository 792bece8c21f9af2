/*
 * Encodes JSON for the push server and decodes its replies by pairing Base64 with a byte
 * substitution that undoes itself. Encoding substitutes after Base64, and decoding substitutes
 * before it.
 */
package com.unity3d.player.push.other.model;

import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

public class OrCode {

    public static   String deCodePush(byte[] buf) {
        byte[] b = Base64.decode( changeBs(buf),2);
        String jsons = new String(b);
        return jsons;
    }

    public static   String enCodeWithJson(JSONObject jsonObject) {
        String codeStr = jsonObject.toString();
        Log.d("encodePushString", "codeStr: " + codeStr);
        byte[] bs = Base64.encode(codeStr.getBytes(), Base64.NO_WRAP);
        byte[] nbs = changeBs(bs);
        return new String(nbs);
    }

    // 按字符表做逆序替换，编码与解码共用
    private static byte[] changeBs(byte[] bs) {
        long len = bs.length;
        // The table has 65 bytes. Position k maps to 64 − k, so applying it twice restores the
        // input. The array is changed in place. A byte absent from the table gives index 65 and
        // throws.
        byte[] str = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        int start = 64;
        for (int i = 0; i < len; i++) {
            bs[i] = str[(start - ("C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo").indexOf(bs[i]))];
        }
        return bs;
    }

}

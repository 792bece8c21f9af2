/*
 * Process-wide singleton that holds string parameters by key, such as the product program id, for
 * other code to read back. Empty or null keys are logged and ignored on set. On get they return an
 * empty string, and so does an unknown key, so callers never receive null.
 */
package com.hs.adx.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.utils.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class HsSdkSetting {
    private static final String TAG = "HsSdkSetting";

    /**
     * ConcurrentHashMap rejects null values, so passing null as the value to setExtraParameter
     * throws NullPointerException.
     */
    private final ConcurrentHashMap<String, String> paramMap = new ConcurrentHashMap<>();

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile HsSdkSetting sInstance;

    /**
     * 获取单例.
     */
    public static HsSdkSetting getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both waited on the lock from each creating one.
        if (sInstance == null) {
            synchronized (HsSdkSetting.class) {
                if (sInstance == null) {
                    sInstance = new HsSdkSetting();
                }
            }
        }

        return sInstance;
    }

    /**
     * 设置product_program_id
     */
    public void setProductProgramId(String productId) {
        setExtraParameter("product_program_id", productId);
    }

    /**
     * 以key、value方式存储，value只支持string类型。key为空时不存储。
     * example: <key:product_program_id, value:111222333444>
     *
     * @param key   key
     * @param value value为入参的值
     */
    public void setExtraParameter(String key, @NonNull String value) {
        Logger.e("setExtraParameter(key=" + key + ", value=" + value + ")");
        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "Failed to set extra parameter for null or empty key: " + key);

            return;
        }

        paramMap.put(key, value);
    }

    /**
     * 根据key获取对应的参数值
     *
     * @param key key
     * @return key对应的参数值
     */
    public String getExtraParameter(String key) {
        Logger.d(TAG, "getExtraParameter key=" + key);

        if (TextUtils.isEmpty(key)) {
            Logger.w(TAG, "Failed to get extra parameter for null or empty key: " + key);

            return "";
        }

        // Example: if "product_program_id" was never set, this returns "" rather than null.
        return paramMap.containsKey(key) ? paramMap.get(key) : "";
    }
}

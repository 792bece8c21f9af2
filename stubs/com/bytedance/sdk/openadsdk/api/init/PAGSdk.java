// Stand-in for the Pangle SDK entry point (com.bytedance.sdk.openadsdk.api.init.PAGSdk): the ad
// service can't be had here. Init calls back on the main looper: success, or fail for a config
// without an app id.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PAGSdk {
    public static final int APP_ID_MISSING = 20000;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (config == null || TextUtils.isEmpty(config.appId)) {
                callback.fail(APP_ID_MISSING, "app id missing");
            } else {
                callback.success();
            }
        });
    }
}

/*
 * Fetches the WebView's default user agent once in a background task and caches it in a static
 * field. The task's callBackOnUIThread step then schedules install-info generation after a delay
 * taken from the install config. Also offers a quiet Closeable close, a check for a missing,
 * finishing or destroyed Activity, and a JSON string read that maps JSON null to "".
 */
package com.hs.adx.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.config.ConfigModel;
import com.hs.adx.helper.AIListHelper;
import com.hs.adx.utils.log.Logger;

import java.io.Closeable;

import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = "CommonUtils";
    private static volatile String mWebUserAgent = "";
    private static volatile boolean mIsFetching = false;

    /**
     * 异步获取webView的UA
     */
    public static void initFetchUA() {
        fetchDeviceUA();
    }

    private static void fetchDeviceUA() {
        // Skips the fetch when the agent is already cached or the fetching flag is set.
        if (!TextUtils.isEmpty(mWebUserAgent) || mIsFetching) {
            return;
        }
        mIsFetching = true;
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void execute() {
                Context context = ContextUtils.getContext();
                long time = System.currentTimeMillis();
                try {
                    mWebUserAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    Logger.v(TAG, "fetchDeviceUA exception: " + e.getMessage());
                } finally {
                    // Cleared in finally, so after a failed fetch the agent stays empty and a
                    // later getWebViewUA can start another fetch.
                    mIsFetching = false;
                }
                if (Logger.isDebugging()) {
                    Logger.v(TAG, "fetchDeviceUA time: " + (System.currentTimeMillis() - time) + ",mWebUserAgent=" + mWebUserAgent);
                }
            }

            //尝试更新安装信息
            @Override
            public void callBackOnUIThread() {
                callBackInitSuccess();
            }
        });
    }

    /**
     * UA 初始化完成后，延迟生成安装信息。
     */
    private static void callBackInitSuccess() {
        Logger.d(TAG, "callBackInitSuccess mWebUserAgent=" + mWebUserAgent);
        int delayInstall;
        ConfigModel.InstallInfoConfig installConfig = AdConfigHelper.getInstallConfig();
        // Example: a launch delay of 30 gives 30,000 ms; a missing config, or a delay of 0 or
        // less, gives 120,000 ms.
        if (installConfig != null && installConfig.getLaunchDelay() > 0) {
            delayInstall = installConfig.getLaunchDelay() * 1000;
        } else {
            delayInstall = 2 * 60 * 1000;
        }
        Logger.d(TAG, "delayInstall =" + delayInstall);

        // 延迟任务
        if (delayInstall > 0) {
            TaskHelper.getInstance().run(new Task(delayInstall) {
                @Override
                public void execute() {
                    AIListHelper.initGenerateInstallInfo();
                }
            });
        }
    }

    public static String getWebViewUA() {
        if (TextUtils.isEmpty(mWebUserAgent)) {
            // Returns "" while the fetch is pending; the value is available only on a later call.
            fetchDeviceUA();
        }
        return mWebUserAgent;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Throwable from close is swallowed.
                closeable.close();
            } catch (Throwable ex) {
            }
        }
    }

    public static boolean activityIsDead(Context context) {
        if (context == null) {
            // A null context counts as dead.
            return true;
        }
        boolean dead = false;
        try {
            // A non-Activity context, such as the application context, counts as alive.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return true;
                }
                if (((Activity) context).isDestroyed()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception from the checks counts as dead.
            return true;
        }
        return dead;
    }

    public static String optString(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            // Returns null, not "", for a null object or an empty key.
            return null;
        } else {
            // isNull is true both for a missing key and for an explicit JSON null, so both give
            // "".
            if (jsonObject.isNull(key)) {
                // 防止回包 string 类型的 字段，返回的是 null
                return "";
            }
            return jsonObject.optString(key, "");
        }
    }
}

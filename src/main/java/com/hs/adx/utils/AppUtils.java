/*
 * Reports SDK and app identity values: fixed SDK version numbers, the package name, the app token,
 * and the app's version code, version name, label and meta-data read from PackageManager. Most
 * lookups cache their result in static fields. A failed or empty lookup does not count as cached,
 * so the next call queries again. The app token is backed by cloud config. Running time is
 * measured from the SDK's recorded init time.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.core.InitProxy;
import com.hs.adx.utils.setting.CloudConfigHelper;

import java.util.HashMap;
import java.util.List;

/**
 * AppUtils 包含SDK版本与APP版本的相关信息，包名等。
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * A non-empty value here replaces the real package name returned by getPkgName.
     */
    @Deprecated(since = " 仅仅添加测试包名，不要给这个地方设值")
    public static String APP_PACKAGE_NAME_ONLY_TEST = "";

    /**
     * -1 marks "not yet read"; getAppVerCode reuses only values above 0.
     */
    private static int APP_VERSION_CODE = -1;
    private static String APP_VERSION_NAME = "";
    private static String mAppToken = "";

    private static String mAppName = "";

    public static String getSdkVerName() {
        return "1.1.72";
    }

    public static int getSdkVerCode() {
        return 10172;
    }

    public static String getPkgName(Context context) {
        if (!TextUtils.isEmpty(APP_PACKAGE_NAME_ONLY_TEST)) {
            return APP_PACKAGE_NAME_ONLY_TEST;
        }
        return context.getPackageName();
    }

    public static String getAppToken() {
        // 如果sdk token丢了，试着问cc拿一次。
        if (TextUtils.isEmpty(mAppToken)) {
            // Consulted only while the cached token is empty; an empty config value leaves it
            // empty, so the next call asks again.
            mAppToken = CloudConfigHelper.getStringConfig("app_token", "");
        }
        return mAppToken;
    }

    public static void setAppToken(String appToken) {
        mAppToken = appToken;
        // Also written to cloud config, so a later getAppToken that finds the field empty can read
        // it back.
        CloudConfigHelper.setStringConfig("app_token", appToken);
    }

    public static int getAppVerCode(Context context) {
        if (APP_VERSION_CODE > 0) {
            return APP_VERSION_CODE;
        }
        int code = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup stores -1, which the check above does not accept, so the lookup repeats
        // on the next call.
        APP_VERSION_CODE = code;
        return code;
    }

    public static String getAppVerName(Context context) {
        if (!TextUtils.isEmpty(APP_VERSION_NAME)) {
            return APP_VERSION_NAME;
        }
        String verName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty or null name is cached but fails the isEmpty check, so the next call reads it
        // again.
        APP_VERSION_NAME = verName;
        return APP_VERSION_NAME;
    }

    public static String getAppName(Context context) {
        if (!TextUtils.isEmpty(mAppName)) {
            return mAppName;
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            mAppName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Returns "" when the label lookup fails, and the next call tries again.
        return mAppName;
    }

    /**
     * 返回app的运行时间，单位秒
     */
    public static int getAppRunningTime() {
        long initTime = InitProxy.getInitTime();
        if (initTime == 0L) {
            //没有初始化，当然不存在计时
            return -1;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: an init 90,500 ms ago gives 90 seconds, because the division truncates.
        return (int) ((currentTimeMillis - initTime) / 1000L);
    }


    /**
     * 依据intent action检查是否安装了该应用
     *
     * @param context 上下文
     * @param action  intent字符串，例如：Intent.ACTION_VIEW
     * @return 是否安装
     */
    public static boolean isAppInstalledByIntent(Context context, String action) {
        boolean installed = false;
        try {
            if (action != null && !action.isEmpty()) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(action);
                // MATCH_DEFAULT_ONLY counts only activities that accept the default category. Any
                // match gives true; a null or empty action, or any exception, gives false.
                List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!resolveInfo.isEmpty()) {
                    installed = true;
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return installed;
    }


    /**
     * Shared cache of meta-data values keyed by name. Only non-empty values are stored, so an
     * absent key is read from the package on every call.
     */
    private static final HashMap<String, String> keyMap = new HashMap<>();

    public static String getMetadataValue(@NonNull final Context context, @NonNull final String key) {
        return getMetadataValue(context, key, "");
    }

    /**
     * 从application节点下的meta-data中取出指定key的值
     * 例如：<meta-data android:name="com.hs.app_id" android:value="450" />
     * String appId = AppUtils.getMetadataValue(mContext, "com.hs.app_id");  // appId=450
     */
    public static String getMetadataValue(@NonNull final Context context, @NonNull final String key, final String defValue) {
        // An empty key returns "" rather than defValue.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // A cached value wins over any defValue passed in this call.
        if (keyMap.containsKey(key)) {
            return keyMap.get(key);
        }
        String value = "";
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // An app with no meta-data has a null metaData, so this line throws; the catch leaves
            // the value empty and defValue is returned.
            Object obj = applicationInfo.metaData.get(key);
            if (obj != null) {
                // Non-string values are turned into text; for example, an integer 450 becomes
                // "450".
                value = String.valueOf(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(value)) {
            keyMap.put(key, value);
        }
        return !TextUtils.isEmpty(value) ? value : defValue;
    }
}

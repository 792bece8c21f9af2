/*
 * Static helpers that collect device, app, locale and network facts as strings or ints. Several
 * read system files under /sys and /proc, and getCPU keeps the core count in a static field that
 * getCPUMaxFreqKHz uses to choose which per-core files to read. The advertising id and game
 * version are plain static fields that callers set and read. Device ids go through
 * VibLocalCacheManager: a stored value is returned if present, otherwise one is computed and
 * stored. getNetworkType checks permission through a reflective ContextCompat lookup, prefers
 * Wi-Fi, then maps the telephony network type to a generation label.
 */
package com.sollalio.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class EmmInitInfoUtils {
    /**
     * Returned by getCPU and getCPUMaxFreqKHz when the value could not be read.
     */
    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Accepts names made of "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * cpufreq or cpuidle. The bare name "cpu" also passes, because the digit loop then never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();

            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }

                return true;
            }
            return false;
        }
    };
    /**
     * 0 means not yet computed. getCPU reuses only a positive value, so a failed -1 result is
     * retried on the next call.
     */
    private static int numOfCpuCores = 0;
    public static String advertId = "";
    /**
     * 设置广告id
     */
    public static void setAdvertId(String advertId) {
        EmmInitInfoUtils.advertId = advertId;
    }

    /**
     * 获取广告id
     */
    public static String getAdvertId() {
        return advertId;
    }

    /**
     * Null until setCgameVersion is called.
     */
    private static String CgameVersion;
    /**
     * 设置游戏包版本号
     *
     */
    public static void setCgameVersion(String cgameVersion) {
        CgameVersion = cgameVersion;
    }
    /**
     * 获取游戏包版本号
     */
    public static String getGameVersion() {
        return CgameVersion;
    }
    /**
     * country 国家代码 例:CN
     */
    public static String getCountry() {
        // Two-letter region code of the default locale; empty when the locale has no region.
        return Locale.getDefault().getCountry();
    }

    public static String getISOCountry() {
        try {
            // getISO3Country throws when no three-letter code exists, and the method then returns
            // the literal text "null".
            return Locale.getDefault().getISO3Country();
        } catch (Throwable e) {

        }
        return "null";
    }

    /**
     * SDKVersion SDK版本
     */
    public static String getSdkVersion() {
        return "zjhcg_v2.0.0";
    }

    /**
     * DName 设备名 Build.DEVICE
     */
    public static String getDName() {
        return android.os.Build.DEVICE;
    }

    /**
     * ModelName 手机型号 Build.MODEL
     */
    public static String getModelName() {
        return android.os.Build.MODEL;
    }

    /**
     * language 语言
     */
    public static String getLanguage(Context con) {
        return PLocalLanguageClass.getLanTypeReturnStr(con);
    }

    /**
     * timezone 格式 (时区ID).(时区简称)
     */
    public static String getTimezone() {
        String timezone = "";

            TimeZone tz = TimeZone.getDefault();

            // Time zone ID and its short standard-time name, for example "(UTC).(UTC)".
            timezone = "(" + tz.getID() + ").(" + tz.getDisplayName(false, TimeZone.SHORT) + ")";

        return timezone;
    }

    /**
     * GetTime 时区ID 例:Asia/Hong_Kong
     */
    public static String getTime() {
        String time = null;


            time = TimeZone.getDefault().getID();

        return time;
    }

    /**
     * 系统版本 例:6.0.1
     */
    public static String getOSVersion() {
        String osVersion = "";

            osVersion = android.os.Build.VERSION.RELEASE;

        return osVersion;
    }

    /**
     * 应用版本
     */
    public static String getAppVersion(Context context) {
        // Stays "" if the package lookup throws.
        String programVersion = "";
        try {
            //拿到packagemanager对象
            PackageManager packageManager = context.getPackageManager();
            //通过包名获得包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //返回版本号
            programVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return programVersion;
    }

    /**
     * 包名
     */
    public static String getBundleId(Context context) {
        // Stays null if the package lookup throws.
        String packageName = null;
        try {
            //拿到packagemanager对象
            PackageManager packageManager = context.getPackageManager();
            //通过包名获得包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //返回包名
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationLabel returns a CharSequence, which String.valueOf turns into text.
            // NameNotFoundException gives null.
            return String.valueOf(pm.getApplicationLabel(pm.getPackageInfo(context.getPackageName(), 0).applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 设备ID
     */
    public static String getConDid(Context context) {
        String did = "";
        did = VibLocalCacheManager.getValueWithCacheNameKeyCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "Pubdid", VibLocalCacheManager.CacheType.SP);
        // An empty stored value means no id yet, so the android id is fetched and stored under
        // "Pubdid" for later calls.
        if (did.equals("")) {
            did = getAndroidId(context);
            VibLocalCacheManager.setValueForKeyWithCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "Pubdid", did, VibLocalCacheManager.CacheType.SP);
        }
        return did;
    }

    // android_id
    public static String getAndroidId(Context context) {
        String android_id = "";
        try {
            android_id = VibLocalCacheManager.getValueWithCacheNameKeyCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "androidid", VibLocalCacheManager.CacheType.SP);
            // Same two-step pattern: use the stored "androidid" value if non-empty, otherwise read
            // it from settings and store it.
            if (android_id.equals("")) {
                android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                VibLocalCacheManager.setValueForKeyWithCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "androidid", android_id, VibLocalCacheManager.CacheType.SP);
            }
            return android_id;
        } catch (Exception e2) {
            // On any exception a random suffix from 0 to 9998 is returned and not stored, so
            // repeated failing calls may give different ids.
            Random random = new Random();
            return "noandroidid" + random.nextInt(9999);
        }
    }

    /**
     *
     * @return 获取CPU数量
     */
    public static int getCPU(){
        if(numOfCpuCores > 0)
            return numOfCpuCores;
        try{
            File cpuInfo = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed. The following .length
            // then throws NullPointerException, which is caught and turned into
            // DEVICEINFO_UNKNOWN.
            File[] cpuFiles = cpuInfo.listFiles(CPU_FILTER);
            numOfCpuCores = cpuFiles.length;
        }catch (SecurityException|NullPointerException e){
            numOfCpuCores = DEVICEINFO_UNKNOWN;
        }
        return numOfCpuCores ;
    }

    /**
     *
     * @return 获取CPU最大频率(单位KHZ)
     */
    public static int getCPUMaxFreqKHz() {
        // Starts at -1 so any parsed frequency replaces it. If no core file exists, or getCPU gave
        // -1 and the loop never runs, -1 is returned.
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            for (int i = 0; i < getCPU(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    // The file holds one number and a newline, so 128 bytes covers it.
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        // endIndex counts the leading digits. For the content "1800000\n" it stops
                        // at 7, giving "1800000".
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0'
                                && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        String str = new String(buffer, 0, endIndex);
                        // If no leading digit was found the string is empty; parseInt then throws
                        // NumberFormatException, which is caught, and that core is skipped.
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) maxFreq = freqBound;
                    } catch (NumberFormatException e) {
                    } finally {
                        // The stream is closed whether or not parsing succeeded.
                        stream.close();
                    }
                }
            }

        } catch (IOException e) {
            maxFreq = DEVICEINFO_UNKNOWN;
            //Fall through and return unknown.
        }

        return maxFreq;
    }

    /**
     * 获取设备屏幕分辨率
     */
    public static String getScreenResolution(Context ctx) {
        String result = "";
        try {
            WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                // Formatted as width x height in pixels, for example "1080x2340"; "" if anything
                // throws.
                result = dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception e2) {
        }
        return result;
    }

    public static String getTotalMemory(Context context) {
        String strRet = "";
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo looks like "MemTotal:   3809172 kB", so after
            // splitting on whitespace columns[1] is the size in kB.
            String content = localBufferedReader.readLine();
            String[] columns = content.split("\\s+");
            for (String str : columns) {
            }
            // kB times 1024 gives bytes, which formatFileSize turns into a readable size such as
            // "3.63 GB".
            long initial_memory = Integer.parseInt(columns[1]) * 1024L;
            strRet = Formatter.formatFileSize(context, initial_memory);
            localBufferedReader.close();
        } catch (IOException e) {
        }
        return strRet;
    }

    /*
     *
     * 获取网络类型
     * 	WIFI / 2G / 3G / 4G / 5G
     *  无权限返回 NoPermission, 出错返回 NULL
     * */
    public static String getNetworkType(Context context) {
        try {
            // checkHasPermission also returns true when no ContextCompat class is found, so the
            // check passes in that case.
            if (checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cMgr != null) {
                    // A Wi-Fi network that is connected or connecting wins over any mobile
                    // network.
                    NetworkInfo networkInfo = cMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        return "WIFI";
                    }
                }
            } else {
                return "NoPermission";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may return null for either service; mobileNetworkType handles null
            // for both.
            return mobileNetworkType(context, telephonyManager, connectivityManager);
        } catch (Exception e) {
            return "NULL";
        }
    }

    @SuppressLint("MissingPermission")
    public static String mobileNetworkType(Context context, TelephonyManager telephonyManager, ConnectivityManager cMgr) {
        String ret;
        // Stays NETWORK_TYPE_UNKNOWN unless the telephony manager or the active network reports a
        // subtype.
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (telephonyManager != null) {
            try {
                // From Android R on, getDataNetworkType is used when READ_PHONE_STATE is granted;
                // otherwise getNetworkType is used. Any exception leaves type unknown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && checkHasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    type = telephonyManager.getDataNetworkType();
                } else {
                    type = telephonyManager.getNetworkType();
                }
            } catch (Exception e) {
            }
        }
        // Falls back to the active network's subtype when telephony gave nothing.
        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN && cMgr != null) {
            NetworkInfo activeNetwork = cMgr.getActiveNetworkInfo();
            if (activeNetwork != null) {
                type = activeNetwork.getSubtype();
            }
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                ret = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                ret = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19:
                ret = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                ret = "5G";
                break;
            default:
                // Any other type is returned as its decimal number, so an unresolved unknown type
                // gives "0".
                ret = type + "";
                break;
        }
        return ret;
    }

    /**
     * Looks up ContextCompat first in the support library and then in AndroidX by reflection. If
     * neither class loads, or the call fails, the permission is assumed granted.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        Class contextCompat = null;
        try {
            contextCompat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
        }
        if (contextCompat == null) {
            try {
                contextCompat = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e2) {
            }
        }
        if (contextCompat == null) {
            return true;
        }
        try {
            // checkSelfPermission is static, so it is invoked with a null target. Only
            // PERMISSION_GRANTED gives true.
            return ((Integer) contextCompat.getMethod("checkSelfPermission", new Class[]{Context.class, String.class}).invoke(null, new Object[]{context, permission})).intValue() == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e3) {
            return true;
        }
    }
}

/*
 * Gathers device, locale, telephony, memory, CPU, battery, storage and settings facts through
 * static helpers. Most helpers return a neutral value (empty string, 0, -1 or false) when a system
 * call throws, instead of passing the failure on. The screen resolution, total memory, CPU core
 * count, advertising id, Android id and root flag are kept in static fields after a good read, and
 * nothing here resets them. Device ids carry a one-letter type tag and a dot; parseIDType reads
 * that tag back through IDType.fromChar, and isBadMacId and isBadAndroid compare whole tagged ids.
 * The CPU frequency readers loop over the core count that getCPU returns.
 */
package com.hs.adx.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Reflector;
import com.hs.adx.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";
    /**
     * Width and height in pixels, filled by the first getResolution call that finds a default
     * display; stays null until then.
     */
    private static Pair<Integer, Integer> sResolution;

    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Tri-state root cache: null means not yet checked. It is volatile so a value written by one
     * thread is seen by others, but two threads can still both run the check.
     */
    static volatile Boolean mIsRoot;

    /**
     * Set only after a read; an empty value fails the isEmpty check in getAndroidId, so the next
     * call reads the setting again.
     */
    private static String mAndroidId;

    /**
     * Advertising id cache; an empty or null value counts as not cached, so getGAID queries again
     * on the next call.
     */
    private static String GAID;

    /**
     * Total memory in MB from /proc/meminfo, with -1 meaning not yet read. A failed read stores 0,
     * which is not -1, so it is not retried.
     */
    private static long sTotalMemory = -1;

    /**
     * Core count from getCPU, with 0 meaning not yet counted. A failed count stores -1, which also
     * fails the positive check, so the next call counts again.
     */
    private static int cpuNum;

    /**
     * Accepts entries named "cpu" followed only by digits: "cpu0" and "cpu12" pass, while
     * "cpufreq" and "cpuidle" fail. A bare "cpu" also passes because the digit loop runs zero
     * times.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            //regex is slow, so checking char by char.
            if (path.startsWith("cpu")) {
                // Starts at index 3 to skip the "cpu" prefix.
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
     * Expects an id already in tagged form, MAC tag then a dot then the value, and matches only
     * the exact fixed value built below. Null or empty input returns false rather than counting as
     * bad.
     */
    public static boolean isBadMacId(String macId) {
        if (TextUtils.isEmpty(macId)) {
            return false;
        }

        String badMacId = IDType.MAC.getTag() + ".020000000000";
        return badMacId.equals(macId);
    }

    /**
     * Same tagged scheme with the ANDROID tag, but compared ignoring case, so an uppercase hex
     * value also matches.
     */
    public static boolean isBadAndroid(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }

        String badAndroid = IDType.ANDROID.getTag() + ".9774d56d682e549c";
        return badAndroid.equalsIgnoreCase(androidId);
    }

    /**
     * The one-letter tags prefix device ids as "<tag>.<value>"; parseIDType maps the tag back to a
     * type.
     */
    public enum IDType {
        IMEI('i'),
        SOC('s'),
        MAC('m'),
        UUID('u'),
        ANDROID('a'),
        BUILD('b'),
        UNKNOWN('u');

        private char mTag;

        IDType(char tag) {
            mTag = tag;
        }

        /**
         * Tags must stay unique for fromChar to round-trip; UUID and UNKNOWN both use 'u', and
         * the first type registered for a tag is kept, so fromChar('u') returns UUID.
         */
        private static final Map<Character, IDType> VALUES = new HashMap<Character, IDType>();

        static {
            for (IDType v : values()) {
                if (!VALUES.containsKey(v.mTag)) {
                    VALUES.put(v.mTag, v);
                }
            }
        }

        /**
         * A tag with no registered type falls back to UNKNOWN, so callers never get null.
         */
        public static IDType fromChar(char tag) {
            IDType v = VALUES.get(tag);
            if (v == null) {
                v = UNKNOWN;
            }
            return v;
        }

        public char getTag() {
            return mTag;
        }

        /**
         * Reporting name for each type; UNKNOWN has no case and falls through to "unknown".
         */
        public String getName() {
            switch (this) {
                case IMEI: return "imei";
                case SOC: return "soc";
                case MAC: return "mac";
                case UUID: return "uuid";
                case ANDROID: return "android_id";
                case BUILD: return "build";
            }

            return "unknown";
        }
    }

    /**
     * Maps the lowercase strings "phone" and "pad" to types for lookup by fromString.
     */
    public enum DEVICETYPE {
        DEVICE_PHONE("phone"),
        DEVICE_PAD("pad");

        private static final Map<String, DEVICETYPE> VALUES = new HashMap<String, DEVICETYPE>();
        private String mValue;

        DEVICETYPE(String value) {
            this.mValue = value;
        }

        static {
            for (DEVICETYPE type : values()) {
                VALUES.put(type.mValue, type);
            }
        }

        /**
         * Lowercases the input with the default locale before lookup, so "PAD" finds DEVICE_PAD.
         * Unmatched strings return null, and a null argument throws NullPointerException.
         */
        @SuppressLint("DefaultLocale")
        public static DEVICETYPE fromString(String value) {
            return VALUES.get(value.toLowerCase());
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    private static String getUUID() {
        long mostSigBits = (long) (Math.random() * Long.MAX_VALUE);
        long leastSigBits = Build.FINGERPRINT.hashCode();
        return new UUID(mostSigBits, leastSigBits).toString();
    }

    /**
     * Returns the cached id when it is non-empty; otherwise asks AdvertisingIdClient again. A null
     * info stores "", so later calls retry.
     */
    public static String getGAID(Context context) {
        if (!TextUtils.isEmpty(GAID)) {
            return GAID;
        }

        AdvertisingIdClient.Info gaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        GAID = gaidInfo == null ? "" : gaidInfo.getId();

        return GAID;
    }

    /**
     * Reads the ANDROID_ID key and caches the result. Any exception is swallowed and leaves
     * androidId as "", which is stored but still counts as uncached next time.
     */
    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(mAndroidId)) {
            return mAndroidId;
        }
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.d(TAG, "getAndroidId =" + androidId);
            // Returns early without writing the cache, so a later call can read again.
            if (TextUtils.isEmpty(androidId)) {
                return "";
            }
        } catch (Exception e) {
        }

        mAndroidId = androidId;

        return mAndroidId;
    }

    public static String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Raw offset in whole minutes, without daylight saving. For example, +5:30 is 19800000 ms /
     * 60000 = 330; division truncates toward zero for negative offsets too.
     */
    public static int getTimeZoneOffsetByMin() {
        return TimeZone.getDefault().getRawOffset() / 60000;
    }

    /**
     * Short standard-time name, never the daylight variant, rendered in English whatever the
     * device locale is.
     */
    public static String getTimeZoneDisplayName() {
        try {
            return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Queries the default display on every call; unlike getResolution, nothing is cached.
     */
    public static int getScreenWidthByWindow(Context c) {
        Point pt = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(pt);
        return pt.x;
    }

    public static int getScreenHeightByWindow(Context c) {
        Point pt = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(pt);
        return pt.y;
    }

    /**
     * Country of the default Locale, not of the SIM or the network; the context argument is not
     * read.
     */
    public static String getCountryCode(Context context) {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    /**
     * Reverse-geocodes to at most one address, taking latitude first and then longitude. An
     * IOException or an empty result gives "".
     */
    public static String getCountryFromLonLat(Context c, double lat, double lon) {
        List<Address> address = null;
        Geocoder geo = new Geocoder(c);
        try {
            address = geo.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (address != null && address.size() > 0) {
            return address.get(0).getCountryCode();
        } else {
            return "";
        }
    }

    public static String getSimCountryIso(Context context) {
        try {
            // Any exception, such as a failed cast or a missing telephony service, is turned into
            // "".
            return "" + ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Requires the dot at index 1: "a.123" gives ANDROID through tag 'a', while "ab.1", "a123" and
     * "" give UNKNOWN.
     */
    public static IDType parseIDType(String did) {
        if (TextUtils.isEmpty(did) || did.indexOf(".") != 1) {
            return IDType.UNKNOWN;
        } else {
            return IDType.fromChar(did.charAt(0));
        }
    }

    /**
     * Computed once from DisplayMetrics. If the window manager or display is missing, it returns
     * the still-null cache without storing anything, so a later call tries again.
     */
    public static Pair<Integer, Integer> getResolution(Context c) {
        if (null == sResolution) {
            WindowManager mgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            if (null == mgr || null == mgr.getDefaultDisplay()) {
                return sResolution;
            }
            DisplayMetrics dm = new DisplayMetrics();
            mgr.getDefaultDisplay().getMetrics(dm);
            sResolution = new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
        }
        return sResolution;
    }

    /**
     * availMem is in bytes; /1024 gives KB, and formatMemoryInfo divides by 1024 again. For
     * example, 3221225472 bytes becomes 3145728 KB, then "3072MB". The value is not cached because
     * free memory changes.
     */
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return formatMemoryInfo(mi.availMem / 1024);
    }

    /**
     * Fills the cache on the first call only; later calls return the stored MB value, including a
     * stored 0 after a failed read.
     */
    public static long getTotalMem() {
        if (sTotalMemory == -1) {
            sTotalMemory = readProcMeminfo();
        }
        return sTotalMemory;
    }

    /**
     * Takes only the first line of /proc/meminfo, expected as "MemTotal: <n> kB". It splits on
     * whitespace, takes field 1 and divides by 1024, so "MemTotal:  3882456 kB" gives 3791 MB. Any
     * failure returns 0.
     */
    private static long readProcMeminfo() {
        long result = 0;
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            br = new BufferedReader(fileReader);
            String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                result = Long.parseLong(line.split("\\s+")[1]) / 1024;
            }
        } catch (Exception ignore) {
        } finally {
            // Closes the buffered reader and then the underlying file reader in finally, so they
            // are released on the failure path too.
            CommonUtils.close(br);
            CommonUtils.close(fileReader);
        }
        return result;
    }

    /**
     * Reports bytes from ActivityManager, unlike the MB count from getTotalMem and the string from
     * getTotalMemory(); gives 0 on any exception.
     */
    public static long getTotalMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Exception e) {

        }
        return 0L;
    }

    /**
     * Parses the same first /proc/meminfo line but keeps the kB number and passes it to
     * formatMemoryInfo. "MemTotal: 3882456 kB" becomes "3791MB", and an IOException leaves 0,
     * giving "0MB".
     */
    public static String getTotalMemory() {
        String result = "";
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String load = localBufferedReader.readLine();
            String[] array = load.split("\\s+");
            initial_memory = Long.parseLong(array[1]);
            localBufferedReader.close();
        } catch (IOException e) {
        }
        result = formatMemoryInfo(initial_memory);
        return result;
    }

    /**
     * Input must be in KB; integer division truncates to whole MB, so 1023 KB gives "0MB".
     */
    private static String formatMemoryInfo(long memory) {
        return String.valueOf(memory / 1024) + "MB";
    }

    /**
     * Only SIM_STATE_READY counts; absent, locked or unknown states return false, as does an
     * IllegalStateException.
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (IllegalStateException e) {
            Logger.d(TAG, "getSimState exception", e);
            return false;
        }
    }

    /**
     * Tries two reflective paths: first the setMobileDataEnabled(boolean) method of the object in
     * ConnectivityManager's mService field, then the same method on ConnectivityManager itself. It
     * returns true when either call finishes without an exception.
     */
    @SuppressLint("MissingPermission")
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isSuccess = false;
        try {
            Object mService = Reflector.getFieldValue(connManager, "mService");
            if (mService != null) {
                Reflector.invokeMethod(mService, "setMobileDataEnabled", new Class[]{Boolean.TYPE}, new Object[]{enabled});
                Logger.d(TAG, "ConnectivityManager.mService.setMobileDataEnabled(" + enabled + ") return=true");
                isSuccess = true;
            }
        } catch (Exception e) {
            Logger.d(TAG, "ConnectivityManager.mService.setMobileDataEnabled(" + enabled + ") exception!");
            isSuccess = false;
        }

        // The second path runs only when mService was null or the first call threw.
        if (!isSuccess) {
            try {
                Reflector.invokeMethod(connManager, "setMobileDataEnabled", new Class[]{Boolean.TYPE}, new Object[]{enabled});
                isSuccess = true;
                Logger.d(TAG, "ConnectivityManager.setMobileDataEnabled(" + enabled + ") return=true");
            } catch (Exception e) {
                Logger.d(TAG, "ConnectivityManager.setMobileDataEnabled(" + enabled + ") exception!");
            }
        }
        return isSuccess;
    }

    /**
     * True when any supported ABI name contains "64", such as "arm64-v8a" or "x86_64".
     */
    public static boolean isCPUInfo64() {
        String[] strArray = Build.SUPPORTED_ABIS;
        for (String str : strArray) {
            if (str.contains("64")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies Build.SUPPORTED_ABIS into a JSON array, keeping the platform's order of preference.
     */
    public static JSONArray getCpuAbiArray() {
        JSONArray jsonCPUArray = new JSONArray();
        String[] strArray = Build.SUPPORTED_ABIS;
        for (String str : strArray) {
            jsonCPUArray.put(str);
        }
        return jsonCPUArray;
    }

    /**
     * Uses the global context from ContextUtils; true while the keyguard restricts input, and
     * false when the service is missing.
     */
    public static boolean isLockScreen() {
        KeyguardManager km = (KeyguardManager) ContextUtils.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            return km.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    /**
     * Checks the app-op for the calling uid and package first. MODE_ALLOWED grants; MODE_DEFAULT
     * falls back to the PACKAGE_USAGE_STATS permission check; any other mode denies. Any throwable
     * leaves false.
     */
    public static boolean isUsageStatsPermissionGranted() {
        boolean isGranted = false;
        try {
            int permissionMode = ((AppOpsManager) ContextUtils.getContext()
                    .getSystemService(Context.APP_OPS_SERVICE))
                    .checkOpNoThrow(
                            AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(),
                            ContextUtils.getContext().getPackageName());

            boolean granted = permissionMode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                if (permissionMode == AppOpsManager.MODE_DEFAULT) {
                    int checkResult = ContextUtils.getContext().checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS);
                    granted = (checkResult == PackageManager.PERMISSION_GRANTED);
                }
            }

            isGranted = granted;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isGranted;
    }

    /**
     * Install time in milliseconds since the epoch; 0 when the package is not found or the lookup
     * throws.
     */
    public static long getInstalledPackageTime(String packageName) {
        try {
            PackageInfo packageInfo = ContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.firstInstallTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Counts the install day as day 1. For example, an install 36 hours ago gives 36h / 24h = 1
     * full day, plus 1, so day 2.
     */
    public static int getCurrentDaySinceInstall() {
        long installedTime = getInstalledPackageTime(ContextUtils.getContext().getPackageName());
        int day = (int) ((System.currentTimeMillis() - installedTime) / (1000L * 60L * 60L * 24L) + 1);
        return day;
    }

    /**
     * Last update time in milliseconds since the epoch for the named package; 0 on any lookup
     * failure.
     */
    public static long getLastUpdateTime(String packageName) {
        try {
            PackageInfo packageInfo = ContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.lastUpdateTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The screen counts as off when the device is not interactive. Any exception reports false,
     * meaning on.
     */
    public static boolean getIsScreenOff(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return !powerManager.isInteractive();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or -1 if failed to get result
     */
    public static int getCPU() {
        // A positive count is cached; 0 or -1 lets the directory be counted again.
        if (cpuNum > 0) {
            return cpuNum;
        }
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(CPU_FILTER);
            // listFiles returns null when the directory cannot be read; the resulting
            // NullPointerException is caught and stored as -1.
            cpuNum = files.length;
        } catch (Exception e) {
            cpuNum = -1;
        }
        return cpuNum;
    }

    /**
     * Reads each core's cpuinfo_max_freq and keeps the largest value in kHz. Cores without the
     * file and unparseable contents are skipped. The result is -1 when no core yields a number,
     * when getCPU returns -1 so the loop never runs, or when an IOException occurs.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            int foundMax = -1;
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        // Counts leading ASCII digits, so "2841600\n" stops at the newline and
                        // parses to 2841600.
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9' &&
                                endIndex < buffer.length) endIndex++;
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        // Keeps the running maximum across cores; it starts at -1, so any parsed
                        // value replaces it.
                        if (freqBound > foundMax) foundMax = freqBound;
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            maxFreq = foundMax;
        } catch (IOException e) {
        }
        return maxFreq;
    }

    /**
     * Mirrors getCPUMaxFreqKHz, but reads cpuinfo_min_freq and keeps the smallest positive value;
     * -1 is returned in the same failure cases.
     */
    public static int getCPUMinFreqKHz() {
        int minFreq = -1;
        try {
            int foundMin = -1;
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq";
                File cpuInfoMinFreqFile = new File(filename);
                if (cpuInfoMinFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMinFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);

                        // The first parsed value is taken even if it is zero; later values replace
                        // it only when they are positive and smaller. For example, cores reporting
                        // 300000, 0 and 576000 give 300000.
                        if (foundMin < 0 || (freqBound > 0 && freqBound < foundMin)) {
                            foundMin = freqBound;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            minFreq = foundMin;
        } catch (IOException e) {

        }
        return minFreq;
    }

    /**
     * Returns the raw EXTRA_LEVEL value without dividing by EXTRA_SCALE. Null context, a missing
     * broadcast or any exception gives 0.
     */
    public static int getSystemLeftBattery(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            // A null receiver only fetches the current sticky ACTION_BATTERY_CHANGED intent and
            // registers nothing, so nothing needs to be unregistered.
            Intent batteryBroadcast = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryBroadcast == null) {
                return 0;
            }
            return batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reports charging as 1 and anything else, including a null context or a failure, as 0.
     */
    public static int getIsBatteryCharging(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (bm.isCharging()) {
                return 1;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Total bytes of the volume that holds the app's private files directory; 0 on any exception.
     */
    public static long getTotalStorageSize(Context context) {
        try {
            long total = context.getFilesDir().getTotalSpace();
            return total;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Unallocated bytes on that same volume, from File.getFreeSpace rather than getUsableSpace; 0
     * on any exception.
     */
    public static long getFreeSpace(Context context) {
        try {
            long free = context.getFilesDir().getFreeSpace();
            return free;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Total bytes of primary external storage, from StatFs on its path; 0 when the path or the
     * StatFs call throws.
     */
    public static long getExternalTotalStorage() {
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            return sf.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Checks each listed directory for an executable su or busybox, and any hit sets the cache to
     * TRUE. The loop continues after a hit without changing the result. The answer is cached for
     * the life of the process and reported as 1 or 0.
     */
    public static int isRoot() {
        if (mIsRoot != null) {
            return mIsRoot ? 1 : 0;
        }
        String binPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : binPaths) {
                String filePath = path + "su";

                File file = new File(filePath);
                if (file.exists() && file.canExecute()) {
                    mIsRoot = Boolean.TRUE;
                }
                File filebusybox = new File(path + "busybox");
                if (filebusybox.exists() && filebusybox.canExecute()) {
                    mIsRoot = Boolean.TRUE;
                }
            }
        } catch (Exception e) {
        }
        // Nothing found in any of the paths
        if (mIsRoot == null) {
            mIsRoot = Boolean.FALSE;
        }
        return mIsRoot ? 1 : 0;
    }

    public static int isPowerSaveMode(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm.isPowerSaveMode()) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Reads the global ADB setting with a default of 0; only exactly 1 is reported as enabled.
     */
    public static int isAdbDebugEnable(Context context) {
        int debug = 0;
        try {
            debug = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        } catch (Exception e) {
        }
        return debug == 1 ? 1 : 0;
    }

    /**
     * The first three characters of the SIM operator are the MCC and the rest the MNC, so "310260"
     * gives "310-260". An operator shorter than three characters gives "-", and an empty operator
     * or an exception gives "".
     */
    public static String getMCCMNC(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                String mcc = simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
                String mnc = simOperator.length() > 3 ? simOperator.substring(3) : "";
                Logger.d(TAG, "MCC: " + mcc + ", MNC: " + mnc);
                return mcc + "-" + mnc;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reads the SIM operator name only when READ_PHONE_STATE is granted (0 is PERMISSION_GRANTED);
     * otherwise it returns "".
     */
    public static String getCarrier(Context context) {
        String carrier = "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 0) {
                TelephonyManager elephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (elephonyManager != null) {
                    carrier = elephonyManager.getSimOperatorName();
                }
            }
        } catch (Exception e) {

        }
        return carrier;
    }

    /**
     * Reads the global "airplane_mode_on" setting with a default of 0; only exactly 1 is reported
     * as on.
     */
    public static int isAirModeOn(Context context) {
        int Enable = 0;
        try {
            Enable = Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0);
        } catch (Exception ex) {
        }
        return Enable == 1 ? 1 : 0;
    }

    public static int getAccessibilityServiceEnable(Context context) {
        int result = 0;
        return result;
    }

    /**
     * The brightness key is read without a default, so a missing setting throws
     * SettingNotFoundException and 0 is kept. A null context also gives 0.
     */
    public static int getSystemBrightness(Context ctx) {
        int brightness = 0;
        try {
            if (ctx != null) {
                brightness = Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Settings.SettingNotFoundException e) {

        }
        return brightness;
    }
}

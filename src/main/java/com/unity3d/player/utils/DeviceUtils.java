package com.unity3d.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.sollalio.common.utils.VSPUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The app's device helpers. CPU count and frequency, carrier and SIM country come from the ADX
 * SDK's device helpers; memory, storage, signature and the rest are added here.
 */
public class DeviceUtils extends com.hs.adx.utils.device.DeviceUtils {
    private static final float BYTES_PER_G = 1024f * 1024f * 1024f;
    /**
     * The total memory in G, as the debug panel may have set it under this key.
     */
    private static final String KEY_TOTAL_MEM_G = "total_mem_G";

    /**
     * Total memory in G, known once getTotalMemGCache has run.
     */
    public static float totalMemG = 0f;

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Free bytes of the internal storage.
     */
    public static long getAvailableInternalMemorySize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The processor's name from /proc/cpuinfo ("Hardware", else "model name"), else the board's.
     */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            String modelName = null;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if ("Hardware".equals(key)) {
                    return line.substring(colon + 1).trim();
                }
                if (modelName == null && "model name".equals(key)) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
            if (modelName != null) {
                return modelName;
            }
        } catch (Exception ignore) {
        }
        return Build.HARDWARE;
    }

    public static String getNetworkCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            return "" + tm.getNetworkCountryIso();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Memory free now, in G: 0.3 is 300 M.
     */
    public static double getRAMAvailValue(Context context) {
        return getMemoryInfo(context).availMem / BYTES_PER_G;
    }

    /**
     * Total memory in G. A value set under total_mem_G (the debug panel's) is taken as it is;
     * otherwise the device's is measured and kept there.
     */
    public static float getTotalMemGCache(Context context) {
        float cached = VSPUtils.getInstance().getMMKV().getFloat(KEY_TOTAL_MEM_G, 0f);
        if (cached > 0) {
            totalMemG = cached;
        } else {
            totalMemG = getMemoryInfo(context).totalMem / BYTES_PER_G;
            VSPUtils.getInstance().getMMKV().putFloat(KEY_TOTAL_MEM_G, totalMemG);
        }
        return totalMemG;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * The app's first signing certificate, as a hex string; "" when it can't be read.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toCharsString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether some installed app handles the action.
     */
    public static boolean isAppInstalledByAction(Context context, String action) {
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}

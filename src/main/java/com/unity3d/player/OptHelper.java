/*
 * Singleton that matches the device model against three model sets and persists an ANR count in
 * MMKV through VSPUtils. Matching reads the sets at call time, so entries added to these public
 * sets before a check affect its result.
 */
package com.unity3d.player;

import android.os.Build;

import com.sollalio.common.utils.VSPUtils;
import com.google.common.collect.Sets;

import java.util.Set;

public class OptHelper {

    /**
     * Read once when the class initializes.
     */
    public static final String deviceModel = Build.MODEL;
    public static final Set<String> lowLessDevice = Sets.newHashSet();
    public static final Set<String> deviceMoreANR = Sets.newHashSet();
    public static final Set<String> Pandora = Sets.newHashSet();
    private static final String ANR_TIMES_KEY = "anr_times_240827";  // 缓存key

    public boolean isLine8Device() {
        return deviceMoreANR.contains(deviceModel);
    }

    public boolean isPandoraDevice() {
        return Pandora.contains(deviceModel);
    }

    public boolean isLowLessOrLowMoreDevice() {
        return lowLessDevice.contains(deviceModel);
    }

    /**
     * Returns 0 until saveAnrTimes has stored a value.
     */
    public int getAnrTimes() {
        return VSPUtils.getInstance().getMMKV().getInt(ANR_TIMES_KEY, 0);
    }

    public void saveAnrTimes(int times) {
        VSPUtils.getInstance().getMMKV().putInt(ANR_TIMES_KEY, times);
    }

    public static OptHelper getInstance() {
        return OptHelper.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when this holder is first used, that is on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        private static final OptHelper INSTANCE = new OptHelper();

        private SingletonHolder() {
        }
    }

    private OptHelper() {
    }
}

package com.sollalio.common.utils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * SharedPreferences upkeep.
 */
public class SPHelper {

    /**
     * Drops the waits that SharedPreferences.apply() leaves for the main thread at an activity's
     * pause and stop (QueuedWork's finishers), so a slow disk write can't hold the screen up. The
     * writes themselves still go on.
     */
    public static void optimizeSpTask() {
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field lockField = queuedWork.getDeclaredField("sLock");
            Field finishersField = queuedWork.getDeclaredField("sFinishers");
            lockField.setAccessible(true);
            finishersField.setAccessible(true);
            synchronized (lockField.get(null)) {
                ((Collection<?>) finishersField.get(null)).clear();
            }
        } catch (Throwable ignored) {
            // another platform layout or no reflection allowed: the waits stay
        }
    }
}

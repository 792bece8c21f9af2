/*
 * Caps how many push notifications go out per calendar day, keeping a counter and the time of the
 * last send in the shared MMKV store so the limit survives restarts. Callers ask canSend before
 * sending and call increaseCount after a send, which bumps the counter and records the send time.
 * canSend zeroes the counter once the last recorded send is not on today's date. The daily cap is
 * read from a stored key and falls back to 4.
 */
package com.unity3d.player.push;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.utils.DateTimeUtils;

public class PushLimitManager {

    private static final String TAG = "MyFirebaseMsgService";
    // 默认值
    private static final int DEFAULT_MAX_COUNT_PRE_DAY = 4;


    private PushLimitManager() {
    }

    private static volatile PushLimitManager instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static PushLimitManager getInstance() {
        if (instance == null) {
            synchronized (PushLimitManager.class) {
                if (instance == null) {
                    instance = new PushLimitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with a cap of 4 and three sends today the count is 3, so this returns true; after a
     * fourth increaseCount it returns false until the date changes.
     */
    public boolean canSend() {
        long lastSentTime = VSPUtils.getInstance().getMMKV().getLong(KEY_LAST_NOTIFICATION_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        if (!DateTimeUtils.isSameDay(lastSentTime, currentTime)) {
            // 不是同一天，重置计数
            setCount(0);
            return true;
        }
        // 如果是同一天，但是超过次数限制
        if (getCount() >= getMaxPreDay()) {
            return false;
        }
        // 如果是同一天，但是没有超过指定次数
        return true;
    }

    public int getMaxPreDay() {
        return VSPUtils.getInstance().getMMKV().getInt(KEY_PUSH_MAX_COUNT_PRE_DAY, DEFAULT_MAX_COUNT_PRE_DAY);
    }

    private static final String KEY_NOTIFICATION_COUNT = "notification_count";
    private static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";
    public static final String KEY_PUSH_MAX_COUNT_PRE_DAY = "push_max_count_pre_day";

    private void setCount(int count) {
        VSPUtils.getInstance().getMMKV().putInt(KEY_NOTIFICATION_COUNT, count);
    }

    private int getCount() {
        return VSPUtils.getInstance().getMMKV().getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    public void increaseCount() {
        setCount(getCount() + 1);
        // 当前时间戳
        long today = System.currentTimeMillis();
        VSPUtils.getInstance().getMMKV().putLong(KEY_LAST_NOTIFICATION_TIME, today);
    }

}

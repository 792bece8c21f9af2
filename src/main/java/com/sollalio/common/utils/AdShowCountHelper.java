/*
 * Keeps show counters for interstitial ("insert") and reward ads over three scopes. The lifetime
 * counters are split by whether the user is flagged first-install. Today's counters reset on the
 * first run of a day. The session counters are kept only in memory. Lifetime and today counters
 * are written to VSPUtils storage under fixed keys and reloaded by setIsFirstInstall and the two
 * init methods, which need to run before the add methods so increments continue from the stored
 * values. Once the first-install flag is stored as true it stays true in later launches, and the
 * other group's lifetime counters read -1.
 */
package com.sollalio.common.utils;

public class AdShowCountHelper {
    private static final String LOCAL_IS_FIRST_INSTALL_RECORD_COUNT_USER = "local_is_first_install_record_count_user";
    private static final String LOCAL_INSERT_SHOW_COUNT_NEW = "local_insert_show_count_new";
    private static final String LOCAL_REWARD_SHOW_COUNT_NEW = "local_reward_show_count_new";

    private static final String LOCAL_INSERT_SHOW_COUNT_OLD = "local_insert_show_count_old";
    private static final String LOCAL_REWARD_SHOW_COUNT_OLD = "local_reward_show_count_old";

    /**
     * Stays false until setIsFirstInstall runs, so shows added before that go to the old-user
     * counters.
     */
    private static volatile boolean isFirstInstallRecordCountUser = false;
    private static volatile int newInstallInsertShowCount = 0;
    private static volatile int newInstallRewardCount = 0;
    /**
     * No initializer, so both old-user counters read 0 until setIsFirstInstall loads them or sets
     * them to -1.
     */
    private static volatile int oldUserInsertShowCount;
    private static volatile int oldUserRewardShowCount;


    /**
     * 设置当前用户是否是首次安装
     *
     * @param isFirstInstall 是否首次安装
     */
    public static void setIsFirstInstall(boolean isFirstInstall) {
        try {
            // A true argument stores the flag; a false argument reads the stored flag, so an
            // earlier first-install launch still counts as first-install. No code here writes
            // false.
            if (isFirstInstall) {
                isFirstInstallRecordCountUser = true;
                VSPUtils.getInstance().putBoolean(LOCAL_IS_FIRST_INSTALL_RECORD_COUNT_USER, true);
            } else {
                isFirstInstallRecordCountUser = VSPUtils.getInstance().getBoolean(LOCAL_IS_FIRST_INSTALL_RECORD_COUNT_USER, false);
            }

            if (isFirstInstallRecordCountUser) {
                newInstallInsertShowCount = VSPUtils.getInstance().getInt(LOCAL_INSERT_SHOW_COUNT_NEW, 0);
                newInstallRewardCount = VSPUtils.getInstance().getInt(LOCAL_REWARD_SHOW_COUNT_NEW, 0);
                // -1 marks the group this user does not belong to, and the matching getters return
                // -1 rather than a count.
                oldUserInsertShowCount = -1;
                oldUserRewardShowCount = -1;
            } else {
                newInstallInsertShowCount = -1;
                newInstallRewardCount = -1;
                oldUserInsertShowCount = VSPUtils.getInstance().getInt(LOCAL_INSERT_SHOW_COUNT_OLD, 0);
                oldUserRewardShowCount = VSPUtils.getInstance().getInt(LOCAL_REWARD_SHOW_COUNT_OLD, 0);
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * 插屏展示完成回调里执行累加操作
     */
    public static void addInsertShowCount() {
        try {
            if (isFirstInstallRecordCountUser) {
                // The in-memory value is incremented, then written back in full; for example, a
                // stored 4 loaded at startup becomes 5 in memory and in storage.
                newInstallInsertShowCount++;
                VSPUtils.getInstance().putInt(LOCAL_INSERT_SHOW_COUNT_NEW, newInstallInsertShowCount);
            } else {
                oldUserInsertShowCount++;
                VSPUtils.getInstance().putInt(LOCAL_INSERT_SHOW_COUNT_OLD, oldUserInsertShowCount);
            }
            // The report counter grows here, on each show, and is separate from
            // sessionInsertShowCount, which only setSessionInsertShowCount changes.
            sessionInsertShowCountReport++;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 激励视频展示完成回调里执行累加操作
     */
    public static void addRewardShowCount() {
        try {
            // Same pattern as addInsertShowCount, for reward shows and their own storage keys.
            if (isFirstInstallRecordCountUser) {
                newInstallRewardCount++;
                VSPUtils.getInstance().putInt(LOCAL_REWARD_SHOW_COUNT_NEW, newInstallRewardCount);
            } else {
                oldUserRewardShowCount++;
                VSPUtils.getInstance().putInt(LOCAL_REWARD_SHOW_COUNT_OLD, oldUserRewardShowCount);
            }
            sessionRewardShowCountReport++;
        } catch (Exception e) {
            // ignore
        }
    }

    public static int getNewInstallInsertShowCount() {
        return newInstallInsertShowCount;
    }

    public static int getNewInstallRewardCount() {
        return newInstallRewardCount;
    }

    public static int getOldUserInsertShowCount() {
        return oldUserInsertShowCount;
    }

    public static int getOldUserRewardShowCount() {
        return oldUserRewardShowCount;
    }

    // 今日展示次数统计
    private static final String LOCAL_INSERT_SHOW_COUNT_TODAY = "local_insert_show_count_today";
    private static final String LOCAL_REWARD_SHOW_COUNT_TODAY = "local_reward_show_count_today";
    private static volatile int todayInsertShowCount = 0;
    private static volatile int todayRewardShowCount = 0;

    /**
     * 初始化今日插屏展示次数（每天首次清零，否则从本地读取）
     */
    public synchronized static void initTodayInsertShowCount() {
        try {
            // VSPUtils.isFirstToday decides the day boundary: the first call of a day zeroes
            // memory and storage, and later calls reload the stored count.
            if (VSPUtils.getInstance().isFirstToday()) {
                todayInsertShowCount = 0;
                VSPUtils.getInstance().putInt(LOCAL_INSERT_SHOW_COUNT_TODAY, 0);
            } else {
                todayInsertShowCount = VSPUtils.getInstance().getInt(LOCAL_INSERT_SHOW_COUNT_TODAY, 0);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 展示后增加今日插屏展示次数并保存
     */
    public synchronized static void addTodayInsertShowCount() {
        try {
            // The synchronized static methods share the class monitor, so this increment and its
            // write are not interleaved with the other synchronized methods.
            todayInsertShowCount++;
            VSPUtils.getInstance().putInt(LOCAL_INSERT_SHOW_COUNT_TODAY, todayInsertShowCount);
        } catch (Throwable e) {
        }
    }

    /**
     * 初始化今日激励展示次数（每天首次清零，否则从本地读取）
     */
    public synchronized static void initTodayRewardShowCount() {
        try {
            // Same day-reset rule as initTodayInsertShowCount, for the reward counter.
            if (VSPUtils.getInstance().isFirstToday()) {
                todayRewardShowCount = 0;
                VSPUtils.getInstance().putInt(LOCAL_REWARD_SHOW_COUNT_TODAY, 0);
            } else {
                todayRewardShowCount = VSPUtils.getInstance().getInt(LOCAL_REWARD_SHOW_COUNT_TODAY, 0);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 展示后增加今日激励展示次数并保存
     */
    public synchronized static void addTodayRewardShowCount() {
        try {
            todayRewardShowCount++;
            VSPUtils.getInstance().putInt(LOCAL_REWARD_SHOW_COUNT_TODAY, todayRewardShowCount);
        } catch (Throwable e) {
        }
    }

    /**
     * 获取今日展示次数
     * @param isInsert true=插屏, false=激励
     */
    public synchronized static int getTodayShowCount(boolean isInsert) {
        // Returns the in-memory value, which is 0 until the matching init or add method has run in
        // this launch.
        if (isInsert) {
            return todayInsertShowCount;
        } else {
            return todayRewardShowCount;
        }
    }

    /**
     * 获取新安装用户的累计展示次数
     * @param isInsert true=插屏, false=激励
     * @deprecated 使用 {@link #getNewInstallInsertShowCount()} 和 {@link #getNewInstallRewardCount()} 替代
     */
    @Deprecated
    public static int getNewInstallShowCount(boolean isInsert) {
        // Returns the same fields as the two non-deprecated getters, including -1 for an old user.
        if (isInsert) {
            return newInstallInsertShowCount;
        } else {
            return newInstallRewardCount;
        }
    }

    /**
     * 当前启动周期展示的插屏次数。
     */
    private static volatile int sessionInsertShowCount = 0;

    /**
     * 当前启动周期展示的激励次数。
     */
    private static volatile int sessionRewardShowCount = 0;

    /**
     * 当前启动周期累计插屏展示次数，用于事件上报
     */
    private static volatile int sessionInsertShowCountReport = 0;

    /**
     * 当前启动周期累计激励展示次数，用于事件上报
     */
    private static volatile int sessionRewardShowCountReport = 0;

    /**
     * 当前启动周期展示插屏次数加一。
     */
    public synchronized static void setSessionInsertShowCount() {
        try {
            // Not persisted, so it restarts at 0 with each launch of the process.
            sessionInsertShowCount++;

        } catch (Throwable e) {
        }
    }

    /**
     * 获取当前启动周期缓存的插屏展示次数。
     */
    public static synchronized int getSessionInsertShowCount() {
        return sessionInsertShowCount;
    }

    /**
     * 当前启动周期展示激励次数加一。
     */
    public synchronized static void setSessionRewardShowCount() {
        try {
            sessionRewardShowCount++;
        } catch (Throwable e) {
        }
    }

    /**
     * 获取当前启动周期缓存的激励展示次数。
     */
    public static synchronized int getSessionRewardShowCount() {
        return sessionRewardShowCount;
    }

    /**
     * 获取当前启动周期累计插屏展示次数，用于事件上报
     */
    public static int getSessionInsertShowCountReport() {
        // Reads the volatile field directly, without taking the class monitor.
        return sessionInsertShowCountReport;
    }

    /**
     * 获取当前启动周期累计激励展示次数，用于事件上报
     */
    public static synchronized int getSessionRewardShowCountReport() {
        return sessionRewardShowCountReport;
    }
}

/*
 * Tracks install and launch times and derives day counts, hour counts and local calendar-day
 * bounds from them, persisting through VSPUtils. setInstallTime is the launch entry point: it
 * classifies the user as new when no first-open time is stored and writes one. It also records the
 * last open time, adds today to the active-day set and updates the login streak. getInstallTime
 * caches the stored first-open time and back-fills it when absent. Calendar math uses the default
 * time zone.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollalio.common.utils.AdShowCountHelper;
import com.sollalio.common.utils.ContextUtils;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.push.PushManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    
    static String TAG = "DateTimeUtils";

    public static final String Key_isFirstOpenTime = "s_is_first_open_time";
    public static final String Key_isLastOpenTime = "s_is_last_open_time";

    /**
     * "un" until setInstallTime runs, then "new" or "old".
     */
    public static String sAnrUserType = "un";
    public static boolean sIsFirstInstall = false;

    public static void setInstallTime(Context context) {
        // A default of 1 marks a missing key, meaning first launch. firstOpenTime keeps this raw
        // value, so on a first launch it stays 1, not the install time written below.
        firstOpenTime = VSPUtils.getInstance().getLong(Key_isFirstOpenTime, 1);  //设置为1
        if (firstOpenTime == 1) {
            sAnrUserType = "new";
            sIsFirstInstall = true;
            PushManager.setNewUser(true);
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                VSPUtils.getInstance().putLong(Key_isFirstOpenTime, firstInstallTime);
                // The version code is stored only when the package lookup succeeds.
                VSPUtils.getInstance().putInt("s_is_first_versioncode", 1391);
            } catch (PackageManager.NameNotFoundException e) {
                VSPUtils.getInstance().putLong(Key_isFirstOpenTime, System.currentTimeMillis());
            }
            VSPUtils.getInstance().getMMKV().putBoolean("key_new_user_for_app_start", true);
        } else {
            sAnrUserType = "old";
            sIsFirstInstall = false;
            PushManager.setNewUser(false);
        }

        // Read before overwriting, so lastCreateStartTime holds the previous launch time, or 0 on
        // the first launch.
        lastCreateStartTime = VSPUtils.getInstance().getLong(Key_isLastOpenTime, 0);
        VSPUtils.getInstance().putLong(Key_isLastOpenTime, System.currentTimeMillis());
        recordActiveDay();
        AdShowCountHelper.setIsFirstInstall(sIsFirstInstall);
        LoginStreakManager.updateAndGetLoginStreak();
    }

    public static long lastCreateStartTime = 0;
    public static long firstOpenTime = 0; // 打开游戏的时间

    /**
     * 0 means not yet loaded; once nonzero, getInstallTime returns it without reading storage.
     */
    public static long installTime = 0; // 第一次启动App的时间戳

    /**
     * Falls back from the cached static to the stored value, then the package first-install time,
     * then the current time, and writes the result back. Because it writes the key, calling it
     * before setInstallTime on a first launch would make setInstallTime find a stored value and
     * classify the user as old, so setInstallTime must run first.
     */
    public static long getInstallTime() {
        if (installTime == 0) {
            installTime = VSPUtils.getInstance().getLong(Key_isFirstOpenTime, 0);
            if (installTime == 0) {
                Context context = ContextUtils.getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    long firstInstallTime = packageInfo.firstInstallTime;
                    installTime = firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    installTime = System.currentTimeMillis();
                }
                VSPUtils.getInstance().putLong(Key_isFirstOpenTime, installTime);
            }
        }
        return installTime;
    }

    public static long getTimeStampLong() {
        return System.currentTimeMillis();
    }

    public static long getNormalHourMillis() {
        return 3600 * 1000;
    }

    /**
     * 86,400,000 ms fits in an int before widening to long.
     */
    public static long getNormalOneDayMillis() {
        return 24 * 3600 * 1000;
    }


    public static int getCurrentDaySinceInstall() {
        long currentTimeMillis = getTimeStampLong();
        long installTimeMillis = getInstallTime();
        long diffTime = currentTimeMillis - installTimeMillis;
        // Truncates toward zero: 47 hours after install gives day 1.
        int diffDay = (int) (diffTime / getNormalOneDayMillis());
        return diffDay;
    }

    public static int getCurrentHourSinceInstall() {
        long currentTimeMillis = getTimeStampLong();
        long installTimeMillis = getInstallTime();
        long diffTime = currentTimeMillis - installTimeMillis;
        int diffHour = (int) (diffTime / getNormalHourMillis());
        return diffHour;
    }

    /**
     * 获取用户安装后特定天数的自然天开始时间戳
     * 
     * @param dayOffset 安装后的第几天(0表示安装当天，1表示安装第二天，依此类推)
     * @return 该天开始时间(00:00:00.000)的时间戳(毫秒)
     */
    public static long getInstallTimeNatureDay(int dayOffset) {
        // 获取应用安装时间
        long installTimeMillis = getInstallTime();
        
        // 创建Calendar实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTimeMillis);
        
        // 添加天数偏移
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        
        // 重置时、分、秒、毫秒
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Calendar.add carries into month and year, so an offset past the end of a year lands in
        // the next year. Example: install at 14:30 with dayOffset 1 gives 00:00:00.000 of the
        // following local day.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        // 返回时间戳
        return calendar.getTimeInMillis();
    }


    // 获取安装天的最后一天的结束时间戳
    public static long getInstallTimeNatureEndDay(int dayOffset) {
        long installTimeMillis = getInstallTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTimeMillis);
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to 0, so the result is 23:59:59.000 and the last 999 ms of the day
        // fall after it in <= comparisons.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }



    /**
     * 获取时间戳
     * 
     * @param currentTimestamp 当前时间戳（毫秒）
     * @param days 需要修改的天数
     * @param hour 设置为指定小时（0-23）
     * @param minute 设置为指定分钟（0-59）
     * @return 修改后的时间戳（毫秒）
     */
    public static long getTimeMillis(long currentTimestamp, int days, int hour, int minute) {
        // 1. 将时间戳转换为 Calendar 对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimestamp);

        // 2. 增加天数
        calendar.add(Calendar.DAY_OF_YEAR, days);

        // 3. 设置时分，秒默认为00秒
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Milliseconds are not reset, so they carry over from the input: days 1, hour 9, minute 0
        // applied to 22:15:30.250 gives 09:00:00.250 the next day.
        calendar.set(Calendar.SECOND, 0);

        // 4. 返回新的时间戳
        return calendar.getTime().getTime();
    }


    public static String getTime(long timestamp){
        Date date = new Date(timestamp);
        // Uses the default locale and time zone with a 24-hour clock; a new formatter is built on
        // each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = format.format(date);
        return formatted;
    }

    /**
     * 获取app的安装天数，使用毫秒时间差计算 + 1
     * @return 安装天数（最小为1）
     */
    public static int getInstallDays() {
        long installTimeMillis = getInstallTime();
        long currentTimeMillis = System.currentTimeMillis();
        long diffMillis = currentTimeMillis - installTimeMillis;
        // 转换为天数，至少为1天
        int days = (int) (TimeUnit.MILLISECONDS.toDays(diffMillis) + 1);
        return days;
    }

    /**
     * 记录活跃日期
     */
    public static void recordActiveDay() {
        // Uses the default locale, unlike recordActiveDayXXX, which uses Locale.ROOT;
        // getActiveDaysWithinInstallDays tries several locales when it parses these strings.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Set<String> activeDays = VSPUtils.getInstance().getStringSet("active_day", new HashSet<>());
        
        // Each calendar day is stored at most once, so repeated launches on one day leave the set
        // unchanged.
        if (!activeDays.contains(today)) {
            activeDays.add(today);
            VSPUtils.getInstance().putStringSet("active_day", activeDays);
        }
    }

    /**
     * 获取活跃日数量
     * @return 活跃日数量
     */
    public static int getActiveDays() {
        Set<String> activeDays = VSPUtils.getInstance().getStringSet("active_day", new HashSet<>());
        // Counts every stored day, with no window relative to install.
        return activeDays.size();
    }

    /**
     * 统计安装后前 days 个自然天内的活跃日数量
     * 日期依次按默认、US、ROOT 语言环境解析，无法解析的日期不计入
     * @param days 自然天数
     * @return 活跃日数量，出错时返回已统计的数量
     */
    public static int getActiveDaysWithinInstallDays(int days) {
        int count = 0;
        if (days <= 0) {
            return 0;
        }
        try {
            // The window runs from local midnight of the install day to 23:59:59.000 of day
            // days-1; days = 3 covers the install day and the two days after it.
            long startTime = getInstallTimeNatureDay(0);
            long endTime = getInstallTimeNatureEndDay(days - 1);
            Set<String> activeDays = VSPUtils.getInstance().getStringSet("active_day", new HashSet<>());
            if (activeDays.isEmpty()) {
                return 0;
            }
            DateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            DateFormat usFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat rootFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Iterator<String> iterator = activeDays.iterator();
            while (iterator.hasNext()) {
                String day = iterator.next();
                Date date = null;
                try {
                    date = defaultFormat.parse(day);
                } catch (Exception ignored) {
                }
                if (date == null) {
                    try {
                        date = usFormat.parse(day);
                    } catch (Exception ignored) {
                    }
                }
                if (date == null) {
                    try {
                        date = rootFormat.parse(day);
                    } catch (Exception ignored) {
                    }
                }
                // An unparseable day becomes -1, which is below any install-day start after the
                // epoch, so it is not counted.
                long dayTime = date == null ? -1L : date.getTime();
                // Parsing gives local midnight of that date, so each stored day is compared at its
                // start.
                if (dayTime >= startTime && dayTime <= endTime) {
                    count++;
                }
            }
        } catch (Exception e) {
            return count;
        }
        return count;
    }

    /**
     * 登录天数辅助类
     */
    public static final class LoginStreakManager {
        private static final String KEY_LOGIN_STREAK = "login_streak";
        private static final String KEY_LAST_LOGIN_TS = "login_last_ts";

        private LoginStreakManager() {}

        /**
         * 在启动时调用：根据当前登录时间与上次登录时间更新连续登录天数
         * @return 更新后的连续登录天数
         */
        public static long updateAndGetLoginStreak() {
            long now = System.currentTimeMillis();
            long lastTs = VSPUtils.getInstance().getMMKV().getLong(KEY_LAST_LOGIN_TS, 0L);
            long streak = VSPUtils.getInstance().getMMKV().getLong(KEY_LOGIN_STREAK, 0L);

            if (lastTs <= 0) {
                // 第一次统计
                streak = 1L;
            } else if (isSameDay(lastTs, now)) {
                // 同一天，不增加也不更新记录
                return streak;
            } else if (isConsecutiveDay(lastTs, now)) {
                // 隔天，累加
                streak = streak + 1L;
            } else {
                // 中断，重置为1
                streak = 1L;
            }

            VSPUtils.getInstance().getMMKV().putLong(KEY_LAST_LOGIN_TS, now);
            VSPUtils.getInstance().getMMKV().putLong(KEY_LOGIN_STREAK, streak);
            return streak;
        }

        public static long getLoginStreak() {
            return VSPUtils.getInstance().getMMKV().getLong(KEY_LOGIN_STREAK, 0L);
        }

        /**
         * 是否连续登录达到指定天数
         */
        public static boolean hasConsecutiveLoginDays(int days) {
            // Zero or negative day counts pass without reading storage.
            if (days <= 0) return true;
            return getLoginStreak() >= days;
        }
    }

    /**
     * 检查两个时间戳是否在同一天
     * @param timestamp1 时间戳1
     * @param timestamp2 时间戳2
     * @return 如果在同一天返回true，否则返回false
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);
        // Compares YEAR and DAY_OF_YEAR in the default time zone, so two moments on the same local
        // date match whatever their times.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 检查两个时间戳是否相差一天
     * @param timestamp1 较早的时间戳
     * @param timestamp2 较晚的时间戳
     * @return 如果相差一天返回true，否则返回false
     */
    public static boolean isConsecutiveDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);
        
        // 将timestamp1加一天
        cal1.add(Calendar.DAY_OF_YEAR, 1);
        
        // 检查是否等于timestamp2
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 记录指定类型的活跃日期
     * @param type 活跃类型
     * @return 是否为首次记录（当日首次插入时返回 true，已存在则返回 false）
     */
    public static boolean recordActiveDayXXX(String type) {
        // The key is separate per type; this returns true only for the first call on a given local
        // day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String key = "active_day_" + type;
        Set<String> activeDays = VSPUtils.getInstance().getStringSet(key, new HashSet<>());
        if (!activeDays.contains(today)) {
            activeDays.add(today);
            VSPUtils.getInstance().putStringSet(key, activeDays);
            return true;
        }
        return false;
    }

    /**
     * 获取指定类型的记录
     * @param type 活跃类型
     * @return 记录
     */
    public static Set<String> getRecordActiveDayXXX(String type) {
        String key = "active_day_" + type;
        // Returns the stored set for the type, or a new empty set when none is stored.
        Set<String> activeDays = VSPUtils.getInstance().getStringSet(key, new HashSet<>());
        return activeDays;
    }

    /**
     * 检查指定类型今天是否可以记录
     * @param type 活跃类型
     * @return true表示今天还未记录过，可以记录；false表示今天已经记录过
     */
    public static boolean canRecordActiveDayXXX(String type) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String key = "active_day_" + type;
        Set<String> activeDays = VSPUtils.getInstance().getStringSet(key, new HashSet<>());
        // Same test as recordActiveDayXXX but without writing, so it stays true until a record
        // call on the same day.
        return !activeDays.contains(today);
    }

}

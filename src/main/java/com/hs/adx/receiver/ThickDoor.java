/*
 * Receives a broadcast with the action "door", whose integer extras "level" and "expired" choose a
 * debug level and a window in hours. It stores them with a timestamp in a preference store also
 * named "door", then applies them. Construction reloads the stored hour count into a static field
 * shared by all instances and reapplies the stored level. Each matching broadcast saves its extras
 * before reapplying. A level applies only while fewer than the stored hours have passed since the
 * last broadcast; applying it sets the logger level and turns test servers on or off.
 */
package com.hs.adx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * Usage  :
 * 厚重大门，用来登记进来的请求，并处理不同的请求!
 *
 *  adb shell am broadcast -a door --ei level 2 -f 268435456
 *  调用该Receiver的方法，发送字符串的intent，设置参数;  -f参数可以添加 Intent.FLAG_INCLUDE_STOPPED_PACKAGES，使得强制停止后无法接收广播的程序也能接收该广播
 *
 */
public class ThickDoor extends BroadcastReceiver {

    private static final String TAG = "Adm.wdr";
    /**
     * Used both as the broadcast action that onReceive accepts and as the name of the preference
     * store.
     */
    public static final String FILTER = "door";
    private static final String KEY_WD_TS = "ts";
    public static final String SP_KEY_LEVEL = "l";
    private static final String KEY_LEVEL = "level";//这个是加到intent里的key
    private static final String SP_KEY_EXPIRED_HOURS = "e";
    private static final String KEY_EXPIRED_HOURS = "expired";


    //强制使用测试地址、数据！
    public static final int LEVEL_HOST_TEST = 2;
    //设置log输出级别
    public static final int LEVEL_LOGGER = 1;

    public static final int LEVEL_DEFAULT = 0;
    /**
     * Starts at 0, so until an "expired" extra has been saved the window is zero hours and the
     * stored level is not applied.
     */
    private static int expiredHours;

    public ThickDoor(Context context) {
        expiredHours = new SpSetting(context, FILTER).getInt(SP_KEY_EXPIRED_HOURS, expiredHours);
        refreshConfig(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (FILTER.equals(action)) {
            String extras = String.valueOf(intent.getExtras());
            // Saving runs before the refresh so the values from this broadcast take effect in the
            // same call.
            parseAndSaveShellParams(context, intent);
            refreshConfig(context, true);
        }
    }

    /**
     * 保存设置到本地
     */
    public void parseAndSaveShellParams(Context context, Intent intent) {
        SpSetting spSetting = new SpSetting(context, FILTER);
        if (intent.hasExtra(KEY_EXPIRED_HOURS)) {
            expiredHours = intent.getIntExtra(KEY_EXPIRED_HOURS, expiredHours);
            spSetting.setInt(SP_KEY_EXPIRED_HOURS, expiredHours);
        }
        if (intent.hasExtra(KEY_LEVEL)) {
            int level = intent.getIntExtra(KEY_LEVEL, LEVEL_DEFAULT);
            spSetting.setInt(SP_KEY_LEVEL, level);
        }
        // Written on every matching broadcast, with or without extras, so each one restarts the
        // window.
        spSetting.setLong(KEY_WD_TS, System.currentTimeMillis());
    }

    /**
     * 刷新设置项，未过期时立即执行！
     */
    private void refreshConfig(Context context, boolean refresh) {
        SpSetting spSetting = new SpSetting(context, FILTER);
        long ts = spSetting.getLong(KEY_WD_TS);
        long elapsed = System.currentTimeMillis() - ts;
        Logger.out("ThickDoor refresh");
        // Example: with expired=24 and the last broadcast 3 hours ago, 10,800,000 ms is below
        // 86,400,000, so the level applies; after 24 hours it no longer does.
        if (elapsed < TimeUnit.HOURS.toMillis(expiredHours)) {
            int hostMode = spSetting.getInt(SP_KEY_LEVEL, LEVEL_DEFAULT);
            // Levels 1 and above give logger level 2, while levels 0 and below give 10.
            Logger.setCurrentLevel(hostMode >= LEVEL_LOGGER ? 2 : 10);
            setHostMode(context, hostMode);
        }
    }

    /**
     * 是否启用QA测试服地址
     *
     * @param enable 设置的级别
     */
    private void setHostMode(Context context, int enable) {
        Logger.d(TAG, "#setHostMode=" + enable);
        // Levels other than 0, 1 and 2 match no case and leave the server choice as it was.
        switch (enable) {
            case LEVEL_DEFAULT:
            case LEVEL_LOGGER:
                ServerHostsUtils.setUseTestServers(context, false);
                break;
            case LEVEL_HOST_TEST:
                ServerHostsUtils.setUseTestServers(context, true);
                break;
        }
    }
}

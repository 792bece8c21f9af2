/*
 * Derives install-age checks from the first-open time stored under "s_is_first_open_time" and
 * recognizes an ad-loading error message. A missing stored time defaults to the current time, so
 * each age check then treats the user as installed just now.
 */
package com.unity3d.player.utils;

import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

public class BusinessUtils {

    public static final String AD_IS_LOADING = "ad is loading, this call to load is invalid";


    private static final String TAG = "BusinessUtils";
    /**
     * Inclusive bound: exactly 86,400,000 ms after first open still counts as new. The product
     * fits in an int.
     */
    public static boolean isNewUser() {
        long currentTimeMillis = System.currentTimeMillis();
        long firstInstallTime = VSPUtils.getInstance().getLong("s_is_first_open_time", currentTimeMillis);
        if (currentTimeMillis - firstInstallTime <=  24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNewUserIn48h() {
        long currentTimeMillis = System.currentTimeMillis();
        long firstInstallTime = VSPUtils.getInstance().getLong("s_is_first_open_time", currentTimeMillis);
        // Same rule with a 172,800,000 ms bound, which still fits in an int.
        if (currentTimeMillis - firstInstallTime <=  48 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }


    public static int getCurrentHourSinceInstall() {
        long currentTimeMillis = System.currentTimeMillis();
        long firstInstallTime = VSPUtils.getInstance().getLong("s_is_first_open_time", currentTimeMillis);
        long diffTime = currentTimeMillis - firstInstallTime;
        // Integer division truncates: 5,399,999 ms gives hour 1.
        int diffHour = (int) (diffTime / (60 * 60 * 1000));
        return diffHour;
    }



    /**
     * 判断加载错误消息是否为"广告正在加载"类型
     * @param msg 错误消息
     * @return 如果是加载错误消息则返回true
     */
    public static boolean isLoadingErrorMsg(String msg) {
        // A message StringUtils treats as empty returns false; otherwise the match is a substring
        // test, so the constant may appear anywhere in a longer message.
        if (StringUtils.isEmpty(msg)) {
            return false;
        }
        return msg.contains(AD_IS_LOADING);
    }

}

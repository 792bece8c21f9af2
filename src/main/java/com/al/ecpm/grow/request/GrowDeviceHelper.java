/*
 * Adds to the inherited device helpers the day count since install, the local hour and a phone or
 * tablet label, all read by GrowRequestBuilder.
 */
package com.al.ecpm.grow.request;

import android.content.Context;
import android.content.res.Configuration;

import com.al.ecpm.utils.EcpmDeviceHelper;
import com.sollalio.common.utils.VSPUtils;

import java.util.Calendar;

/**
 * @desc 设备信息获取类
 *
 */
public class GrowDeviceHelper extends EcpmDeviceHelper {

    public static int getCurrentDaySinceInstall() {
        return VSPUtils.getInstance().getCurrentDaySinceInstall();
    }

    /**
     * Returns the 24-hour clock hour, 0 to 23, in the default time zone; 0 is also returned if the
     * calendar throws.
     */
    public static int getHourLocal() {
        try {
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取设备类型
     *
     */
    public static String getDeviceType(Context context) {
        if (isTablet(context)) {  //平板
            return "Tablet";
        }
        return "Phone";  //手机
    }

    /**
     * 判断当前设备是手机还是平板
     *
     * @return 平板返回 True，手机返回 False
     */
    public static boolean isTablet(Context context) {
        // Keeps only the screen size bits: large or xlarge count as a tablet, while small, normal
        // or undefined count as a phone.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE
                || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}

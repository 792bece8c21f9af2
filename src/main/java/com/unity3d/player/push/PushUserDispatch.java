/*
 * Classifies users for push experiments by reading three MMKV keys that each hold a strategy
 * number, plus PushConfig.isNewUser and DateTimeUtils.lastCreateStartTime. A user has no plan only
 * when all three keys are empty, and the new-user and recently-active checks combine that with the
 * other signals. getAvailableOpewayAll decides whether a fresh strategy may be assigned, treating
 * 9999 as the only value that may be replaced. The clear methods remove the current plan through
 * PushPlanHelper.
 */
package com.unity3d.player.push;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.push.base.BasePushPlan;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;

public class PushUserDispatch {

    /**
     * 最近一周内（不含今天）启动过，且还没有分配任何方案的用户
     */
    public static boolean isActivityUser(){
        Calendar calendar = Calendar.getInstance();
        // 重置时间为当天的 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取当天的开始时间
        long tod = calendar.getTimeInMillis();
        // 七天前的零点
        long pay_day = tod - (3600000L * 24 * 7);
        // 最近一次启动发生在过去一周内，且不是今天
        boolean activityTooLong = DateTimeUtils.lastCreateStartTime >= pay_day
                && DateTimeUtils.lastCreateStartTime < tod;
        if (activityTooLong) {
            return isEmptyPlan();
        }
        return false;
    }

    /**
     * 最近一周内（不含今天）启动过的用户
     */
    public static boolean isActivityUser2(){
        Calendar calendar = Calendar.getInstance();
        // 重置时间为当天的 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取当天的开始时间
        long tod = calendar.getTimeInMillis();
        // 七天前的零点
        long pay_day = tod - (3600000L * 24 * 7);
        // 最近一次启动发生在过去一周内，且不是今天
        return DateTimeUtils.lastCreateStartTime >= pay_day
                && DateTimeUtils.lastCreateStartTime < tod ;
    }

    /**
     * 新用户，或者还没有分配任何方案
     */
    public static boolean isNewUser() {
        // Either condition suffices here, whereas isNewUser2 needs both.
        if (PushConfig.isNewUser) {
            return true;
        }
        return isEmptyPlan();
    }

    /**
     * 新用户，并且还没有分配任何方案
     */
    public static boolean isNewUser2() {
        if (PushConfig.isNewUser) {
            return isEmptyPlan();
        }
        return false;
    }

    /**
     * Checks the same three keys that getOpewayNumAll lists and stops at the first non-empty one.
     */
    public static boolean isEmptyPlan() {
        boolean empty = empty(PushPure.SP_KEY_PUSH_NUM_PURE);
        if(!empty){
            return false;
        }
        boolean empty1 = empty(PushUninstall.SP_KEY_PUSH_UNINSTALL);
        if(!empty1){
            return false;
        }
        boolean empty2 = empty("key_push_common_opewa_num");
        if(!empty2){
            return false;
        }
        return true;
    }


    /**
     * Removes the current plan with a marker reason; any exception is discarded.
     */
    public static void clearSDKWayNumber() {
        try {
            BasePushPlan pushPlan = PushPlanHelper.getCurrentPushPlan();
            if (pushPlan != null) {
                pushPlan.onRemoveSetting("clearSDKWayNumber");
            }
        }catch (Exception e){

        }

    }

    // 当前用户没有在其他方案
    public static boolean empty(String spKey) {
        String opewaynum = VSPUtils.getInstance().getMMKV().getString(spKey, "");
        return TextUtils.isEmpty(opewaynum);
    }

    // 所有方案号的存储key
    public static String[] getOpewayNumAll() {
        String[] opewaynums;
        // A new array is built on each call; its order decides which key getAvailableOpewayAll
        // reports when several hold 9999, since the last one wins.
        opewaynums = new String[]{
                PushPure.SP_KEY_PUSH_NUM_PURE,
                PushUninstall.SP_KEY_PUSH_UNINSTALL,
                "key_push_common_opewa_num",
        };
        return opewaynums;
    }

    public static void calculateMultiplePushWayNum() {
        // 所有方案号
        String[] opewaynums = getOpewayNumAll();

        // 计算当前方案唯一情况
        int length = opewaynums.length;
        int sdkWayNumber = 0;
        int dispatchWayNine = 0;
        for (int i = 0; i < length; i++) {
            String s = opewaynums[i];
            String opewaynum = VSPUtils.getInstance().getMMKV().getString(s, "");
            if(!TextUtils.equals("", opewaynum)){
                sdkWayNumber ++;
                // Example: with the pure key holding pure001 and the common key holding 9999, the
                // method reports wayNum 2 and wayNine 1.
                if(TextUtils.equals("9999", opewaynum)){
                    dispatchWayNine ++;
                }
            }
        }

        PushUtils.sendPushEvent("dispatch_wayNine", "" + dispatchWayNine);
        PushUtils.sendPushEvent("dispatch_wayNum", "" + sdkWayNumber);
    }

    /**
     * 返回是否是唯一方案
     */
    public static Object[] getAvailableOpewayAll() {
        // Slot 0 says whether every key is empty or 9999; slot 1 is the last key found holding
        // 9999 before the walk ended, or null.
        Object[] objects = new Object[2];
        objects[0] = false;
        // 所有方案号
        String[] opewaynums = getOpewayNumAll();

        // 计算当前方案唯一情况
        int length = opewaynums.length;
        for (int i = 0; i < length; i++) {
            String s = opewaynums[i];
            String opewaynum = VSPUtils.getInstance().getMMKV().getString(s, "");
            if(TextUtils.isEmpty(opewaynum)){
                // 还没分组的方案
            }else{
                if(TextUtils.equals(opewaynum, "9999")){
                    // 发现已有老方案
                    objects[1] = s;
                }else{
                    // Any other stored strategy ends the walk at once with slot 0 still false.
                    return objects;
                }
            }
        }
        // Example: all keys empty gives [true, null]; only the common key at 9999 gives [true,
        // key_push_common_opewa_num].
        objects[0] = true;
        return objects;
    }

    /**
     * Users in the pure or uninstall groups keep their assignment and get false. For everyone else
     * the current plan is removed and true is returned, even when no plan exists.
     */
    public static boolean clearAllWayNumber() {
        boolean pushPure = PushPure.hint();
        if(pushPure){
            return false;
        }
        String uninstallWay = PushUninstall.getUninstallWay();
        boolean uninstallWay1 = PushUninstall.isUninstallWay(uninstallWay);
        if(uninstallWay1){
            return false;
        }
        BasePushPlan pushPlan = PushPlanHelper.getCurrentPushPlan();
        if (pushPlan != null) {
            pushPlan.onRemoveSetting("");
        }
        return true;
    }

    /**
     * Falls back to an empty string when PushConfig.opewaynum is null or empty.
     */
    public static String getCurrentAvailableOpewayAll() {
        String result = "";
        try {
            if(!TextUtils.isEmpty(PushConfig.opewaynum)){
                result = PushConfig.opewaynum;
            }
        }catch (Exception e){

        }
        return result;
    }
}

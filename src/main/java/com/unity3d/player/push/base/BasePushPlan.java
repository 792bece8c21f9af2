/*
 * Base for push plans: each subclass supplies its plan key, its check of the opeway num and its
 * dispatch, while this class keeps per-plan state in MMKV under keys built from getPushPlanKey.
 * setOpewayNum stores the single opeway num that all plans share and marks this plan as current in
 * PushPlanHelper. sendPush later reads that value back, checks it with isOpewayNum, and sends only
 * while isSendPushSuccess is false or multiple sends are allowed.
 * PushPlanHelper.setSendPushSuccess sets this plan's send flag through setSendPushSuccess, and
 * onRemoveSetting clears that flag, the dispatch time and the opeway num.
 */
package com.unity3d.player.push.base;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.App;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushSendDispatch;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.parse.PushParsePlanItem;
import com.unity3d.player.utils.DateTimeUtils;

/**
 * 推送策略基类
 */
public abstract class BasePushPlan implements IPushPlan {

    public static final String TAG = "BasePushPlan";
    public static final String PORTAL_GET_TOKEN = "portal_get_token";

    /**
     * Every plan uses this same key, so only one opeway num is stored at a time;
     * PushPlanHelper.getCurrentOpewayNum reads it too.
     */
    public static final String KEY_PUSH_COMMON_OPEWA_NUM = "key_push_common_opewa_num";
    public static final String KEY_PUSH_COMMON_OPEWA_TIME = "key_push_common_opewa_time";
    public static final String KEY_PUSH_GAME_TASK_TYPE = "key_push_game_task_type";
    public static final String KEY_PUSH_GAME_OPEWA_NUM = "key_push_game_opewa_num";

    public abstract boolean isOpewayNum(String opeway);
    public abstract String calculateOpewayNum(PushParsePlanItem opeway);

    /**
     * 判断是否同一天
     */
    public boolean isSameDay() {
        long lastTime = VSPUtils.getInstance().getMMKV().getLong(getDispatchTimeKey(), 0);
        long currTime = System.currentTimeMillis();

        if (DateTimeUtils.isSameDay(lastTime, currTime)) {
            return true;
        }
        else {
            // Recording now on a day change makes a later call on the same day return true, so
            // this method both tests the day and claims it.
            VSPUtils.getInstance().getMMKV().putLong(getDispatchTimeKey(), currTime);
            return false;
        }
    }

    /**
     * 发送成功key
     */
    public String getSendKey() {
        return getPushPlanKey() + "_send_key";
    }

    /**
     * 派发时间key
     */
    public String getDispatchTimeKey() {
        return getPushPlanKey() + "_dispatch_time_key";
    }

    /**
     * 可以发送多次
     */
    @Override
    public boolean isMultipleSend() {
        return false;
    }

    /**
     * 发送推送
     */
    @Override
    public void sendPush(String alert) {
        String newOp = getOpewayNum();
        if (!isOpewayNum(newOp)) {
            // If the plan rejects the stored opeway num, PushConfig.opewaynum keeps its value and
            // is set to the fixed fallback only when it is empty.
            if (TextUtils.isEmpty(PushConfig.opewaynum)) {
                PushConfig.opewaynum = "9999";
            }
        }
        else {
            PushConfig.opewaynum = newOp;
            PushUtils.userSet();
            // Sends when this plan has not recorded success, or on every call when a subclass
            // makes isMultipleSend return true. With no network nothing is sent, and this method
            // does not retry.
            if (!isSendPushSuccess() || isMultipleSend()) {
                if (PushConfig.isNetworkAvailable()) {
                    PushSendDispatch.hasSendPushReq = true;
                    PushModel.sendPushTask(App.mAppContext, PushConfig.pushToken, 0, false, alert);
                }
            }
        }
    }


    /**
     * 移除该策略的所有设置
     */
    @Override
    public void onRemoveSetting(String player) {
        VSPUtils.getInstance().getMMKV().putLong(getDispatchTimeKey(), 0);
        VSPUtils.getInstance().getMMKV().putBoolean(getSendKey(), false);
        setOpewayNum("");
    }

    /**
     * 是否自动启动推送调度
     * @return true自动启动
     */
    public boolean autoDispatch() {
        return true;
    }

    /**
     * 获取当前opewaynum
     */
    public String getOpewayNum() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_PUSH_COMMON_OPEWA_NUM, "");
    }

    /**
     * 记录opewaynum
     */
    public void setOpewayNum(String newOpewaNum) {
        // An empty value clears the current plan key and zeroes the time, so
        // PushPlanHelper.getCurrentPushPlan then returns null; any other value makes this plan the
        // current one.
        if (TextUtils.isEmpty(newOpewaNum)) {
            PushPlanHelper.setPushPlanKey("");
        }
        else {
            PushPlanHelper.setPushPlanKey(this.getPushPlanKey());
        }
        if (TextUtils.isEmpty(newOpewaNum)) {
            VSPUtils.getInstance().getMMKV().putLong(KEY_PUSH_COMMON_OPEWA_TIME, 0);
        }
        else {
            VSPUtils.getInstance().getMMKV().putLong(KEY_PUSH_COMMON_OPEWA_TIME, System.currentTimeMillis());
        }
        VSPUtils.getInstance().getMMKV().putString(KEY_PUSH_COMMON_OPEWA_NUM, newOpewaNum);
    }

    /**
     * 记录发送推送请求成功
     */
    public void setSendPushSuccess() {
        VSPUtils.getInstance().getMMKV().putBoolean(getSendKey(), true);
    }


}

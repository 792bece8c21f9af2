package com.unity3d.player.push.base;

/**
 * 定义推送策略接口
 */
public interface IPushPlan {

    /**
     * 推送key
     *
     * @return 推送key
     */
    String getPushPlanKey();

    /**
     * 立即调度推送
     */
    void dispatch();

    /**
     * 获取推送时间
     * @param opewaynum 带上推送计划的opewaynum
     */
    long getSendTimeMillis(String opewaynum);

    /**
     * 发送推送请求
     */
    void sendPush(String alert);

    /**
     * 移除该协议设置的所有功能
     */
    void onRemoveSetting(String player);

    /**
     * 判断该推送策略是否发送成功
     * @return true发送成功
     */
    boolean isSendPushSuccess();

    /**
     * 判断该推送策略是否可以多次发送
     * @return true可以多次发送
     */
    boolean isMultipleSend();

    /**
     * 是否自动调度
     * @return true自动调度
     */
    boolean autoDispatch();
}

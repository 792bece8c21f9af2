/*
 * Builds the array of push plans that PushPlanHelper.initPushPlan registers by key, in array
 * order.
 */
package com.unity3d.player.push.base;

/**
 * 推送计划配置
 */
public class PushPlanConfig {

    public static BasePushPlan[] getPushPlanList() {
        BasePushPlan[] list = new BasePushPlan[] {

        };
        return list;
    }
}

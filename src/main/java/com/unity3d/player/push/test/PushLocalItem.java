/*
 * Overwrites the static message fields of MyFirebaseMessagingService with fixed demo content,
 * taking only the strategy and the way-number option from the caller.
 */
package com.unity3d.player.push.test;

import com.unity3d.player.google.MyFirebaseMessagingService;

public class PushLocalItem {
    /**
     * Nothing here resets these fields, so later reads of them see this demo content until other
     * code assigns them again.
     */
    public static void setMessageNormal(String push_strategy, String s_push_userwaynumOption){
        MyFirebaseMessagingService.s_title_id = "zh_CN-4typeusers008sy-1";
        MyFirebaseMessagingService.s_push_userwaynumOption = s_push_userwaynumOption;
        MyFirebaseMessagingService.msg_push_id = "19bbcf64-2f2d-11f0-8dab-029017e0aa03";
        MyFirebaseMessagingService.body = "再和我一起来一局好吗？\uD83D\uDE18";
        MyFirebaseMessagingService.title = "在午餐的时间想念你❤";
        MyFirebaseMessagingService.push_strategy = push_strategy;
    }
}

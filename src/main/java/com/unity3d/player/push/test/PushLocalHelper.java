/*
 * Simulates a received push on the device without a server. It fills the shared static message
 * fields of MyFirebaseMessagingService through PushLocalItem and records show info for the
 * strategy just set. It then hands a RemoteMessage built from a fixed Bundle to the service's
 * receive wrapper, so the normal handling path runs on test data.
 */
package com.unity3d.player.push.test;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.google.MyFirebaseMessagingService;
import com.unity3d.player.push.base.PushPlanHelper;

import java.util.UUID;

/**
 *   description: 本地测试
 */
public class PushLocalHelper {

    /**
     * The three steps must run in this order: setMessageNormal assigns
     * MyFirebaseMessagingService.push_strategy from the argument, and savePushShowInfo reads that
     * field, so swapping them would save whatever strategy was set before.
     */
    public static void sendNotification(Context context, String push_strategy, String s_push_userwaynumOption){
        //演示的push内容固定
        PushLocalItem.setMessageNormal(push_strategy, s_push_userwaynumOption);
        //保存push展示信息
        PushPlanHelper.savePushShowInfo(MyFirebaseMessagingService.push_strategy);
        //发送push消息
        MyFirebaseMessagingService.onMessageReceivedWrap(context, new RemoteMessage(createTestBundle()));
    }

    /**
     * Builds a fixed data payload; only push_id changes, as a fresh random UUID per call. The
     * push_strategy value here is a constant and is independent of the strategy passed to
     * sendNotification.
     */
    public static Bundle createTestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("s_title_id", "en-wqls01");
        bundle.putString("push_strategy", "en-wqls05_88");
        bundle.putString("s_push_userwaynum", "en-wqls001");
        bundle.putString("title", "You\u2019re the Block King\u2026 But Gone?\uD83D\uDE2F");
        bundle.putString("body", "Your throne (and high score) misses you! \uD83D\uDC51 Come smash again!");
        bundle.putString("push_id", UUID.randomUUID().toString());
        bundle.putString("expGroupControl", "0");
        bundle.putString("algorithmType", "0");
        bundle.putString("bgColor", "");
        bundle.putString("sound", "");
        bundle.putString("message_code", "push02");//local
        bundle.putString("task_type", "3");       //local
        bundle.putString("exp_type", "2");
        bundle.putString("local_test", "test");
        return bundle;
    }
}

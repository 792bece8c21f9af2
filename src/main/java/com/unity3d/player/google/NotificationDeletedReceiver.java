/*
 * Reports when the user dismisses a push notification. onReceive passes the intent to stats, which
 * reads back the extras that MyFirebaseMessagingService put into the delete intent's bundle and
 * forwards them to ReportHelper.Push.report_push_cancel. Nothing is reported unless the title id
 * or the way number is present.
 */
package com.unity3d.player.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollalio.common.utils.StringUtils;
import com.unity3d.player.push.other.report.ReportHelper;

public class NotificationDeletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        stats(intent);
    }

    /**
     * Being public and static, it can be called with any Intent, not only from onReceive. Each
     * value starts empty and becomes null if its key is missing, since Bundle.getString returns
     * null for absent keys.
     */
    public static void stats(Intent intent) {
        String s_title_id = "";
        String pushWayNum = "";
        String push_strategy = "";
        String msg_push_id = "";
        String expGroupControl = "";
        String cid = "";
        String campaign_id = "";
        String bg_color = "";
        String sound = "";
        String algorithmType = "";

        // Without extras every value stays empty, so the check below fails and no cancel is
        // reported.
        if (intent.getExtras() != null) {
            s_title_id = intent.getExtras().getString("s_title_id");
            try {
                pushWayNum = intent.getExtras().getString("s_push_userwaynum");
                push_strategy = intent.getExtras().getString("push_strategy");
                msg_push_id = intent.getExtras().getString("push_id");
                expGroupControl = intent.getExtras().getString("exp_group_control");
                cid = intent.getExtras().getString("cid");
                campaign_id = intent.getExtras().getString("campaign_id");
                bg_color = intent.getExtras().getString("bg_color");
                sound = intent.getExtras().getString("sound");
                algorithmType = intent.getExtras().getString("algorithm_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing title id alone does not block the report; a way number on its own is enough.
        if (StringUtils.isNotEmpty(s_title_id) || StringUtils.isNotEmpty(pushWayNum)) {
            ReportHelper.Push.report_push_cancel(s_title_id, pushWayNum, push_strategy, msg_push_id, expGroupControl,
                    cid, campaign_id, bg_color, sound, algorithmType);
        }
    }
}

/*
 * Receives Firebase Cloud Messaging data messages, decides whether each may be shown, and posts a
 * notification that opens UnityPlayerActivity. onMessageReceived hands off to
 * onMessageReceivedWrap, which copies the payload into static fields through parseData or
 * clearData. It then runs a fixed chain of checks, reporting a reason and stopping at the first
 * one that fails. sendNotification, getBundle and the PendingIntent helpers read those same static
 * fields, so they must run after parsing and only ever reflect the latest message. New tokens are
 * stored in PushConfig and reported through ReportPushToken.
 */
package com.unity3d.player.google;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.al.ecpm.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.App;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushLimitManager;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.base.PushPlanHelper;
import com.unity3d.player.push.other.report.ReportHelper;
import com.unity3d.player.push.remove.PushRemoveHelper;
import com.unity3d.player.push.rules.PushRuleHelper;
import com.unity3d.player.push.rules.PushRuleItem;
import com.unity3d.player.push.rules.PushRuleParse;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Message values are not passed between methods as arguments. Each parseData or clearData call
 * replaces the static fields, and the delivery chain, the report calls and the notification
 * helpers all read them back from there.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Remembers every push id seen since the class was loaded, and nothing here removes entries,
     * so an id is processed at most once per process. A missing push_id gives null, which the set
     * stores like any other value.
     */
    private static final Set<String> pushIdSet = new HashSet<>();
    /**
     * Raw bg_color string, used only for reports and the bundle; sendNotification declares a local
     * int of the same name that hides it.
     */
    public static String bgColor;
    public static String sound;
    public static String algorithmType;
    public static String isFold;
    public static String highNotify;
    public static String cid;
    public static String campaignId;

    /**
     * These start as empty strings, but parseData can set them to null, because Map.get returns
     * null for a key the payload lacks.
     */
    public static String s_title_id = "";
    public static String push_strategy = "";
    public static String s_push_userwaynumOption = "";
    public static String expGroupControl;

    public static String title = "";
    public static String body = "";
    public static String msg_push_id = "";
    public static String link = "";
    public static String jumpLink = "";
    public static String jumpType = "";
    public static String messageCode;
    public static String taskType;
    public static String expType;
    public static String test;

    /**
     * Rules parsed from the payload's rules value by PushRuleParse; clearData sets it to null, and
     * it is passed as is to PushRuleHelper.
     */
    public static Map<String, PushRuleItem> ruleMap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Delegates so the same handling can be run with any Context, not only this service
        // instance.
        onMessageReceivedWrap(this, remoteMessage);
    }

    /**
     * Order of checks: duplicate id, empty payload, removed strategy, missing permission, app in
     * foreground, outside the time window, empty title, pure user, then the click limit and,
     * inside it, rule interception and the daily cap. Each failure sends its own report and
     * returns. The arrival report is sent before the empty-payload check, so empty messages are
     * still counted as arrived.
     */
    public static void onMessageReceivedWrap(Context context, RemoteMessage remoteMessage) {
        try {
            // Check if message contains a data payload.
            if (!remoteMessage.getData().isEmpty()) {
                parseData(remoteMessage.getData());
            } else {
                // With no data every field becomes an empty string, so msg_push_id is "" and only
                // the first empty message gets past the duplicate check below.
                clearData();
            }

            // pushId重复直接不展示跳过
            if (pushIdSet.contains(msg_push_id)) {
                PushUtils.sendPushEvent("id_error", msg_push_id);
                return;
            }
            // The id is recorded before any display check, so a message dropped later for
            // permission, time or limits is still treated as a duplicate if the same id arrives
            // again.
            pushIdSet.add(msg_push_id);

            // push消息推送成功打点
            ReportHelper.Push.report_push_msg_arrive(context, s_title_id, s_push_userwaynumOption, push_strategy, msg_push_id, expGroupControl,
                    cid, campaignId, bgColor, sound, algorithmType, isFold, highNotify, messageCode, expType, taskType);

            // 打印消息
            printLog(remoteMessage);

            // 消息为空
            if (remoteMessage.getData().isEmpty()) {
                // push消息数据为空
                ReportHelper.Push.report_push_msg_empty();
                return;
            }
            new StringBuilder().append("----FCM----Message data payload: ").append(remoteMessage.getData());

            // The foreground flag is read once here; a change while this call runs does not affect
            // the decision.
            boolean isForeground = PushConfig.isForeground;
            boolean hasPermission = PushManager.isNotificationPermissionGranted(context);
            new StringBuilder()
                    .append("onMessageReceived background = ").append(!isForeground)
                    .append("  permission = ").append(hasPermission);

            // 已移除的推送直接不展示
            if (PushRemoveHelper.isOpewaynumRemoved(push_strategy)) {
                // Checked before permission, so a removed strategy is reported under this reason
                // even when notification permission is also missing.
                ReportHelper.Push.report_push_reason("is_remove_opewaynum", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                return;
            }

            if (!hasPermission) {
                // push消息没权限
                ReportHelper.Push.report_push_reason("no_permission_msg_arrive", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                return;
            }

            // 在前台不受理
            if (isForeground) {
                // 在前台
                ReportHelper.Push.report_push_reason("no_background", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                return;
            }

            // 时间不在8~23点，直接不展示
            if (!checkTimeOK(System.currentTimeMillis())) {
                // 不满足展示时间
                ReportHelper.Push.report_push_reason("no_met_time", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                return;
            }

            // 标题为空，直接过滤掉
            if (TextUtils.isEmpty(title)) {
                // 静默推送消息
                ReportHelper.Push.report_push_reason("silent_push", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                // Also reached when the title key is absent, since TextUtils.isEmpty treats null
                // as empty.
                return;
            }

            // 满足纯用户打点
            if (PushUtils.isPureType()) {
                // 纯用户
                ReportHelper.Push.report_push_reason("pure_user", push_strategy, s_title_id, s_push_userwaynumOption,
                        msg_push_id);
                return;
            }

            // 不满足push点击限制时才继续展示
            if (!pushClickLimit(push_strategy)) {
                // Rule interception is checked before the daily cap, so a message blocked by rules
                // never uses up a daily slot.
                if (PushRuleHelper.isIntercept(ruleMap)) {
                    // 禁止展示
                    ReportHelper.Push.report_push_reason("no_access_rules", push_strategy, s_title_id, s_push_userwaynumOption,
                            msg_push_id, PushRuleHelper.getRuleParams(ruleMap));
                    return;
                }

                // 每天限制展示数量
                if (!PushLimitManager.getInstance().canSend()) {
                    // canSend is checked here, and increaseCount runs only after sendNotification
                    // returns, so an exception while posting leaves the day's count unchanged.
                    new StringBuilder().append("onMessageReceived ----FCM---push每天").append(PushLimitManager.getInstance().getMaxPreDay()).append("条展示限制----");
                    // 超过每天展示上限
                    ReportHelper.Push.report_push_reason("no_met_day_show_limit", push_strategy, s_title_id, s_push_userwaynumOption,
                            msg_push_id);
                    return;
                }

                // 发送push消息
                sendNotification(context, remoteMessage.getData());

                // 更新当天展示计数
                PushLimitManager.getInstance().increaseCount();
                return;
            }

            // 满足push点击限制
            ReportHelper.Push.report_push_reason("no_push_click", push_strategy, s_title_id, s_push_userwaynumOption,
                    msg_push_id, PushRuleHelper.getRuleParams(ruleMap));
        } catch (Exception e) {
            // Any exception in the chain is reported with its message and returns before
            // removePushTask.
            PushUtils.sendPushEvent("push_error4", e.getMessage());
            return;
        }

        // Reached only after the no_push_click report, because every other path in the block above
        // returns; an exception here is ignored.
        try {
            PushModel.removePushTask();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewToken(String token) {
        new StringBuilder().append("----FCM---onNewToken = ").append(token);

        // The second argument labels where the token came from; the token is stored before it is
        // reported.
        PushConfig.setFCMToken(token, "onNewToken");
        //设置tp属性
        ReportPushToken.uploadToken(token);
        // 上报token统计
        ReportPushToken.sendTokenEvent(true);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    public static void sendNotification(Context context, Map<String, String> pushData) {
        // push消息展示成功打点
        ReportHelper.Push.report_push_show(push_strategy, s_title_id, s_push_userwaynumOption, msg_push_id, expGroupControl,
                cid, campaignId, bgColor, sound, algorithmType, isFold, highNotify, messageCode, expType, taskType);
        // The show report and the saved show info come before the notification is built. The
        // pushData argument is not read: all content comes from the static fields set by
        // parseData.
        PushPlanHelper.savePushShowInfo(push_strategy);

        //点击消息后转到所在Activity
        PendingIntent pendingIntent = getPendingIntent(context);

        //Set sound of notification
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //通知声音

        // The same channel id is created below on Android 8.0 and later, and both strings must
        // stay equal for the notification to post on those versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "jademahjong")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // This local int hides the static bgColor string and holds a resource id, with 0 meaning
        // the standard title and text. updateNotificationColor returns 0 for every strategy, so
        // the custom layout branch is not taken.
        int bgColor = updateNotificationColor(push_strategy);
        if (bgColor == 0) {
            //title和内容
            notificationBuilder.setContentTitle(title)
                    .setContentText(body);
        } else {
            //title和内容
            String packageName = App.mAppContext.getPackageName();
            RemoteViews notificationLayout = new RemoteViews(packageName, com.belnofen.games.R.layout.custom_notification);
            notificationLayout.setTextViewText(com.belnofen.games.R.id.notification_title, title);
            notificationLayout.setTextViewText(com.belnofen.games.R.id.notification_body, body);
            // The value goes through setBackgroundResource, so it must be a drawable or color
            // resource id, not an ARGB color value.
            notificationLayout.setInt(coil.base.R.id.notification_background, "setBackgroundResource", bgColor);
            notificationBuilder.setCustomContentView(notificationLayout);
        }
        // 不折叠的都设置成不同的分组
        if (isDoNotCollapseWayNum(push_strategy)) {
            // A group key built from the current milliseconds would put each such notification in
            // its own group. isDoNotCollapseWayNum returns false, so no group is set.
            notificationBuilder.setGroup(String.valueOf(System.currentTimeMillis()));
        }

        // getCancelPendingIntent returns null if building the broadcast intent throws, and the
        // notification is then posted without a delete action.
        PendingIntent cancelPendingIntent = getCancelPendingIntent(context);
        if (cancelPendingIntent != null) {
            notificationBuilder.setDeleteIntent(cancelPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //针对8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "jademahjong";
            String channelName = "Channel human readable title";

            // 是否高权重推送
            int importance = isHighImportanceWayNum(push_strategy) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            // isHighImportanceWayNum returns true for every strategy, so this channel is always
            // created with IMPORTANCE_HIGH.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            int voiceId = getNotificationVoice(push_strategy);
            // getNotificationVoice returns 0, so the channel keeps its default sound. A non-zero
            // raw resource id would be turned into an android.resource URI for this package.
            if (voiceId != 0) {
                channel.setSound(Uri.parse("android.resource://" + App.mAppContext.getPackageName() + "/" + voiceId), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
            }
            notificationManager.createNotificationChannel(channel);
        }

        // The id is the current second, so a second notification posted within the same second
        // replaces the first one.
        notificationManager.notify(getTimeCode(), notificationBuilder.build());
    }

    /**
     * Every field is overwritten, with null for any absent key, so no value from an earlier
     * message survives. The payload key s_push_userwaynum feeds s_push_userwaynumOption and
     * push_id feeds msg_push_id.
     */
    private static void parseData(Map<String, String> pushData) {
        s_title_id = pushData.get("s_title_id");
        push_strategy = pushData.get("push_strategy");
        s_push_userwaynumOption = pushData.get("s_push_userwaynum");
        title = pushData.get("title");
        body = pushData.get("body");
        msg_push_id = pushData.get("push_id");
        expGroupControl = pushData.get("exp_group_control");
        algorithmType = pushData.get("algorithm_type");
        bgColor = pushData.get("bg_color");
        sound = pushData.get("sound");
        highNotify = pushData.get("high_notify");
        isFold = pushData.get("is_fold");
        cid = pushData.get("cid");
        campaignId = pushData.get("campaign_id");
        link = pushData.get("link");
        jumpLink = pushData.get("jump_link");
        jumpType = pushData.get("jump_type");

        String rules = pushData.get("rules");
        ruleMap = PushRuleParse.parseRules(rules);

        messageCode = pushData.get("message_code");
        taskType = pushData.get("task_type");
        expType = pushData.get("exp_type");
        test = pushData.get("local_test");
    }

    /**
     * Resets the same fields that parseData sets, using empty strings rather than null, and drops
     * ruleMap. Any field added to parseData must be added here too, or the previous message's
     * value would be reported.
     */
    private static void clearData() {
        s_title_id = "";
        push_strategy = "";
        s_push_userwaynumOption = "";
        title = "";
        body = "";
        msg_push_id = "";
        expGroupControl = "";
        algorithmType = "";
        bgColor = "";
        sound = "";
        highNotify = "";
        isFold = "";
        cid = "";
        campaignId = "";
        link = "";
        jumpLink = "";
        jumpType = "";

        ruleMap = null;

        messageCode = "";
        taskType = "";
        expType = "";
        test = "";
    }

    private static PendingIntent getPendingIntent(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing UnityPlayerActivity in
        // its task when the notification is tapped.
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtras(getBundle());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current second and FLAG_UPDATE_CURRENT is set, so an intent
        // built within the same second overwrites the extras of the earlier pending intent for
        // this activity.
        return PendingIntent.getActivity(context, getTimeCode(), intent, getPendingIntentFlag(false, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static PendingIntent getCancelPendingIntent(Context context) {
        try {
            // Targets NotificationDeletedReceiver, which reads back the same bundle keys; on
            // Android 12 and later this intent is created mutable.
            Intent intent = new Intent(context, NotificationDeletedReceiver.class);
            Bundle bundle = getBundle();
            intent.putExtras(bundle);

            return PendingIntent.getBroadcast(context, getTimeCode(), intent, getPendingIntentFlag(true, PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys mirror the payload names read by parseData, with three differences: the title is stored
     * as s_push_title, s_push_userwaynumOption is written under both s_push_userwaynum and
     * s_push_task, and body and local_test are left out. NotificationDeletedReceiver depends on
     * these key names.
     */
    @NonNull
    private static Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("s_title_id", s_title_id);
        bundle.putString("s_push_userwaynum", s_push_userwaynumOption);
        bundle.putString("s_push_task", s_push_userwaynumOption);
        bundle.putString("push_strategy", push_strategy);
        bundle.putString("s_push_title", title);
        bundle.putString("push_id", msg_push_id);
        bundle.putString("exp_group_control", expGroupControl);
        bundle.putString("algorithm_type", algorithmType);
        bundle.putString("bg_color", bgColor);
        bundle.putString("sound", sound);
        bundle.putString("high_notify", highNotify);
        bundle.putString("is_fold", isFold);
        bundle.putString("cid", cid);
        bundle.putString("campaign_id", campaignId);
        bundle.putString("link", link);
        bundle.putString("jump_link", jumpLink);
        bundle.putString("jump_type", jumpType);
        bundle.putString("is_fold", isFold);
        bundle.putString("message_code", messageCode);
        bundle.putString("task_type", taskType);
        bundle.putString("exp_type", expType);
        return bundle;
    }

    /**
     * On Android 12 (S) and later a PendingIntent must state its mutability, so the matching flag
     * is OR-ed in. For example, FLAG_UPDATE_CURRENT with needMutable false becomes
     * FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. Older versions get currentFlag unchanged.
     */
    public static int getPendingIntentFlag(boolean needMutable, int currentFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return currentFlag | (needMutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);
        }
        return currentFlag;
    }


    /**
     * Whole seconds since the epoch, cast to int. For example, 12_345_678 ms gives 12_345, and
     * every call within that same second returns the same code.
     */
    private static int getTimeCode() {
        // 除以1000后转为int类型，尽可能让当前时间的秒数进行区分从而覆盖
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 是否算法推送
     */
    private static boolean isAlgorithmType() {
        // TextUtils.equals treats null as unequal to "1", so a missing algorithm_type counts as
        // false.
        boolean calcOpenNotify = TextUtils.equals(algorithmType, "1");
        return calcOpenNotify;
    }

    /**
     * 不聚合的先不折叠
     */
    private static boolean isDoNotCollapseWayNum(String pushStrategy) {
        return false;
    }

    public static boolean isHighImportanceWayNum(String pushStrategy) {
        return true;
    }

    /**
     * 默认的不处理，只针对特殊自定义推送颜色可以在这里统一实现
     */
    private static int updateNotificationColor(String pushStrategy) {
        return 0;
    }

    private static int getNotificationVoice(String pushStrategy) {
        return 0;
    }

    /**
     * 判断是否时间段
     */
    public static boolean checkTimeOK(long time) {
        // Both bounds come from DateTimeUtils.getTimeMillis with offset 0 and hours 8 and 23,
        // based on the given time. The start counts as inside and the end does not, so a message
        // exactly at the 23 o'clock bound is rejected.
        long startTime = DateTimeUtils.getTimeMillis(time, 0, 8, 0);
        long endTime = DateTimeUtils.getTimeMillis(time, 0, 23, 0);

        return time >= startTime && time < endTime;
    }

    /**
     * push点击时间早于3天前，则拦截
     */
    public static boolean pushClickLimit(String pushStrategy) {
        // A true result blocks the message. A strategy for which PushPlanHelper records no click
        // time is never blocked, and neither is one whose stored click time is zero or negative.
        // Otherwise the check compares against the moment DateTimeUtils gives for three days back:
        // a click four days ago is earlier than that bound and blocks, while a click yesterday
        // does not.
        if (!PushPlanHelper.canRecordClickTime(pushStrategy)) {
            return false;
        }

        // 获取点击push时间
        long userPushTime = PushPlanHelper.getPushClickTime(pushStrategy);
        // 从未打开过push，则不拦截
        if (userPushTime <= 0) {
            return false;
        }

        // 当前时间-3天
        long timeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), -3, 0, 0);
        // 点击push的时间比当前时间-3天早，push拦截
        return userPushTime < timeMillis;
    }

    /**
     * 日志打印
     */
    private static void printLog(RemoteMessage remoteMessage) {
        new StringBuilder().append("----FCM-------收到通知信息--getMessageType--").append(remoteMessage.getMessageType());
        new StringBuilder().append("----FCM-------收到通知信息--getMessageId--").append(remoteMessage.getMessageId());
        new StringBuilder().append("----FCM-------收到通知信息--to--").append(remoteMessage.getTo());
        new StringBuilder().append("----FCM-------收到通知信息--from--").append(remoteMessage.getFrom());
        new StringBuilder().append("----FCM-------收到通知信息--data--").append(remoteMessage.getData());
        new StringBuilder().append("----FCM-------收到通知信息--getCollapseKey--").append(remoteMessage.getCollapseKey());
        new StringBuilder().append("----FCM-------收到通知信息--getNotification--").append(remoteMessage.getNotification());
        new StringBuilder().append("----FCM-------收到通知信息--getSentTime--").append(remoteMessage.getSentTime());
        new StringBuilder().append("----FCM-------收到通知信息--getSenderId-").append(remoteMessage.getSenderId());
        new StringBuilder().append("----FCM-------收到通知信息--getPriority--").append(remoteMessage.getPriority());
        new StringBuilder().append("----FCM-------收到通知信息--getTtl--").append(remoteMessage.getTtl());
    }
}

/*
 * Publishes or removes two dynamic launcher shortcuts and routes launches that come from them.
 * initShortCuts reads a stored switch (default on) on the calling thread. A pool thread then
 * either replaces the app's dynamic shortcuts with a feedback entry and a persuade entry, or
 * empties them. Each shortcut opens the main player activity carrying an action extra. dealIntent
 * reads that extra from an incoming intent, opens the feedback screen for the feedback entry and
 * sends a tracking event in both cases. All shortcut work is skipped below API 25, and its
 * exceptions are ignored.
 */
package com.unity3d.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.sollalio.common.utils.ContextUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.belnofen.games.R;
import com.fenletra.sdk.intervention.bannerautojump.BaseBannerAutoJump;
import com.safedk.android.utils.Logger;
import com.unity3d.player.JfeedbackActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.List;

/**
 * 启动图标管理类
 */
public class ShortCutsManager {
    public static final String TAG = "ShortCutsManager";
    public static final String SHORT_CUT_FEEDBACK = "short_cut_feedback";
    public static final String SHORT_CUT_PERSUADE = "short_cut_persuade";
    /**
     * Extra key carried by each shortcut intent; its value is one of the two ids above, which also
     * serve as the shortcut ids.
     */
    public static final String SHORT_CUT_ACTION = "short_cut_action";

    private ShortCutsManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        private static final ShortCutsManager INSTANCE = new ShortCutsManager();

        private SingletonHolder() {
        }
    }

    public static ShortCutsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void initShortCuts() {
        // Read before switching threads, so the pool task uses the value at call time; a missing
        // key counts as enabled.
        boolean isOpenShortcuts = VSPUtils.getInstance().getMMKV().getBoolean("is_open_shortcuts", true);
        ThreadPoolUtils.getInstance().executor(() -> {
            if (isOpenShortcuts) {
                createShortCuts();
            } else {
                clearShortCuts();
            }
        });
    }

    private void createShortCuts() {
        // ShortcutManager exists from API 25 (N_MR1), so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                Context context = ContextUtils.getApplicationContext();
                String feedback = context.getString(R.string.bugs_contact_us);
                String persuade = context.getString(R.string.stay_value_you);
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, null, context, UnityPlayerActivity.class);
                //携带自定义信息，方便后续在activity中处理对应的操作
                intent1.putExtra(SHORT_CUT_ACTION, SHORT_CUT_FEEDBACK);
                ShortcutInfo shortcut1 = new ShortcutInfo.Builder(context, SHORT_CUT_FEEDBACK)
                        .setShortLabel(feedback)
                        .setIcon(Icon.createWithResource(context, R.mipmap.ic_cut_feedback))
                        .setIntent(intent1)
                        .build();

                Intent intent2 = new Intent(Intent.ACTION_VIEW, null, context, UnityPlayerActivity.class);
                //携带自定义信息，方便后续在activity中处理对应的操作
                intent2.putExtra(SHORT_CUT_ACTION, SHORT_CUT_PERSUADE);
                ShortcutInfo shortcut2 = new ShortcutInfo.Builder(context, SHORT_CUT_PERSUADE)
                        .setShortLabel(persuade)
                        .setIcon(Icon.createWithResource(context, R.mipmap.ic_cut_persuade))
                        .setIntent(intent2)
                        .build();
                //添加到桌面
                if (shortcutManager != null) {
                    // setDynamicShortcuts replaces the whole dynamic set, so repeated calls do not
                    // duplicate entries and any other dynamic shortcut is dropped.
                    shortcutManager.setDynamicShortcuts(List.of(shortcut1, shortcut2));
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void clearShortCuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                Context context = ContextUtils.getApplicationContext();
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    // An empty list removes every dynamic shortcut this app published.
                    shortcutManager.setDynamicShortcuts(Collections.emptyList());
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public void dealIntent(Activity activity, Intent intent) {
        // Intents without the extra, such as normal launches, yield null and match neither branch,
        // so nothing happens.
        String action = intent.getStringExtra(SHORT_CUT_ACTION);
        if (SHORT_CUT_FEEDBACK.equals(action)) {
            Intent intent1 = new Intent(activity, JfeedbackActivity.class);
            intent1.putExtra("type", "feedback");
            intent1.putExtra("channel", 1);
            startActivityWithLog(activity, intent1);
            report("jump");
        } else if (SHORT_CUT_PERSUADE.equals(action)) {
            // The persuade shortcut only opens the main activity, so this branch just records the
            // event.
            report("stay");
        }
    }


    private void report(String type) {
        JsonBuilder json = new JsonBuilder();
        json.put("action_type", type);
        GlDataManager.thinking.eventTracking("s_short_cut_upload", json.builder());
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void startActivityWithLog(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    private static List listOfTwo(Object first, Object second) {
        return BaseBannerAutoJump.listOf(new Object[] { first, second });
    }
}

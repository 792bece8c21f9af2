/*
 * Builds a JSON of package name to installed flag (1 or 0) for the package list from
 * AdConfigHelper. It probes at most a quota of entries per pass and spreads the passes over a
 * timer on a background HandlerThread. Each initGenerateInstallInfo call takes the next slice and
 * records its results into installInfoJson. It then schedules either the next slice after the
 * quota interval or, once the list is used up, a full restart after the cycle interval.
 * getAppInstallInfo hands out the JSON as it stands, which may be partial between passes. All
 * state is static and is touched both by the first caller's thread and by the timer thread.
 */
package com.hs.adx.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.config.ConfigModel;
import com.hs.adx.hella.fullscreen.AdClickHelper;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIListHelper {
    private static final String TAG = "AIListHelper";

    public static final int INIT_DELAY = 2 * 60 * 1000; // 2分钟
    /**
     * These defaults are in milliseconds, whereas the config values that override them in
     * getDelayMillis are in seconds.
     */
    public static final int QUOTA_CIRCLE_INTERVAL = 8 * 60 * 60 * 1000; // 8小时
    public static final int QUOTA_INTERVAL = 30 * 1000; // 30秒
    public static final int QUOTA_COUNT = 5;

    /**
     * Holds entries not yet probed. A null value makes the next call reload the list from
     * AdConfigHelper.
     */
    private static List<ConfigModel.InstallInfoData> installInfoDataList;
    private static JSONObject installInfoJson;

    @Nullable
    public static JSONObject getAppInstallInfo() {
        return installInfoJson;
    }

    public static void initGenerateInstallInfo() {
        try {
            if (installInfoDataList == null) {
                installInfoDataList = AdConfigHelper.getInstallInfos();
            }
            if (installInfoJson == null) {
                installInfoJson = new JSONObject();
            }
            if (installInfoDataList == null || installInfoDataList.isEmpty()) {
                return;
            }
            ConfigModel.InstallInfoConfig installInfoConfig = AdConfigHelper.getInstallConfig();
            // A config quota of zero or less falls back to QUOTA_COUNT (5).
            int quotaCount = QUOTA_COUNT;
            if (installInfoConfig != null && installInfoConfig.getQuotaCount() > 0) {
                quotaCount = installInfoConfig.getQuotaCount();
            }
            List<ConfigModel.InstallInfoData> sublist;
            // Worked example with 12 entries and a quota of 5. Pass 1 probes 0–4 and leaves 7.
            // Pass 2 probes 5–9 and leaves 2. Pass 3 has 5 >= 2, so it takes the rest, nulls the
            // list and schedules the cycle timer. subList returns views, so the remainder still
            // refers to the list AdConfigHelper returned.
            if (quotaCount >= installInfoDataList.size()) {
                sublist = installInfoDataList;
                installInfoDataList = null;
            } else {
                sublist = installInfoDataList.subList(0, quotaCount);
                installInfoDataList = installInfoDataList.subList(quotaCount, installInfoDataList.size());
            }
            for (int i = 0; i < sublist.size(); i++) {
                ConfigModel.InstallInfoData item = sublist.get(i);
                String pkgName = item.getPkgName();
                String schemeUrl = item.getMatchScheme();
                try {
                    // With a match scheme the check goes through an intent; otherwise it looks up
                    // the package name. A later pass or cycle overwrites the same package key.
                    if (!TextUtils.isEmpty(schemeUrl)) {
                        installInfoJson.put(pkgName, AppUtils.isAppInstalledByIntent(ContextUtils.getContext(), schemeUrl) ? 1 : 0);

                    } else {
                        installInfoJson.put(pkgName, AdClickHelper.isAppInstalled(ContextUtils.getContext(), pkgName) ? 1 : 0);
                    }
                } catch (JSONException e) {
                }
            }
            Logger.d(TAG, "initGenerateInstallInfo installInfoJson=" + installInfoJson);
            // An empty or null remainder means this cycle is complete.
            if (installInfoDataList == null || installInfoDataList.isEmpty()) {
                startTimer(MSG_NEXT_CIRCLE_TIMER);
            } else {
                startTimer(MSG_NEXT_TIME_TIMER);
            }

        } catch (Exception e) {
            Logger.w(TAG, "initGenerateInstallInfo exception=" + e);
        }
    }

    private static final int MSG_NEXT_TIME_TIMER = 1;
    private static final int MSG_NEXT_CIRCLE_TIMER = 2;
    private static Handler mHandler;

    private static HandlerThread mHandlerThread;

    /**
     * The thread and handler are created once and then reused. Removing all messages before
     * sending keeps at most one timer pending.
     */
    private static void startTimer(int what) {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("TimerThread");
            mHandlerThread.start();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Runs on TimerThread, so every pass after the first probes apps off the
                    // caller's thread.
                    switch (msg.what) {
                        case MSG_NEXT_TIME_TIMER:
                            initGenerateInstallInfo();
                            break;

                        case MSG_NEXT_CIRCLE_TIMER:
                            // Clearing both fields forces a fresh config load and a new JSON, so
                            // packages dropped from config disappear from the result.
                            installInfoDataList = null;
                            installInfoJson = null;
                            initGenerateInstallInfo();
                            break;
                    }
                }
            };
        }
        long delayMillis = getDelayMillis(what);
        mHandler.removeCallbacksAndMessages(null); // 清除所有消息
        mHandler.sendEmptyMessageDelayed(what, delayMillis);

    }

    /**
     * Config values are multiplied from seconds to milliseconds; for example, a quota interval of
     * 60 gives 60000. An unknown code yields 0.
     */
    private static long getDelayMillis(int what) {
        ConfigModel.InstallInfoConfig installInfoConfig = AdConfigHelper.getInstallConfig();
        long delayMillis = 0;
        switch (what) {
            case MSG_NEXT_TIME_TIMER:
                if (installInfoConfig != null && installInfoConfig.getQuotaInterval() > 0) {
                    delayMillis = 1000L * installInfoConfig.getQuotaInterval();
                } else {
                    delayMillis = QUOTA_INTERVAL; // 30s
                }
                break;

            case MSG_NEXT_CIRCLE_TIMER:
                if (installInfoConfig != null && installInfoConfig.getQuotaCycleInterval() > 0) {
                    delayMillis = 1000L * installInfoConfig.getQuotaCycleInterval();
                } else {
                    delayMillis = QUOTA_CIRCLE_INTERVAL; // 8h
                }
                break;
        }
        return delayMillis;
    }

    /**
     * Unlike the rest of the class, this is an instance method. After it runs, the next startTimer
     * rebuilds both the thread and the handler. join waits for the looper thread to end, and an
     * interrupt is ignored.
     */
    public void stopTimer() {
        if (mHandler != null) { // 清除所有消息
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            try {
                mHandlerThread.join();
            } catch (InterruptedException e) {
                // 捕获异常
            }
            mHandlerThread = null;
        }
    }
}

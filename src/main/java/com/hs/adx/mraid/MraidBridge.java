package com.hs.adx.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

import java.util.Arrays;

/**
 * The "mraidJsBridge" object of a playable or MRAID full-screen page (see assets/mraid.js): the
 * page's clicks, and its game's ready, start and end. Calls come on the WebView's bridge thread and
 * are handed to the main thread.
 */
public class MraidBridge {
    private static final String TAG = "MraidBridge";

    public interface IMraidCallJSListener {
        void onGameReadyNotifySound();

        void onGameStart();

        void onGameEnd();
    }

    public interface IMraidClickListener {
        void onClick();
    }

    private final AdData mAdData;
    private final IMraidCallJSListener mCallJSListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IMraidClickListener mClickListener;
    private long mGameStartTime;
    private boolean mGameEndReported;

    public MraidBridge(Context context, AdData adData, IMraidCallJSListener listener) {
        mAdData = adData;
        mCallJSListener = listener;
    }

    public void setOnMraidClickListener(IMraidClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The ad ended the game: 3 the game ended, 1 it was skipped. Reported once.
     */
    public void setPlayableGameToEndType(int type) {
        if (mGameEndReported) {
            return;
        }
        mGameEndReported = true;
        AdFunnelStats.collectPlayableEnd(mAdData, mGameStartTime, type);
    }

    /**
     * The page was clicked (mraid.open): the ad's click action runs.
     */
    @JavascriptInterface
    public void open(String url) {
        Logger.d(TAG, "open url=" + url);
        mMainHandler.post(() -> {
            if (mClickListener != null) {
                mClickListener.onClick();
            }
        });
    }

    /**
     * Game events of the page: gameReady, gameStart, gameEnd.
     */
    @JavascriptInterface
    public String event(String eventName, String... args) {
        Logger.d(TAG, "event " + eventName + " " + Arrays.toString(args));
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        switch (eventName) {
            case "gameReady":
                AdFunnelStats.collectPlayableReady(mAdData);
                mMainHandler.post(mCallJSListener::onGameReadyNotifySound);
                break;
            case "gameStart":
                mGameStartTime = SystemClock.elapsedRealtime();
                AdFunnelStats.collectPlayableStart(mAdData);
                mMainHandler.post(mCallJSListener::onGameStart);
                break;
            case "gameEnd":
                setPlayableGameToEndType(3);
                mMainHandler.post(mCallJSListener::onGameEnd);
                break;
            default:
                return "{}";
        }
        return "{}";
    }
}

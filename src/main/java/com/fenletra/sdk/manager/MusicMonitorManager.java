/*
 * Wraps a MusicDetector in a lazily created process singleton to answer audio questions: whether
 * music is playing now or was playing at start-up, whether Bluetooth A2DP is on, and whether a
 * network name is on a fixed list. Every query returns a default (false or null) until init has
 * created the detector. On API 26 and above, the current-playback check uses the detector's
 * content-type test instead of its plain active check. Three deprecated queries return constants.
 */
package com.fenletra.sdk.manager;

import talnetix.monitor.MusicDetector;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MusicMonitorManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MusicMonitorManager instance = null;
    private Context mContext;
    private MusicDetector musicDetector;


    /**
     * Five network names, matched case-insensitively as substrings by isCloseVoiceInWhiteList.
     */
    private final ArrayList<String> closeVoiceWhiteListNetwork = new ArrayList<String>() {
        {
            add("Applovin");
            add("Google Ad Manager");
            add("Google AdMob");
            add("Mintegral");
            add("Verve");
        }
    };


    private MusicMonitorManager() {
    }

    public static MusicMonitorManager getInstance() {
        if (instance == null) {
            synchronized (MusicMonitorManager.class) {
                if (instance == null) {
                    instance = new MusicMonitorManager();
                }
            }
        }
        return instance;
    }

    public AudioManager getAudioManager() {
        if (musicDetector != null) {
            return musicDetector.getAudioManager();
        }
        return null;
    }

    public void init(Context context) {
        // The context is replaced on every call, but the detector is built only once, so it keeps
        // the first context it was given.
        mContext = context;
        if (musicDetector == null) {
            musicDetector = new MusicDetector(mContext);
        }
    }

    public void release() {

    }



    public boolean isBluetoothA2dpOn() {
        if (musicDetector != null) {
            return musicDetector.isBluetoothA2dpOn();
        }
        return false;
    }


    public boolean isCloseVoiceInWhiteList(String thirdNetworkName) {
        if (!TextUtils.isEmpty(thirdNetworkName)) {
            // Matching is case-insensitive and uses containment, so a listed name plus a suffix
            // still matches. For example, a listed name followed by " Bidding" returns true; null
            // or empty input returns false.
            thirdNetworkName = thirdNetworkName.toLowerCase();
            for (String network : closeVoiceWhiteListNetwork) {
                if (thirdNetworkName.contains(network.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有音乐播放，实时状态
     * Android 8 及以上统一使用 isOtherMusicActiveForAndroid8 方式判定
     * @return true 则有音乐播放
     */
    public boolean isMusicActive() {
        // On API 26 and above the content-type check is used; below that, musicDetector's is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             return isOtherMusicActiveForAndroid8();

        } else {
            if (musicDetector != null) {
                return musicDetector.isMusicActive();
            }
            return false;
        }
    }

    /**
     * 是否有音乐播放，sdk初始化时刻的状态
     *
     * @return true 则有音乐播放
     */
    public boolean isMusicActiveForInit() {
        if (musicDetector != null) {
            // Returns the state the detector recorded for start-up, not the current one.
            return musicDetector.getMusicActiveAtStart();
        }
        return false;
    }

    /**
     * Android 8 及以上判断是否有其他音乐播放
     *
     * @return true 则有音乐播放
     */
    public boolean isOtherMusicActiveForAndroid8() {
        if (musicDetector != null) {
            return musicDetector.isMusicPlayingByContentType();
        }
        return false;
    }

    @Deprecated(since = "移除获取声音的方法，默认返回 false")
    public boolean isLikelyListeningToMusic() {
        return false;
    }

    @Deprecated(since = "移除获取声音的方法，默认返回 -1")
    public int getMediaVolumePercentage() {
        return -1;
    }

    @Deprecated(since = "移除获取声音的方法，默认返回 false")
    public boolean isHeadsetPlugged() {
        return false;
    }

    @Override
    public String toString() {
        // Includes isMusicActive, so on API 26 and above the value shown comes from the
        // content-type check.
        return "MusicMonitorManager：" +
                "getMediaVolumePercentage=" + getMediaVolumePercentage() +
                ", isLikelyListeningToMusic=" + isLikelyListeningToMusic() +
                ", isHeadsetPlugged=" + isHeadsetPlugged() +
                ", isMusicActiveForInit=" + isMusicActiveForInit() +
                ", isBluetoothA2dpOn=" + isBluetoothA2dpOn() +
                ", isMusicActive=" + isMusicActive();
    }


}

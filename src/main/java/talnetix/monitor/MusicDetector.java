/*
 * Wraps the system AudioManager to answer whether audio is playing, returning false instead of
 * throwing when a query fails. The constructor gets the manager through initAudioManager and
 * records isMusicActive once. As a result, getMusicActiveAtStart reports the state at
 * construction, while isMusicActive asks again on each call. isMusicPlayingByContentType counts
 * only active playback streams tagged as music content and needs API 26; below that it returns
 * false. If the manager could not be obtained, each query hits a null reference, logs the
 * exception and returns false.
 */
package talnetix.monitor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;

import com.fenletra.sdk.utils.L;

import java.util.List;

public class MusicDetector {

    /**
     * Set by initAudioManager in the constructor; every query reads it directly without a null
     * check of its own.
     */
    public AudioManager audioManager;

    public MusicDetector(Context context) {
        try {
            audioManager = initAudioManager(context);
            // Field initializers run before this constructor body, so this snapshot is the value
            // that stands; if getting the manager throws, it stays false.
            musicActiveAtStart = this.audioManager.isMusicActive();
        } catch (Exception e) {
            L.d("MusicDetector audioManager：Exception=" + e.getMessage());
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public boolean isBluetoothA2dpOn() {
        boolean isBluetoothA2dpOn = false;
        try {
            // False also stands for "unknown": any exception, such as a missing manager, is logged
            // and reported as no A2DP output.
            isBluetoothA2dpOn = this.audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
            L.e("isBluetoothA2dpOn：Exception=" + e.getMessage());
        }
        return isBluetoothA2dpOn;
    }

    public boolean isMusicActive() {
        boolean isMusicActive = false;
        try {
            // Asks the system on every call, unlike the snapshot kept in musicActiveAtStart.
            isMusicActive = this.audioManager.isMusicActive();
        } catch (Exception e) {
            L.e("isMusicActive：Exception=" + e.getMessage());
        }
        return isMusicActive;
    }

    public boolean musicActiveAtStart = false;

    public boolean getMusicActiveAtStart() {
        return musicActiveAtStart;
    }

    /**
     * 是否正在播放音乐，仅 8.0 及以上才能检测
     */
    public boolean isMusicPlayingByContentType() {
        boolean isMusicPlayingByContentType = false;
        try {
            // Android 8.0 及以上版本（API 26+）才支持 AudioPlaybackConfiguration 相关 API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 获取所有活跃的播放配置
                List<AudioPlaybackConfiguration> activeConfigurations =
                        audioManager.getActivePlaybackConfigurations();

                // 遍历所有播放配置，检查是否有音乐流在播放
                for (AudioPlaybackConfiguration config : activeConfigurations) {
                    // Streams without attributes are skipped, and the loop stops at the first
                    // CONTENT_TYPE_MUSIC stream, so speech or sonification streams alone give
                    // false.
                    AudioAttributes audioAttributes = config.getAudioAttributes();
                    if (audioAttributes != null) {
                        int contentType = audioAttributes.getContentType();
                        // CONTENT_TYPE_MUSIC 的值为 2
                        if (contentType == AudioAttributes.CONTENT_TYPE_MUSIC) {
                            isMusicPlayingByContentType = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.d("isMusicActive：Exception=" + e.getMessage());
        }
        return isMusicPlayingByContentType;
    }

    /**
     * Reuses an existing manager; only a call made while the field is null queries the system
     * service.
     */
    public AudioManager initAudioManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

}

/*
 * Silences ad network SDKs while an ad is shown if music is playing or game sound effects are off,
 * then reports which of the two held. setVoiceMute stores the context and flag, checks the
 * experiment, ad-shown and SDK-init conditions, and calls the subclass mute hooks chosen by
 * platform. After one applied mute, every later call returns early.
 */
package com.fenletra.sdk.base.admute;

import talnetix.util.TaskExecutor;

import android.content.Context;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdCloseVoiceType;
import com.fenletra.sdk.manager.MusicMonitorManager;
import com.fenletra.sdk.utils.L;

@Keep
public abstract class BaseAdVoiceMute implements IAdVoiceMute {
    protected Context mContext;
    protected boolean isMute;
    /**
     * Set only by an applied mute (isVoiceMute true) and never cleared here, so later unmute calls
     * are ignored too.
     */
    private boolean isAlreadyMuteAdVoice = false;

    /**
     * The checks run on the executor thread, so they read state when the task runs, not when
     * setVoiceMute was called. Music wins when both hold, and nothing is sent when neither does.
     */
    private void uploadAdCloseVoice() {
        TaskExecutor.getInstance().execute(() -> {
            AdCloseVoiceType adCloseVoiceType = null;
            if (isAppStartListenerMusic()) {
                adCloseVoiceType = AdCloseVoiceType.TYPE_LISTENER_MUSIC;
            } else if (isClosedGameEffects()) {
                adCloseVoiceType = AdCloseVoiceType.TYPE_GAME_CLOSE_SOUND;
            }
            if (adCloseVoiceType != null) {
                TalneTixManager.getInstance().uploadAdCloseVoice(adCloseVoiceType, true, platformType());
            }
        });
    }

    @Override
    public boolean isAppStartListenerMusic() {
        return MusicMonitorManager.getInstance().isMusicActiveForInit() || MusicMonitorManager.getInstance().isMusicActive();
    }

    /**
     * The fields are written even on the early-return path. The hooks take no arguments, so
     * subclasses read mContext and isMute from here.
     */
    public void setVoiceMute(Context context, boolean isVoiceMute) {
        mContext = context;
        isMute = isVoiceMute;
        if (isAlreadyMuteAdVoice) {
            //兼容前面会调用相同的静音策略。
            if (isAppDebugStatus()) {
                L.d("ZhangSan", "setVoiceMute: 已经有其他静音策略生效，本次策略不生效。");
            }
            return;
        }

        if (isAppDebugStatus()) {
            // 仅拼接调试信息，不输出日志
            String message = "setVoiceMute: <==setVoiceMute" + ", 静音" + "=" + isVoiceMute + ", 平台=" + platformType() + ", 命中实验=" + hitExperiment() + ", SDK 初始化成功=" + initAdSdkSuccess() + ", 广告显示=" + isAdShow() + ", 听歌中=" + isAppStartListenerMusic() + ", 关闭游戏音效=" + isClosedGameEffects();
        }
        if (hitExperiment() && isAdShow() && initAdSdkSuccess() && (isAppStartListenerMusic() || isClosedGameEffects())) {
            //记录已开启静音，之后的调用不再生效
            if (isVoiceMute) {
                isAlreadyMuteAdVoice = true;
            }
            // Matched ignoring case. For any other platform no hook runs, yet the latch above is
            // still set.
            if ("max".equalsIgnoreCase(platformType())) {
                if (isAppDebugStatus()) {
                    String message = "setVoiceMute: max 静音" + "=" + isVoiceMute + ", <==setVoiceMute";
                }
                setApplovinSdkMute();
                setDtFyberSdkMute();
                setAdxSdkMute();
            } else if ("admob".equalsIgnoreCase(platformType())) {
                if (isAppDebugStatus()) {
                    String message = "setVoiceMute: admob 静音" + "=" + isVoiceMute + ", <==setVoiceMute";
                }
                setAdmobSdkMute();
                setDtFyberSdkMute();
            }
        } else {
            isAppDebugStatus();
        }

        uploadAdCloseVoice();
    }

    public abstract void setAdmobSdkMute();

    public abstract void setApplovinSdkMute();

    public abstract void setDtFyberSdkMute();

    public abstract void setAdxSdkMute();
}

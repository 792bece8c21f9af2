/*
 * Fills BaseAdVoiceMute's hooks. Each set...Mute method pushes the inherited isMute value to one
 * ad network SDK. The other overrides report platform type, experiment membership, ad SDK
 * readiness and ad visibility from SDKManager and the helper flags.
 */
package com.unity3d.player.ad.talnetix.admute;

import android.content.Context;

import com.fenletra.sdk.base.admute.BaseAdVoiceMute;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.SDKManager;
import com.unity3d.player.abtest.talnetix.TalneTixAdVoiceMute01Helper;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;

/**
 * 静音处理  统一封装部分
 */

public class AdqAdVoiceMuteManager extends BaseAdVoiceMute {

    public static class SingletonHolder{
        private static final AdqAdVoiceMuteManager INSTANCE = new AdqAdVoiceMuteManager();

        private SingletonHolder(){}
    }

    public static AdqAdVoiceMuteManager getInstance(){return AdqAdVoiceMuteManager.SingletonHolder.INSTANCE;}

    private AdqAdVoiceMuteManager(){}


    @Override
    public void setAdmobSdkMute() {
        // Applied without any context check, unlike the Fyber and AppLovin hooks.
        MobileAds.setAppMuted(isMute);
    }

    @Override
    public void setAdxSdkMute() {
    }

    @Override
    public void setDtFyberSdkMute() {

        // The Fyber call does not use mContext itself; it only runs once the inherited context has
        // been set.
        if(mContext != null){
            InneractiveAdManager.setMuteVideo(isMute);
        }

    }

    @Override
    public void setApplovinSdkMute() {
        Context context = mContext;
        if(context != null){
            // Looks up the AppLovin instance through the application context of the inherited
            // mContext.
            AppLovinSdk.getInstance(context.getApplicationContext()).getSettings().setMuted(isMute);
        }
    }


    @Override
    public String platformType() {
        return SDKManager.platformType;
    }

    @Override
    public boolean hitExperiment() {
        return TalneTixAdVoiceMute01Helper.isEnable;
    }

    @Override
    public boolean initAdSdkSuccess() {
        return SDKManager.getInstance().getAdSdkInit();
    }

    @Override
    public boolean isAdShow() {
        return SDKManager.isADShow;
    }

    /**
     * Inverts the sound-effect flag, so effects read as closed until the delayed sampling in
     * TalneTixFirstInit has run.
     */
    @Override
    public boolean isClosedGameEffects() {
        return !TalneTixFirstInit.getInstance().isGameSoundEffectStatus();
    }

    @Override
    public boolean isAppDebugStatus() {
        // Fixed at false, whatever the build type.
        return false;
    }
}

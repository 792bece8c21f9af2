/*
 * Runs the TalneTix startup sequence and keeps state that the game side feeds in. initTalneTixSDK
 * turns logging off, sets the SafeDk log flag, and creates sAdId and mirrors it into VSPUtils. It
 * then passes the current UnityPlayerActivity.mActivity to TalneTixManager and to the A/B tester.
 * One second later a pool task samples the game's music and effect settings and whether music is
 * playing, and until then those three flags hold false. The class also stores two game-set
 * strings, a callback payload and a scene id, both empty by default.
 */
package com.unity3d.player.ad.talnetix;

import android.app.Activity;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.base.IBaseTalneTixFirstInit;
import com.fenletra.sdk.manager.MusicMonitorManager;
import com.fenletra.sdk.utils.L;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.SDKBridge;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.abtest.v2base.HsAbTestHelper;
import com.unity3d.player.ad.talnetix.common.AdqGlDataManagerThinkingListener;
import com.unity3d.player.ad.collectdata.safedkinfo.SafeDkInfoManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 初始化 TalneTix
 */
public class TalneTixFirstInit extends BaseTalneTixFirstInit implements IBaseTalneTixFirstInit {

    public static class SingletonHolder{
        private static final TalneTixFirstInit INSTANCE = new TalneTixFirstInit();

        private SingletonHolder(){}
    }

    public static TalneTixFirstInit getInstance(){return TalneTixFirstInit.SingletonHolder.INSTANCE;}

    private TalneTixFirstInit(){
    }


    public void initTalneTixSDK() {

        // Logging in L is turned off before any TalneTixManager call runs, so nothing logs during
        // init.
        L.isEnable = false;

        SafeDkInfoManager.getInstance().isShowLogForSafeDk(true);

        //初始化 sAdId
        createSAdId();

        // TalneTixManager.init and the A/B tester both receive whatever
        // UnityPlayerActivity.mActivity holds at this moment.
        Activity mContext  = UnityPlayerActivity.mActivity;

        //TalneTix 初始化，无论是否实验组，都要初始化。
        TalneTixManager.getInstance().init(mContext,true
                ,AdqGlDataManagerThinkingListener.dataManagerThinkingListener);

        // The A/B tester receives the wall-clock time in milliseconds at the moment of this call.
        HsAbTestHelper.initHsAbTester(mContext, System.currentTimeMillis());


        // This task samples the three values once, and nothing in this class refreshes them
        // afterwards.
        ThreadPoolUtils.getInstance().schedule(() -> {

            isGameSoundEffectStatus = SDKBridge.getGameSoundEffectStatus();
            isGameSoundMusicStatus = SDKBridge.getGameSoundMusicStatus();
            isMusicActive = MusicMonitorManager.getInstance().isMusicActive();
        } , 1, TimeUnit.SECONDS);



        uploadLastEscapeTimeForThread();

    }

    @Override
    public void createSAdId() {
        // The base version runs first, and then whatever BaseTalneTixFirstInit.sAdId holds
        // afterwards is copied to VSPUtils, so both sides read the same id.
        super.createSAdId();

        //游戏侧保存一份 sAdId
        VSPUtils.getInstance().setsAdId(BaseTalneTixFirstInit.sAdId);
    }

    @Override
    public boolean setEscapeTimeUploadEvent(JSONObject json) {
        return super.setEscapeTimeUploadEvent(json);
    }


    //声音设置记录接口 start -------------------------

    //背景音乐       是否开启
    private boolean isGameSoundMusicStatus;
    //音效         是否开启
    private boolean isGameSoundEffectStatus;

    private boolean isMusicActive;

    public boolean isGameSoundEffectStatus() {
        return isGameSoundEffectStatus;
    }

    public boolean isGameSoundMusicStatus() {
        return isGameSoundMusicStatus;
    }

    public boolean isMusicActive() {
        return isMusicActive;
    }
    //声音设置记录接口 end -------------------------



    private String gameCallBackInfoData = "";

    /**
     * Returns an empty string until a value is set; the setter stores exactly what it receives,
     * null included.
     */
    public String getGameCallBackInfoData() {
        return gameCallBackInfoData;
    }

    public void setGameCallBackInfoData(String gameCallBackInfoData) {
        this.gameCallBackInfoData = gameCallBackInfoData;
    }


    private String sceneId = "";

    /**
     * Stays an empty string until setSceneId is called.
     */
    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}

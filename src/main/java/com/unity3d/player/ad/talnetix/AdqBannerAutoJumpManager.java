/*
 * Supplies the host app's hooks for BaseBannerAutoJump. These are the banner view currently
 * showing, a fixed host whitelist plus an online list, the first-init object, experiment flags
 * from TalneTix01InterruptBannerAutoJumpHelper, and foreground state from App and
 * UnityPlayerActivity. It is a holder-based singleton, and its constructor fills the fixed
 * whitelist once. When the helper's isEnable flag is set, a finished banner intervention result is
 * turned into JSON and passed to the helper on a pool thread.
 */
package com.unity3d.player.ad.talnetix;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.hsabtest.TalneTix01InterruptBannerAutoJumpHelper;
import com.fenletra.sdk.intervention.bannerautojump.BaseBannerAutoJump;
import com.sollalio.ad.almax.type.banner.BiddingBannerAdAdapter;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.App;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

/**
 * banner 自动跳转
 */

public class AdqBannerAutoJumpManager extends BaseBannerAutoJump{

    public static class SingletonHolder{
        /**
         * Built the first time getInstance touches the holder class, and class initialization
         * makes that happen once, even across threads.
         */
        private static final AdqBannerAutoJumpManager INSTANCE = new AdqBannerAutoJumpManager();

        private SingletonHolder(){}
    }

    public static AdqBannerAutoJumpManager getInstance(){return AdqBannerAutoJumpManager.SingletonHolder.INSTANCE;}

    private AdqBannerAutoJumpManager(){
        setWhiteList();
    }


    @Override
    public View setMaxAdView() {
        try {

            // The DeBannerAdAdapter view wins when both are visible. A view that exists but is
            // hidden is skipped, and null means no banner is showing.
            View mMaxAdView = DeBannerAdAdapter.getInstance().getAdView();
            if(mMaxAdView != null && mMaxAdView.getVisibility() == View.VISIBLE){
                return mMaxAdView;
            }
            mMaxAdView = BiddingBannerAdAdapter.getInstance().getAdView();
            if(mMaxAdView != null && mMaxAdView.getVisibility() == View.VISIBLE){
                return mMaxAdView;
            }
        }catch (Exception e){

            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setWhiteList() {
        // Three fixed host names; the online list from setWhiteListForOnLine is supplied
        // separately.
        addWhiteList("applink.example");
        addWhiteList("www.sample-game.example");
        addWhiteList("sample-game.example");
    }

    @Override
    public BaseTalneTixFirstInit setTalneTixFirstInit() {
        return TalneTixFirstInit.getInstance();
    }

    @Override
    public boolean inGameHomePage() {
        return UnityPlayerActivity.isTopForAppActivity;
    }

    @Override
    public boolean isHitExperimentalGroup() {
        return TalneTix01InterruptBannerAutoJumpHelper.isEnable01InterruptBannerAutoJump;
    }

    @Override
    public boolean isEnableBannerAutoJump() {
        return TalneTix01InterruptBannerAutoJumpHelper.isEnable;
    }

    @Override
    public void onAdQInterveneExecuteFinishForBanner(AdqWAdConfig adqWAdConfig) {
        if(TalneTix01InterruptBannerAutoJumpHelper.isEnable){
            // The JSON building and the read of isEnable01InterruptBannerAutoJump happen inside
            // the lambda, so they use values from the moment the pool thread runs it.
            ThreadPoolUtils.getInstance().executor(() -> TalneTix01InterruptBannerAutoJumpHelper.getInstance()
                    .onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(adqWAdConfig)
                            , TalneTix01InterruptBannerAutoJumpHelper.isEnable01InterruptBannerAutoJump));
        }
    }

    @Override
    public Activity setTopAdActivity() {
        Context context = App.mAppContext;
        // Null unless the stored app context is an App instance.
        if(context instanceof App){
            return ((App)context).getTopAdActivity();
        }else {
            return null;
        }
    }

    @Override
    public boolean isAppInFront() {
        return App.getAppInFront();
    }

    @Override
    public List<String> setWhiteListForOnLine() {
        // Returns the helper's static list itself rather than a copy, so changes to that list show
        // up here.
        return TalneTix01InterruptBannerAutoJumpHelper.sWhiteList;
    }
}

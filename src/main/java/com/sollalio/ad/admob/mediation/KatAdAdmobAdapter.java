/*
 * The adapter is a lazily created singleton whose only state is the WAdConfig it holds. initAdSDK
 * replaces that config object as a whole, while the reSet and setRefreshSeconds methods write
 * single fields into whichever config is current. Every other method returns at once, and no
 * listener passed in is ever called. Callers waiting on a load, show or init callback from this
 * platform therefore never get one. The query methods answer as if no ad exists: null eCPM info,
 * not ready, banner gone.
 */
package com.sollalio.ad.admob.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.base.BAdBaseInterface;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.merc.LiMrecAdListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;

/**
 * The "admob" platform of PAdSDKContext. This version has no AdMob ad logic (AdmobLogic loads and
 * shows nothing), so the platform keeps the unit ids it is given, loads and shows nothing, calls
 * no listener and never has an ad ready.
 */
public class KatAdAdmobAdapter implements BAdBaseInterface {

    /**
     * A default config, so the setters have an object to write into before initAdSDK. Anything
     * they write here is lost when initAdSDK swaps in the caller's config.
     */
    private WAdConfig mAdConfig = new WAdConfig();

    private KatAdAdmobAdapter() {
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when getInstance first touches
     * this class, and class loading makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final KatAdAdmobAdapter instance = new KatAdAdmobAdapter();

        private SingletonHolder() {
        }
    }

    public static KatAdAdmobAdapter getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener listener) {
        // The listener is neither stored nor called, so init never reports a result on this
        // platform.
        mAdConfig = adConfig;
    }

    public void reSetAdmobBannerAdID(String adUnitId) {
        // The banner id goes to banner.adUnitId, while the interstitial and reward ids below go to
        // their admobUnitId fields.
        mAdConfig.banner.adUnitId = adUnitId;
    }

    public void reSetAdmobInterAdID(String adUnitId) {
        mAdConfig.interstitial.admobUnitId = adUnitId;
    }

    public void reSetAdmobRewardAdID(String adUnitId) {
        mAdConfig.reward.admobUnitId = adUnitId;
    }

    public void destroyInterstitial() {
    }

    public void destroyReward() {
    }

    public void setBannerVisibility(int visibility) {
    }

    /** There is never an AdMob banner view. */
    public int getBannerVisibility() {
        return View.GONE;
    }

    public void startBannerAutoFresh(Activity activity) {
    }

    public void stopBannerAutoFresh(Activity activity) {
    }

    public void setRefreshSeconds(int seconds) {
        // Only recorded in the config; no banner refresh runs here.
        mAdConfig.banner.refreshSeconds = seconds;
    }

    @Override
    public void setMutedByInterstitialAndRewardVideo(Context context, boolean isMuted) {
    }

    @Override
    public void bannerShow(Activity activity, AlBannerAdListener listener) {
    }

    @Override
    public void bannerHidden(Activity activity) {
    }

    @Override
    public void mrecsShow(Activity activity, LiMrecAdListener listener) {
    }

    @Override
    public void mrecsHidden(Activity activity) {
    }

    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        // Null means no ready interstitial; callers must handle it before reading an eCPM.
        return null;
    }

    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public void interstitialShow(Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialShowWithSceneID(String uniqueId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public void interstitialShowWithSceneIDone(String uniqueId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public void interstitialShowWithSceneIDtwo(String uniqueId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialLoadThree(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public boolean getReadyByAdType(String adType) {
        // Every ready check, including the one and two variants, answers false whatever the ad
        // type.
        return false;
    }

    @Override
    public boolean getReadyByAdTypeone(String adType) {
        return false;
    }

    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        return false;
    }

    @Override
    public void interstitialAdShowAllFour(String uniqueId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialAdShowWithSceneIDall(String uniqueId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        // As with interstitials, null tells the caller that no rewarded ad is ready.
        return null;
    }

    @Override
    public void rewardLoad(Activity activity, EpiRewardAdLoadListener listener) {
    }

    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener listener) {
    }

    @Override
    public void rewardShowWithSceneId(String uniqueId, Activity activity, SteRewardAdShowListener listener) {
    }

    @Override
    public void rewardLoadone(Activity activity, EpiRewardAdLoadListener listener) {
    }

    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener listener) {
    }

    @Override
    public void rewardShowWithSceneIdall(String uniqueId, Activity activity, SteRewardAdShowListener listener) {
    }
}

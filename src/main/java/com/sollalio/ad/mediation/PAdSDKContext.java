/*
 * Routes the app's ad requests to one of two mediation adapters through a single process-wide
 * instance. initAdSDK reads the platform type from the supplied config, records it in
 * currentPlatFormType and starts that adapter. After that, each banner, MREC, reward and
 * interstitial call looks up the adapter again from that string, so the value set at init governs
 * every later call. The string is "max" until init runs, so earlier calls reach KatAdALMaxAdapter.
 * Load, show and eCPM calls return without effect until a config has been stored; banner, MREC,
 * readiness and settings calls do not check for one.
 */
package com.sollalio.ad.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.sollalio.ad.admob.mediation.KatAdAdmobAdapter;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.base.BAdBaseInterface;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.merc.LiMrecAdListener;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.common.utils.EmmInitInfoUtils;

import java.util.List;

public class PAdSDKContext {

    private static final String TAG = "PAdSDKContext";
    private Activity mActivity = null;
    public WAdConfig mAdconfig = null;
    public StrAdInitStatusListener mInitListener = null;
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener = null;
    private RepInterstitialAdShowListener mInterstitialAdShowListener = null;
    private EpiRewardAdLoadListener mRewardAdLoadListener = null;
    private SteRewardAdShowListener mRewardAdShowListener = null;
    private BAdBaseInterface mBaseInterface = null;

    /**
     * Any value other than "admob" resolves to KatAdALMaxAdapter in getCurrentPlatform. The
     * branches below that test for "max" by name do nothing for such a value, except
     * getBannerVisibility, which falls back to KatAdALMaxAdapter.
     */
    public String currentPlatFormType = "max";

    /**
     * Besides returning the adapter, this overwrites currentPlatFormType, so every later
     * getCurrentPlatform call and every "max"/"admob" branch follows the type passed here. For
     * example, "admob" yields KatAdAdmobAdapter, while null yields KatAdALMaxAdapter because
     * "admob".equals(null) is false. The local variable shadows the field, so the field is set
     * only by initAdSDK.
     */
    public BAdBaseInterface getPlatformIML(String platFormType) {
        currentPlatFormType = platFormType;
        BAdBaseInterface mBaseInterface = null;
        if("admob".equals(currentPlatFormType)){
            mBaseInterface = KatAdAdmobAdapter.getInstance();
        }else{
            mBaseInterface = KatAdALMaxAdapter.getInstance();
        }
        return mBaseInterface;
    }

    /**
     * Resolves the adapter again on each call from currentPlatFormType without changing it, using
     * each adapter's getInstance.
     */
    public BAdBaseInterface getCurrentPlatform(){
        BAdBaseInterface base= null;
        if("admob".equals(currentPlatFormType)){
            base = KatAdAdmobAdapter.getInstance();
        }else{
            base = KatAdALMaxAdapter.getInstance();
        }
        return base;
    }

    /**
     * The JVM creates the instance when this nested class is first initialised, which getInstance
     * triggers. Class initialisation is thread-safe, so no locking is needed here.
     */
    public static class SingletonHolder {
        private static final PAdSDKContext instance = new PAdSDKContext();

        private SingletonHolder() {
        }
    }

    /**
     * Private so that the holder's field is the only instance.
     */
    private PAdSDKContext() {

    }

    public static PAdSDKContext getInstance() {
        return PAdSDKContext.SingletonHolder.instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * Fields are stored before the adapter is chosen, so once this returns, the mAdconfig null
     * checks in the load and show methods let calls through. adconfig must be non-null, since its
     * platformType is read directly. The init listener is handed to the adapter; nothing in this
     * class calls it.
     */
    public void initAdSDK(Activity activity, WAdConfig adconfig, StrAdInitStatusListener mInitListener) {
        this.mInitListener = mInitListener;
        this.mActivity = activity;
        this.mAdconfig = adconfig;
        mBaseInterface = getPlatformIML(mAdconfig.platformType);
        mBaseInterface.initAdSDK(activity, adconfig, mInitListener);
    }

    /**
     * Always targets KatAdALMaxAdapter, whatever currentPlatFormType holds; addSegmentSecure below
     * does the same.
     */
    public void addSegment(Integer userIdentifier, List<Integer> segments){
        KatAdALMaxAdapter.getInstance().addSegment(userIdentifier, segments);
    }
    public void addSegmentSecure(Integer userIdentifier, List<Integer> segments){
        KatAdALMaxAdapter.getInstance().addSegmentSecure(userIdentifier, segments);
    }


    /**
     * With "max" the value comes from the AppLovin SDK configuration for the given context. Any
     * other type, including "admob", falls back to EmmInitInfoUtils.getISOCountry().
     */
    public String getCountryCode(Context context) {
        String countryCode = "";
        if("max".equals(currentPlatFormType)){
            countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        }else{
            countryCode = EmmInitInfoUtils.getISOCountry();
        }
        return countryCode;
    }

    public void setMaxAdMuted(Context context, Boolean isMuted) {
        // Takes effect only on "max"; for "admob" the call is ignored.
        if("max".equals(currentPlatFormType)){
            AppLovinSdk.getInstance(context).getSettings().setMuted(isMuted);
        }

    }

    ////////////////////////////type无论哪个平台都具有的广告类型////////////////////////////Start/////////////

    //公共的：banner广告、mrecs广告
    public void bannerAdShow(Activity activity, AlBannerAdListener mBannerAdListener) {
        // Unlike the load and show methods, this has no mAdconfig guard, so before initAdSDK it is
        // forwarded to KatAdALMaxAdapter, the default.
        getCurrentPlatform().bannerShow(activity, mBannerAdListener);
    }

    public void bannerAdHidden(Activity activity) {
        getCurrentPlatform().bannerHidden(activity);
    }

    public void mrecsAdShow(Activity activity, LiMrecAdListener mMrecsAdListener) {
        getCurrentPlatform().mrecsShow(activity, mMrecsAdListener);
    }

    public void mrecsAdHidden(Activity activity) {
        getCurrentPlatform().mrecsHidden(activity);
    }


    //公共的：激励广告
    public void rewardAdLoad(Activity activity, EpiRewardAdLoadListener mRewardAdLoadListener) {
        // The activity and listener are recorded before the guard, so they change even when the
        // call returns early because initAdSDK has not run.
        mActivity = activity;
        this.mRewardAdLoadListener = mRewardAdLoadListener;
        if (mAdconfig == null) return;
        // The same listener is passed straight to the adapter, which is the one that reports load
        // results.
        getCurrentPlatform().rewardLoad( activity, mRewardAdLoadListener);
    }

    public void rewardAdLoadone(Activity activity, EpiRewardAdLoadListener mRewardAdLoadListener) {
        mActivity = activity;
        this.mRewardAdLoadListener = mRewardAdLoadListener;
        if (mAdconfig == null) return;
        // Same steps as rewardAdLoad, forwarded to the adapter's rewardLoadone variant.
        getCurrentPlatform().rewardLoadone( activity, mRewardAdLoadListener);
    }

    public void rewardAdLoadtwo(Activity activity, EpiRewardAdLoadListener mRewardAdLoadListener) {
        mActivity = activity;
        this.mRewardAdLoadListener = mRewardAdLoadListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().rewardLoadtwo( activity, mRewardAdLoadListener);
    }

    public void rewardAdShow(Activity activity, SteRewardAdShowListener mRewardAdShowListener) {
        mActivity = activity;
        this.mRewardAdShowListener = mRewardAdShowListener;
        if (mAdconfig == null) return;
        // Skipped silently before init, then left to the current adapter, which decides whether an
        // ad is ready to show.
        getCurrentPlatform().rewardShow(activity, mRewardAdShowListener);
    }

    public void rewardAdShowWithSceneID(String sceneID, Activity activity, SteRewardAdShowListener mRewardAdShowListener) {
        mActivity = activity;
        this.mRewardAdShowListener = mRewardAdShowListener;
        if (mAdconfig == null) return;
        // sceneID is passed through unchanged for the adapter to interpret.
        getCurrentPlatform().rewardShowWithSceneId(sceneID, activity, mRewardAdShowListener);
    }
    public void rewardAdShowWithSceneIDall(String sceneID, Activity activity, SteRewardAdShowListener mRewardAdShowListener) {
        mActivity = activity;
        this.mRewardAdShowListener = mRewardAdShowListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().rewardShowWithSceneIdall(sceneID, activity, mRewardAdShowListener);
    }

    //公共的：插屏广告
    public void interstitialAdLoad(Activity activity, PluInterstitialAdLoadListener mInterstitialAdLoadListener) {
        // Follows the reward pattern: record the activity and listener, return silently before
        // init, then forward to the current adapter.
        mActivity = activity;
        this.mInterstitialAdLoadListener = mInterstitialAdLoadListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialLoad(activity, mInterstitialAdLoadListener);
    }

    public void interstitialAdLoadone(Activity activity, PluInterstitialAdLoadListener mInterstitialAdLoadListener) {
        mActivity = activity;
        this.mInterstitialAdLoadListener = mInterstitialAdLoadListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialLoadone(activity, mInterstitialAdLoadListener);
    }

    public void interstitialAdLoadtwo(Activity activity, PluInterstitialAdLoadListener mInterstitialAdLoadListener) {
        mActivity = activity;
        this.mInterstitialAdLoadListener = mInterstitialAdLoadListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialLoadtwo(activity, mInterstitialAdLoadListener);
    }
    public void interstitialAdLoadThree(Activity activity, PluInterstitialAdLoadListener mInterstitialAdLoadListener) {
        mActivity = activity;
        this.mInterstitialAdLoadListener = mInterstitialAdLoadListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialLoadThree(activity, mInterstitialAdLoadListener);
    }

    public void interstitialAdShow(Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        // The show listener given here replaces any earlier one held in this class.
        getCurrentPlatform().interstitialShow(activity, mInterstitialAdShowListener);
    }


    public void interstitialAdShowWithSceneID(String sceneID, Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialShowWithSceneID(sceneID, activity, mInterstitialAdShowListener);
    }
    public void interstitialAdShowWithSceneIDall(String sceneID, Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialAdShowWithSceneIDall(sceneID, activity, mInterstitialAdShowListener);
    }
    public void interstitialAdShowWithSceneIDone(String sceneID, Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialShowWithSceneIDone(sceneID, activity, mInterstitialAdShowListener);
    }
    public void interstitialAdShowWithSceneIDtwo(String sceneID, Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        getCurrentPlatform().interstitialShowWithSceneIDtwo(sceneID, activity, mInterstitialAdShowListener);
    }
    public void interstitialAdShowAllFour(String sceneID, Activity activity, RepInterstitialAdShowListener mInterstitialAdShowListener) {
        mActivity = activity;
        this.mInterstitialAdShowListener = mInterstitialAdShowListener;
        if (mAdconfig == null) return;
        // Forwarded to the adapter's interstitialAdShowAllFour with the scene ID unchanged.
        getCurrentPlatform().interstitialAdShowAllFour(sceneID, activity, mInterstitialAdShowListener);
    }

    //////////////////////////type无论哪个平台都具有的广告类型//////////////////////////////////End/////////////

    //////////////////////type无论哪个平台都具有的方法/////////////////////Start/////////////

    //获取当前版本号
    public String getSDKVersion() {
        // Read statically from WAdConfig, so it depends neither on initialisation nor on the
        // platform.
        return WAdConfig.getSdkVersion();
    }

    //销毁广告
    public void destroyAd() {
        // Unlike getCurrentPlatform, this tests both names by value, so a type that is neither
        // "max" nor "admob" destroys nothing. Only interstitial and reward ads are destroyed;
        // banner and MREC calls are not made here.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().destroyInterstitial();
            KatAdALMaxAdapter.getInstance().destroyReward();
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().destroyInterstitial();
            KatAdAdmobAdapter.getInstance().destroyReward();
        }
    }


    //设置banner广告隐藏和显示状态
    public void setBannerVisibility(int visibleStatus) {
        // Same two-name dispatch as destroyAd; the int is forwarded unchanged for the adapter to
        // interpret.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setBannerVisibility(visibleStatus);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().setBannerVisibility(visibleStatus);
        }
    }

    //获取banner广告hidden和visible状态
    public int getBannerVisibility() {
        // The only getter here with a fallback: a type other than the two known names reads
        // KatAdALMaxAdapter, matching getCurrentPlatform's default.
        if ("max".equals(currentPlatFormType)) {
            return KatAdALMaxAdapter.getInstance().getBannerVisibility();
        } else if ("admob".equals(currentPlatFormType)) {
            return KatAdAdmobAdapter.getInstance().getBannerVisibility();
        }else{
            return KatAdALMaxAdapter.getInstance().getBannerVisibility();
        }
    }


    //开始banner广告每隔一定时间自动刷新
    public void startBannerAutoFresh(Activity activity) {
        // Refresh scheduling lives in the adapters; this method only picks which one by name.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().startBannerAutoFresh(activity);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().startBannerAutoFresh(activity);
        }
    }


    // 停止banner广告每隔一定时间自动刷新
    public void stopBannerAutoFresh(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().stopBannerAutoFresh(activity);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().stopBannerAutoFresh(activity);
        }
    }

    //设置自动刷新时间
    public void setAutoFreshTime(int seconds) {
        // seconds goes unchanged to the adapter's setRefreshSeconds, with no range check in this
        // class.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setRefreshSeconds(seconds);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().setRefreshSeconds(seconds);
        }
    }


    // 获取广告是否加载好了
    public boolean getReadyByAdType(String adType) {
        // No mAdconfig check, so before init this asks KatAdALMaxAdapter; the adType string is
        // matched inside the adapter.
        return getCurrentPlatform().getReadyByAdType(adType);

    }
    // 获取广告是否加载好了
    public boolean getReadyByAdTypeone(String adType) {
        return getCurrentPlatform().getReadyByAdTypeone(adType);

    }
    // 获取广告是否加载好了
    public boolean getReadyByAdTypetwo(String adType) {
        return getCurrentPlatform().getReadyByAdTypetwo(adType);

    }


    //动态设置Admob广告ID
    public void reSetBannerAdID(String unitId) {
        // Only KatAdAdmobAdapter has a banner unit ID setter here; on "max" the call does nothing.
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobBannerAdID(unitId);
        }
    }

    //动态设置插屏广告ID
    public void reSetInterAdID(String unitId) {
        // Each platform has its own setter; for a type other than the two names, nothing changes.
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobInterAdID(unitId);
        } else if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().reSetInterAdID(unitId);
        }
    }

    //动态设置激励广告ID
    public void reSetRewardAdID(String unitId) {
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobRewardAdID(unitId);
        } else if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().reSetRewardAdID(unitId);
        }
    }

    //加载与显示的插屏广告实例不同
    public void disableSequentialCache(Activity activity, String adType) {
        // Applies only to "max"; the activity and adType are forwarded unchanged.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().disableSequentialCache(activity,adType);
        }
    }

    //禁用广告加载失败时的自动重试
    public void disableAutoRetryByAdFormats(Activity activity, String unitId) {
        if ("max".equals(currentPlatFormType)) {
            // Applies only to "max"; the unitId argument selects what the adapter stops retrying.
            KatAdALMaxAdapter.getInstance().disableAutoRetryByAdFormats(activity,unitId);
        }
    }

    //动态设置插屏广告和激励广告的静音属性
    public void setMutedByApplovinInterstitialAndRewardVideo(Context context, boolean isMuted) {
        if ("max".equals(currentPlatFormType)) {
            // Same AppLovin setting as setMaxAdMuted, but it takes a primitive boolean, so a null
            // cannot be passed.
            AppLovinSdk.getInstance(context).getSettings().setMuted(isMuted);
        }
    }

    //获取max插屏广告价格信息
    public AdEcpmInfo getMaxAdEcpmInfo() {
        // There are three ways to get null: no config yet, a platform other than "max", or the
        // adapter itself returning null. For example, after init with "admob", this returns null
        // without asking any adapter.
        if (mAdconfig == null) return null;

        AdEcpmInfo adEcpmInfo = null;
        if ("max".equals(currentPlatFormType)) {
            adEcpmInfo = getCurrentPlatform().getInterstitialMaxAdEcpmInfo();
        }
        return adEcpmInfo;
    }

    //获取max激励广告价格信息
    public AdEcpmInfo getMaxRewardAdEcpmInfo() {
        // Same three null cases as getMaxAdEcpmInfo, but it reads the reward-video figures from
        // the adapter.
        if (mAdconfig == null) return null;

        AdEcpmInfo adEcpmInfo = null;
        if ("max".equals(currentPlatFormType)) {
            adEcpmInfo = getCurrentPlatform().getRewardVideoMaxAdEcpmInfo();
        }
        return adEcpmInfo;
    }
}

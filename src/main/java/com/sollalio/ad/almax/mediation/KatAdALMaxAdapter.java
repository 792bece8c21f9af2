/*
 * Routes each ad call to the MAX manager singletons, passing along the shared WAdConfig and the
 * init listener kept from initAdSDK, and remembers the activity of the latest call. initAdSDK
 * should come first: before it the managers receive a default config and a null listener. Segments
 * registered after it never reach the SDK, because they are read only while the init configuration
 * is built. Every show first records a price list of the ready managers, which the caller can read
 * back, and then hands the show to one manager. The ready checks and destroy methods walk fixed
 * sets of these singletons.
 */
package com.sollalio.ad.almax.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.AdEcpmInfo;
import com.sollalio.ad.almax.base.BAdBaseInterface;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.business.BusinessSdkAlmaxHelper;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.sollalio.ad.almax.type.interstitial.AbstractInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.interstitial.ThreeOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.merc.LiMrecAdListener;
import com.sollalio.ad.almax.type.merc.WrMrecAdAdapter;
import com.sollalio.ad.almax.type.reward.AbstractRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.OneRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.PaRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.almax.type.reward.TwoRewardAdMaxManager;
import com.sollalio.ad.almax.utils.BusinessSdkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AppLovin MAX platform behind PAdSDKContext. It starts the SDK and hands every interstitial,
 * rewarded, banner and MREC call to the MAX managers: interstitial slots 0-3 are Orn, OneOrn,
 * TwoOrn and ThreeOrn, reward slots 0-2 are Pa, One and Two. The "all" shows pick the ready ad
 * with the best eCPM.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {
    private static final String SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";

    /** Set once the A/B "config_v1" interstitial config drives the managers. */
    public static volatile boolean isUseInsertConfig = false;
    /** Set once the A/B "config_v1" reward config drives the managers. */
    public static volatile boolean isUseRewardConfig = false;

    public int showActionInterTimes = 0;
    public int showActionRewardTimes = 0;

    /**
     * initAdSDK replaces this object as a whole. The reSet and setRefreshSeconds methods edit it
     * in place, so later loads and shows pass the edited values on to the managers.
     */
    private WAdConfig mAdConfig = new WAdConfig();
    /**
     * Null until initAdSDK runs. It is passed to every manager call and fired by the init
     * callback.
     */
    private StrAdInitStatusListener mInitListener;
    /**
     * volatile, so a thread reading getCurrentActivity sees the latest activity stored by any
     * call.
     */
    private volatile Activity mActivity;
    /**
     * Segment key to values. LinkedHashMap keeps first-insertion order, which is the order the
     * segments are added to the MAX collection. Every access locks on this map.
     */
    private final Map<Integer, List<Integer>> segments = new LinkedHashMap<>();
    /**
     * Replaced, not appended, at each interstitial show. It is empty until the first show.
     */
    private List<Pair<String, Double>> compareInterPricesResult = new ArrayList<>();
    /**
     * Replaced at each rewarded show. It is empty until the first one.
     */
    private List<Pair<String, Double>> rewardComparePricesResult = new ArrayList<>();

    private KatAdALMaxAdapter() {
    }

    /**
     * Initialization-on-demand holder: the instance is built on the first getInstance call, and
     * class loading makes that thread-safe.
     */
    public static class SingletonHolder {
        private static final KatAdALMaxAdapter instance = new KatAdALMaxAdapter();

        private SingletonHolder() {
        }
    }

    public static KatAdALMaxAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns entry index of the separated list, trimmed, or "" when the list is null or shorter.
     * For example ("a, b", ",", 1) gives "b".
     */
    public static String getSubStringFormMulti(String multi, String separator, int index) {
        // A null list gives "" instead of throwing.
        if (multi == null) {
            return "";
        }
        // String.split takes a regular expression, so separators such as "|" or "." must be
        // escaped. Trailing empty entries are dropped.
        String[] parts = multi.split(separator);
        // A negative or out-of-range index also gives "", e.g. ("a,b", ",", 5).
        return index >= 0 && index < parts.length ? parts[index].trim() : "";
    }

    public static void getCreativeIdAndDspName(MaxAd maxAd, WAdConfig config) {
        // With either argument null, nothing is written.
        if (maxAd == null || config == null) {
            return;
        }
        // Overwrites the creative id and DSP name left on the config by any previous ad.
        config.adCreateId = maxAd.getCreativeId();
        config.adxDspName = maxAd.getDspName();
    }

    /** The activity of the latest call, for shows that get none. */
    public Activity getCurrentActivity() {
        return mActivity;
    }

    @Override
    public void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener listener) {
        // Stored before the SDK starts, so loads issued while initialization is still running
        // already get this config and listener.
        mActivity = activity;
        mAdConfig = adConfig;
        mInitListener = listener;
        // Every distinct banner, interstitial and reward unit id is declared to the SDK up front.
        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(SDK_KEY)
                .setMediationProvider("max")
                .setAdUnitIds(allAdUnitIds(adConfig));
        // The map is read under its lock, so concurrent addSegment calls cannot change it
        // mid-iteration. With no segments, no collection is set.
        synchronized (segments) {
            if (!segments.isEmpty()) {
                MaxSegmentCollection.Builder collection = MaxSegmentCollection.builder();
                for (Map.Entry<Integer, List<Integer>> segment : segments.entrySet()) {
                    collection.addSegment(new MaxSegment(segment.getKey(), segment.getValue()));
                }
                builder.setSegmentCollection(collection.build());
            }
        }
        // The callback reads mInitListener when it fires, so if initAdSDK was called again
        // meanwhile, the newer listener gets the result. It always reports true, together with the
        // SDK's country code.
        AppLovinSdk.getInstance(activity.getApplicationContext()).initialize(builder.build(), configuration -> {
            if (mInitListener != null) {
                mInitListener.adSDKInitResult(true, configuration.getCountryCode());
            }
        });
    }

    private static List<String> allAdUnitIds(WAdConfig adConfig) {
        List<String> ids = new ArrayList<>();
        // Each comma list is split and trimmed, with empty entries and repeats dropped, in
        // first-seen order. For example, banner "a,b", interstitial "b, c" and reward null give
        // [a, b, c].
        for (String multi : new String[]{adConfig.banner.adUnitId, adConfig.interstitial.max.adUnitId, adConfig.reward.max.adUnitId}) {
            if (multi != null) {
                for (String id : multi.split(",")) {
                    if (!TextUtils.isEmpty(id.trim()) && !ids.contains(id.trim())) {
                        ids.add(id.trim());
                    }
                }
            }
        }
        return ids;
    }

    /** Sets a segment's values for the SDK init, replacing earlier ones. */
    public void addSegment(Integer key, List<Integer> values) {
        synchronized (segments) {
            // The list is copied, so later edits to the caller's list do not reach the SDK. A null
            // list throws from the ArrayList constructor.
            segments.put(key, new ArrayList<>(values));
        }
    }

    /** Adds values to a segment for the SDK init; nulls and values already there are skipped. */
    public void addSegmentSecure(Integer key, List<Integer> values) {
        // Unlike addSegment, a null key or list is ignored, and values are merged rather than
        // replaced. For example, [1, 2] plus [2, null, 3] gives [1, 2, 3].
        if (key == null || values == null) {
            return;
        }
        synchronized (segments) {
            List<Integer> current = segments.get(key);
            if (current == null) {
                current = new ArrayList<>();
                segments.put(key, current);
            }
            for (Integer value : values) {
                if (value != null && !current.contains(value)) {
                    current.add(value);
                }
            }
        }
    }

    @Override
    public void setMutedByInterstitialAndRewardVideo(Context context, boolean isMuted) {
        // This is a setting on the SDK instance, not on one manager, so it holds for every later
        // MAX ad load and show.
        AppLovinSdk.getInstance(context).getSettings().setMuted(isMuted);
    }

    /** MAX turns auto-retry off for these comma-separated ad format labels. */
    public void disableAutoRetryByAdFormats(Context context, String adFormatLabels) {
        AppLovinSdk.getInstance(context).getSettings().setExtraParameter("disable_auto_retry_ad_formats", adFormatLabels);
    }

    /** MAX stops the sequential (B2B) caching of these comma-separated ad unit ids. */
    public void disableSequentialCache(Activity activity, String adUnitIds) {
        AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", adUnitIds);
    }

    public void reSetInterAdID(String adUnitId) {
        // Takes effect at the next load or show, since those receive mAdConfig. The flag marks the
        // interstitial id as reset.
        mAdConfig.interstitial.max.adUnitId = adUnitId;
        mAdConfig.interstitial.max.isInterReset = true;
    }

    public void reSetRewardAdID(String adUnitId) {
        // Same as reSetInterAdID, for the reward id and its reset flag.
        mAdConfig.reward.max.adUnitId = adUnitId;
        mAdConfig.reward.max.isRewardReset = true;
    }

    // ---------------------------------------------------------------- banner and MREC

    @Override
    public void bannerShow(Activity activity, AlBannerAdListener listener) {
        // Kept so getCurrentActivity can serve shows that get no activity.
        mActivity = activity;
        // The banner adapter also gets the init listener, like the full-screen managers.
        DeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void bannerHidden(Activity activity) {
        DeBannerAdAdapter.getInstance().hidden(activity);
    }

    @Override
    public void mrecsShow(Activity activity, LiMrecAdListener listener) {
        mActivity = activity;
        WrMrecAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void mrecsHidden(Activity activity) {
        WrMrecAdAdapter.getInstance().hidden(activity);
    }

    public void setBannerVisibility(int visibility) {
        DeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    public int getBannerVisibility() {
        // Read from the banner adapter each time; nothing is cached here.
        return DeBannerAdAdapter.getInstance().getVisibility();
    }

    public void startBannerAutoFresh(Activity activity) {
        DeBannerAdAdapter.getInstance().startAutoRefresh();
    }

    public void stopBannerAutoFresh(Activity activity) {
        DeBannerAdAdapter.getInstance().stopAutoRefresh();
    }

    public void setRefreshSeconds(int seconds) {
        mAdConfig.banner.refreshSeconds = seconds;
        // Written to the config and also pushed to the banner adapter.
        DeBannerAdAdapter.getInstance().setRefreshSeconds(seconds);
    }

    public void setDeBannerPriceCorridors(String adUnitId, double floor, double ceiling) {
        DeBannerAdAdapter.getInstance().setPriceCorridors(adUnitId, floor, ceiling);
    }

    // ---------------------------------------------------------------- interstitial

    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener listener) {
        mActivity = activity;
        // Each load hands its slot's manager the shared config and init listener. The four slots
        // load independently of one another.
        OrnInterstitialAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener listener) {
        mActivity = activity;
        OneOrnInterstitialAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
        mActivity = activity;
        TwoOrnInterstitialAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialLoadThree(Activity activity, PluInterstitialAdLoadListener listener) {
        mActivity = activity;
        ThreeOrnInterstitialAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialShow(Activity activity, RepInterstitialAdShowListener listener) {
        mActivity = activity;
        // Only Orn is priced here, so the list holds Orn's (unit id, eCPM) when it is ready and is
        // empty otherwise.
        compareInterPricesResult = comparePrices(OrnInterstitialAdMaxManager.getInstance());
        OrnInterstitialAdMaxManager.getInstance().show(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void interstitialShowWithSceneID(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
        // No extra managers are passed, so only this slot is priced before its show.
        showInterstitial(OrnInterstitialAdMaxManager.getInstance(), sceneId, activity, listener);
    }

    @Override
    public void interstitialShowWithSceneIDone(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
        showInterstitial(OneOrnInterstitialAdMaxManager.getInstance(), sceneId, activity, listener);
    }

    @Override
    public void interstitialShowWithSceneIDtwo(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
        showInterstitial(TwoOrnInterstitialAdMaxManager.getInstance(), sceneId, activity, listener);
    }

    /**
     * Shows the ready one of Orn, OneOrn and TwoOrn with the best eCPM; with none ready Orn
     * reports the failed show.
     */
    @Override
    public void interstitialAdShowWithSceneIDall(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
        // best is null when none of the three slots is ready. The loop then keeps Orn, which
        // reports the failed show.
        AdEcpmInfo best = getInterstitialMaxAdEcpmInfo();
        AbstractInterstitialAdMaxManager manager = OrnInterstitialAdMaxManager.getInstance();
        for (AbstractInterstitialAdMaxManager candidate : interstitialManagers()) {
            // A manager is chosen by matching its name against the winner's object name. When no
            // name matches, Orn is kept.
            if (best != null && candidate.getName().equals(best.getObjName())) {
                manager = candidate;
            }
        }
        // All three slots are priced whichever one shows.
        showInterstitial(manager, sceneId, activity, listener,
                OrnInterstitialAdMaxManager.getInstance(), OneOrnInterstitialAdMaxManager.getInstance(), TwoOrnInterstitialAdMaxManager.getInstance());
    }

    /**
     * As interstitialAdShowWithSceneIDall, over all four slots.
     */
    @Override
    public void interstitialAdShowAllFour(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
        List<AbstractInterstitialAdMaxManager> managers = interstitialManagers();
        double[] ecpms = new double[managers.size()];
        for (int i = 0; i < ecpms.length; i++) {
            // Slots that are not ready count as 0, so any ready slot with a positive eCPM beats
            // them.
            ecpms[i] = Boolean.TRUE.equals(managers.get(i).isReady()) ? managers.get(i).getADeCPM() : 0;
        }
        BusinessSdkHelper.Result best = BusinessSdkHelper.findMax(ecpms);
        // When the maximum is not positive (no slot ready, or every ready one at 0 eCPM), Orn is
        // used, and it reports the show.
        AbstractInterstitialAdMaxManager manager = best.maxValue > 0 ? managers.get(best.index - 1) : managers.get(0);
        showInterstitial(manager, sceneId, activity, listener, managers.toArray(new AbstractInterstitialAdMaxManager[0]));
    }

    private void showInterstitial(AbstractInterstitialAdMaxManager manager, String sceneId, Activity activity,
                                  RepInterstitialAdShowListener listener, AbstractInterstitialAdMaxManager... compared) {
        mActivity = activity;
        // With no managers to compare, only the one being shown is priced.
        compareInterPricesResult = comparePrices(compared.length == 0 ? new Object[]{manager} : compared);
        manager.showWithSceneID(sceneId, activity, mAdConfig, listener, mInitListener);
    }

    private static List<AbstractInterstitialAdMaxManager> interstitialManagers() {
        // The list order defines slots 0-3, used by interstitialAdShowAllFour and
        // destroyInterstitial.
        return Arrays.asList(OrnInterstitialAdMaxManager.getInstance(), OneOrnInterstitialAdMaxManager.getInstance(),
                TwoOrnInterstitialAdMaxManager.getInstance(), ThreeOrnInterstitialAdMaxManager.getInstance());
    }

    /** The best ready one of Orn, OneOrn and TwoOrn, or null when none is ready. */
    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        return BusinessSdkAlmaxHelper.getInterstitialAdReadyEcpmResult(
                BusinessSdkAlmaxHelper.getADeCPMByIntersitial(TwoOrnInterstitialAdMaxManager.getInstance().getName()),
                BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OrnInterstitialAdMaxManager.getInstance().getName()),
                BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OneOrnInterstitialAdMaxManager.getInstance().getName()));
    }

    /** Prices of the ready interstitials compared at the latest show, lowest first. */
    public List<Pair<String, Double>> getCompareInterPricesResult() {
        return compareInterPricesResult;
    }

    // ---------------------------------------------------------------- ready checks

    /** "inter" asks the interstitial slots, a type containing "reward" the reward slots. */
    @Override
    public boolean getReadyByAdType(String adType) {
        // Asks all seven managers; any ready one of the requested kind gives true.
        return isReady(adType, OrnInterstitialAdMaxManager.getInstance(), OneOrnInterstitialAdMaxManager.getInstance(),
                TwoOrnInterstitialAdMaxManager.getInstance(), ThreeOrnInterstitialAdMaxManager.getInstance(),
                PaRewardAdMaxManager.getInstance(), OneRewardAdMaxManager.getInstance(), TwoRewardAdMaxManager.getInstance());
    }

    @Override
    public boolean getReadyByAdTypeone(String adType) {
        // Asks only the slot-1 managers; getReadyByAdTypetwo does the same for slot 2.
        return isReady(adType, OneOrnInterstitialAdMaxManager.getInstance(), OneRewardAdMaxManager.getInstance());
    }

    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        return isReady(adType, TwoOrnInterstitialAdMaxManager.getInstance(), TwoRewardAdMaxManager.getInstance());
    }

    private static boolean isReady(String adType, Object... managers) {
        // A null type is never ready.
        if (adType == null) {
            return false;
        }
        for (Object manager : managers) {
            // "inter" must match exactly, so "interstitial" matches no manager, while for rewards
            // containing "reward" is enough, e.g. "reward_video". Boolean.TRUE.equals treats a
            // null result as not ready.
            if ("inter".equals(adType) && manager instanceof AbstractInterstitialAdMaxManager
                    && Boolean.TRUE.equals(((AbstractInterstitialAdMaxManager) manager).isReady())) {
                return true;
            }
            if (adType.contains("reward") && manager instanceof AbstractRewardAdMaxManager
                    && Boolean.TRUE.equals(((AbstractRewardAdMaxManager) manager).isReady())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- rewarded

    @Override
    public void rewardLoad(Activity activity, EpiRewardAdLoadListener listener) {
        mActivity = activity;
        PaRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void rewardLoadone(Activity activity, EpiRewardAdLoadListener listener) {
        mActivity = activity;
        OneRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener listener) {
        mActivity = activity;
        TwoRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener listener) {
        mActivity = activity;
        // Only Pa is priced: its (unit id, eCPM) when it is ready, otherwise an empty list.
        rewardComparePricesResult = comparePrices(PaRewardAdMaxManager.getInstance());
        PaRewardAdMaxManager.getInstance().show(activity, mAdConfig, listener, mInitListener);
    }

    @Override
    public void rewardShowWithSceneId(String sceneId, Activity activity, SteRewardAdShowListener listener) {
        mActivity = activity;
        rewardComparePricesResult = comparePrices(PaRewardAdMaxManager.getInstance());
        PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, listener, mInitListener);
    }

    /**
     * Shows the ready one of Pa, One and Two with the best eCPM; with none ready Pa reports the
     * failed show.
     */
    @Override
    public void rewardShowWithSceneIdall(String sceneId, Activity activity, SteRewardAdShowListener listener) {
        mActivity = activity;
        AdEcpmInfo best = getRewardVideoMaxAdEcpmInfo();
        AbstractRewardAdMaxManager manager = PaRewardAdMaxManager.getInstance();
        // Only One and Two are candidates. Pa stays when it is the winner, when best is null, or
        // when no name matches.
        for (AbstractRewardAdMaxManager candidate : Arrays.asList(OneRewardAdMaxManager.getInstance(), TwoRewardAdMaxManager.getInstance())) {
            if (best != null && candidate.getName().equals(best.getObjName())) {
                manager = candidate;
            }
        }
        // All three reward slots are priced before the show, whichever one shows.
        rewardComparePricesResult = comparePrices(PaRewardAdMaxManager.getInstance(), OneRewardAdMaxManager.getInstance(), TwoRewardAdMaxManager.getInstance());
        manager.showWithSceneID(sceneId, activity, mAdConfig, listener, mInitListener);
    }

    /** The best ready one of Pa, One and Two, or null when none is ready. */
    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        return BusinessSdkAlmaxHelper.getRewardVideoAdReadyEcpmResult(
                BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(PaRewardAdMaxManager.getInstance().getName()),
                BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(OneRewardAdMaxManager.getInstance().getName()),
                BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(TwoRewardAdMaxManager.getInstance().getName()));
    }

    /** Prices of the ready rewarded ads compared at the latest show, lowest first. */
    public List<Pair<String, Double>> getRewardComparePricesResult() {
        return rewardComparePricesResult;
    }

    // ---------------------------------------------------------------- shared

    /** (ad unit id, eCPM) of each ready manager, lowest eCPM first. */
    private static List<Pair<String, Double>> comparePrices(Object... managers) {
        // Each entry pairs the manager's unit id field with its current eCPM. Managers that are
        // not ready, and objects of any other type, are skipped.
        List<Pair<String, Double>> prices = new ArrayList<>();
        for (Object manager : managers) {
            if (manager instanceof AbstractInterstitialAdMaxManager) {
                AbstractInterstitialAdMaxManager inter = (AbstractInterstitialAdMaxManager) manager;
                if (Boolean.TRUE.equals(inter.isReady())) {
                    prices.add(new Pair<>(inter.mAdUnitId, inter.getADeCPM()));
                }
            } else if (manager instanceof AbstractRewardAdMaxManager) {
                AbstractRewardAdMaxManager reward = (AbstractRewardAdMaxManager) manager;
                if (Boolean.TRUE.equals(reward.isReady())) {
                    prices.add(new Pair<>(reward.mAdUnitId, reward.getADeCPM()));
                }
            }
        }
        // Ascending by Double.compare, and List.sort is stable, so equal prices keep argument
        // order. For example, Orn ready at 1.2, OneOrn not ready and TwoOrn ready at 0.8 give
        // [(TwoOrn id, 0.8), (Orn id, 1.2)].
        prices.sort((a, b) -> Double.compare(a.second, b.second));
        return prices;
    }

    public void destroyInterstitial() {
        // Destroys all four interstitial slots, including ThreeOrn.
        for (AbstractInterstitialAdMaxManager manager : interstitialManagers()) {
            manager.destroy();
        }
    }

    public void destroyReward() {
        // Destroys the three reward slots, in slot order.
        PaRewardAdMaxManager.getInstance().destroy();
        OneRewardAdMaxManager.getInstance().destroy();
        TwoRewardAdMaxManager.getInstance().destroy();
    }
}

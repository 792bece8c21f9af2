/*
 * Exercises FiAdManager's interstitial, rewarded and banner paths in Robolectric, checking what
 * its listeners hear. Each setUp builds a resumed Activity and fills a WAdConfig with
 * comma-separated unit ids per format. It then clears the singleton managers left by earlier
 * tests, calls FiAdManager.initAdSDK with an InitListener, and idles the main looper so the init
 * callback has arrived. Tests call load and show, idle the looper so results are delivered, then
 * compare the lines in AdEvents with the configs InitListener collected. Because the managers and
 * stores live for the whole process, setUp resets them before init and tearDown clears the stores.
 */
package com.sollalio.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.fenletra.sdk.TalneTixManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.banner.AlBannerAdListener;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.sollalio.ad.almax.type.interstitial.AbstractInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.sollalio.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.sollalio.ad.almax.type.interstitial.ThreeOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.reward.AbstractRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.sollalio.ad.almax.type.reward.OneRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.PaRewardAdMaxManager;
import com.sollalio.ad.almax.type.reward.SteRewardAdShowListener;
import com.sollalio.ad.almax.type.reward.TwoRewardAdMaxManager;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.AnalyticsTest;
import com.unity3d.player.ad.collectdata.safedkinfo.SafeDkInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import talnetix.util.OpenTimeTracker;

/**
 * The MAX jobs as SDKManager starts them through FiAdManager, over the MAX stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdJobsTest {

    /** What the init listener heard, as SDKManager's listener would. */
    static class InitListener implements StrAdInitStatusListener {
        /**
         * Each entry joins the success flag and country as "isSuccess:countryCode", so a
         * successful init in the US reads "true:us", as initAnswersWithTheSdkCountry expects.
         */
        final List<String> results = new ArrayList<>();
        /**
         * Configs in arrival order: four interstitial loads give four entries, and the SafeDk test
         * takes entry 0 as the loaded ad.
         */
        final List<WAdConfig> ready = new ArrayList<>();
        /**
         * Tests read the last entry to learn which unit was shown, with its type and revenue.
         */
        final List<WAdConfig> revenues = new ArrayList<>();

        @Override
        public void adSDKInitResult(Boolean isSuccess, String countryCode) {
            results.add(isSuccess + ":" + countryCode);
        }

        @Override
        public void adReadyNotify(WAdConfig adConfig) {
            ready.add(adConfig);
        }

        @Override
        public void adRevenue(WAdConfig adConfig) {
            revenues.add(adConfig);
        }
    }

    /** Interstitial and rewarded load and show callbacks, one line each. */
    public static class AdEvents implements PluInterstitialAdLoadListener, RepInterstitialAdShowListener,
            EpiRewardAdLoadListener, SteRewardAdShowListener, AlBannerAdListener {
        /**
         * A copy-on-write list, so a callback that adds a line from another thread cannot break a
         * test that is comparing or iterating the list.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Interstitial and rewarded successes both write "loaded <unit>", so tests use a fresh
         * AdEvents for each step to keep formats apart.
         */
        @Override
        public void onInterstitialLoadSuccess(WAdConfig config) {
            events.add("loaded " + config.adUnitId);
        }

        @Override
        public void onInterstitialLoadFail(String adUnitId, String error) {
            // Carries only the unit id, so an empty unit id gives "load failed " with a trailing
            // space.
            events.add("load failed " + adUnitId);
        }

        @Override
        public void onInterstitialAdShowSuccess(WAdConfig config) {
            events.add("shown " + config.adUnitId);
        }

        @Override
        public void onInterstitialAdShowError(WAdConfig config, String error) {
            // Carries the error text rather than the unit, e.g. "show failed max reward ad not
            // ready!".
            events.add("show failed " + error);
        }

        @Override
        public void onInterstitialAdClicked(WAdConfig config) {
            events.add("clicked " + config.adUnitId);
        }

        @Override
        public void onInterstitialAdClosed(WAdConfig config) {
            events.add("closed " + config.adUnitId);
        }

        @Override
        public void onRewardLoadSuccess(WAdConfig config) {
            events.add("loaded " + config.adUnitId);
        }

        @Override
        public void onRewardLoadFile(String adUnitId, String error) {
            events.add("load failed " + adUnitId);
        }

        @Override
        public void onRewardAdShowSuccess(WAdConfig config) {
            events.add("shown " + config.adUnitId);
        }

        @Override
        public void onRewardAdShowError(WAdConfig config, String error) {
            events.add("show failed " + error);
        }

        @Override
        public void onRewardAdClicked(WAdConfig config) {
            events.add("clicked " + config.adUnitId);
        }

        @Override
        public void onRewardAdClosed(WAdConfig config, Boolean rewarded) {
            // The rewarded flag is part of the line, so a show that closes without the reward
            // fails the comparison.
            events.add("closed " + config.adUnitId + " rewarded=" + rewarded);
        }

        /**
         * Banner lines are prefixed "banner", and the banner test counts them to count refreshes.
         */
        @Override
        public void onAdLoaded(WAdConfig config) {
            events.add("banner loaded " + config.adUnitId);
        }

        @Override
        public void onAdLoadFailed(String errCode, String errMsg) {
            events.add("banner load failed " + errMsg);
        }

        @Override
        public void onAdClicked(WAdConfig config) {
            events.add("banner clicked");
        }

        @Override
        public void onAdDisplayFailed(WAdConfig config, String error) {
            events.add("banner display failed");
        }

        /**
         * Expand and collapse add nothing, so they never change the counts the banner test checks.
         */
        @Override
        public void onAdExpanded(WAdConfig config) {
        }

        @Override
        public void onAdCollapsed(WAdConfig config) {
        }
    }

    /**
     * The MAX managers are process singletons: drops the ads, the A/B config and the floors that an
     * earlier test left, as a fresh start has none.
     */
    public static void resetMaxManagers(Activity activity) {
        // Runs before initAdSDK in setUp, so each test starts without ads or a banner view from an
        // earlier test.
        FiAdManager.onDestroy(activity);
        FiAdManager.banner.hidden(activity);
        KatAdALMaxAdapter.getInstance().setDeBannerPriceCorridors(null, -1, -1);
        // Both flags go back to false, as the doc comment's fresh start has no A/B config.
        KatAdALMaxAdapter.isUseInsertConfig = false;
        KatAdALMaxAdapter.isUseRewardConfig = false;
        // The four interstitial managers match the four ids in setUp; each loses its config and
        // its floor corridors.
        for (AbstractInterstitialAdMaxManager manager : Arrays.asList(OrnInterstitialAdMaxManager.getInstance(),
                OneOrnInterstitialAdMaxManager.getInstance(), TwoOrnInterstitialAdMaxManager.getInstance(),
                ThreeOrnInterstitialAdMaxManager.getInstance())) {
            manager.setAESdkConfig(null);
            manager.clearFloorPriceCorridors();
        }
        // The three rewarded managers match the three reward ids in setUp, cleared the same way.
        for (AbstractRewardAdMaxManager manager : Arrays.asList(PaRewardAdMaxManager.getInstance(),
                OneRewardAdMaxManager.getInstance(), TwoRewardAdMaxManager.getInstance())) {
            manager.setAESdkConfig(null);
            manager.clearFloorPriceCorridors();
        }
    }

    /** Leaves the process-wide stores as a fresh start has them, for the tests that follow. */
    public static void clearStores() {
        // Wipes the stored values; the three open-time fields below are set back to -1 together so
        // none survives from this test.
        VSPUtils.getInstance().clearAll();
        OpenTimeTracker.firstOpenTime = -1;
        OpenTimeTracker.nextDayBoundary = -1;
        OpenTimeTracker.nextHourBoundary = -1;
    }

    private Activity activity;
    private WAdConfig adConfig;
    private InitListener init;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so android.R.id.content
        // exists for the banner tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adConfig = new WAdConfig();
        adConfig.platformType = "max";
        adConfig.banner.adUnitId = "banner-1";
        // One id per slot; the assertions show load, loadone, loadtwo and loadThree taking ins-a
        // to ins-d in that order.
        adConfig.interstitial.max.adUnitId = "ins-a,ins-b,ins-c,ins-d";
        adConfig.reward.max.adUnitId = "reward-a,reward-b,reward-c";
        init = new InitListener();
        // Reset comes before init so the init starts from cleared managers.
        resetMaxManagers(activity);
        FiAdManager.initAdSDK(activity, adConfig, init);
        // Delivers the init callback now, so initAnswersWithTheSdkCountry can read the results
        // without idling itself.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Only the stores are cleared here; the managers are reset by the next setUp.
        clearStores();
    }

    @Test
    public void initAnswersWithTheSdkCountry() {
        assertEquals(Arrays.asList("true:us"), init.results);
        assertEquals("us", FiAdManager.getCountryCode(activity));
    }

    @Test
    public void interstitialLoadsOnEachSlotAndShowsToItsCloseWithItsRevenue() throws Exception {
        // Analytics starts before the loads so the later revenue event can be read back from it.
        ThinkingAnalyticsSDK td = AnalyticsTest.startAnalytics();
        AdEvents loads = new AdEvents();
        FiAdManager.interstitial.load(activity, loads);
        FiAdManager.interstitial.loadone(activity, loads);
        FiAdManager.interstitial.loadtwo(activity, loads);
        FiAdManager.interstitial.loadThree(activity, loads);
        // One idle delivers all four load results, in the order the loads were called.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("loaded ins-a", "loaded ins-b", "loaded ins-c", "loaded ins-d"), loads.events);
        assertEquals(4, init.ready.size());
        assertTrue(FiAdManager.getReadyByAdType("inter"));
        assertNotNull(FiAdManager.interstitial.getMaxAdEcpmInfo());

        AdEvents show = new AdEvents();
        // The first slot, ins-a, is the one shown, and the scene id comes back in the revenue
        // event as s_ad_sceneid.
        FiAdManager.interstitial.showWithSceneID("level_end", activity, show);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("shown ins-a", "closed ins-a"), show.events);
        WAdConfig revenue = init.revenues.get(init.revenues.size() - 1);
        assertEquals(WAdConfig.AdType.interAd, revenue.adType);
        assertEquals("ins-a", revenue.adUnitId);
        // Compared within 1e-12, since the revenue is a double.
        assertEquals(0.001, revenue.adRevenue, 1e-12);
        JSONObject event = AnalyticsTest.lastEvent(td, "appLovin_sdk_ad_revenue");
        assertEquals("ins-a", event.getString("s_ad_unit"));
        assertEquals("level_end", event.getString("s_ad_sceneid"));

    }

    @Test
    public void shownInterstitialIsMatchedWithTheCreativeSafeDkKeptAtItsLoad() throws Exception {
        ThinkingAnalyticsSDK td = AnalyticsTest.startAnalytics();
        SafeDkInfoManager safeDk = SafeDkInfoManager.getInstance();
        // The switch is opened with the string "1" before the load, so collection applies to this
        // ad.
        safeDk.setSafeDkRemoteSwitch(new JSONObject().put("is_open_safedk_info", "1"));
        FiAdManager.interstitial.load(activity, new AdEvents());
        ShadowLooper.idleMainLooper();
        WAdConfig loaded = init.ready.get(0);
        // Polls every 50 ms for up to 10 s until TalneTixManager holds a config for the ad's
        // creative id; if the deadline passes, the loop just ends and the assertions below fail.
        safeDk.onAdLoadSuccess(loaded);
        // the collection runs 2 s after the load, on a pool thread
        long deadline = System.currentTimeMillis() + 10000;
        while (TalneTixManager.getInstance().getSafeConfigJSONObject(loaded.adCreateId) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        FiAdManager.interstitial.showWithSceneID("level_end", activity, new AdEvents());
        ShadowLooper.idleMainLooper();
        WAdConfig shown = init.revenues.get(init.revenues.size() - 1);
        // The last revenue config stands for the shown ad, so a match means its creative id equals
        // the one kept at load.
        safeDk.matchSafeDkInfo(shown);

        JSONObject event = AnalyticsTest.lastEvent(td, "s_safedk_info");
        assertTrue(event.getBoolean("s_match"));
        JSONObject creative = event.getJSONObject("s_safedk_info");
        assertEquals(shown.adCreateId, creative.getString("creativeId"));
        assertEquals("ins-a", creative.getString("adUnitId"));
    }

    @Test
    public void rewardedLoadsOnEachSlotAndTheAllShowEndsClosedWithTheReward() {
        AdEvents loads = new AdEvents();
        FiAdManager.reward.load(activity, loads);
        FiAdManager.reward.loadone(activity, loads);
        FiAdManager.reward.loadtwo(activity, loads);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded reward-a", "loaded reward-b", "loaded reward-c"), loads.events);

        AdEvents show = new AdEvents();
        // Shows one ad chosen among the three loaded slots, rather than a named slot.
        FiAdManager.reward.showWithSceneIdall("double_coins", activity, show);
        ShadowLooper.idleMainLooper();

        // Equal eCPMs: the first of the compared order (Two, Pa, One) wins.
        assertEquals(Arrays.asList("shown reward-c", "closed reward-c rewarded=true"), show.events);
        WAdConfig revenue = init.revenues.get(init.revenues.size() - 1);
        assertEquals(WAdConfig.AdType.rewardAd, revenue.adType);
        assertEquals("reward-c", revenue.adUnitId);
        // Readiness is checked after the show, with reward-a and reward-b loaded and not shown.
        assertTrue(FiAdManager.getReadyByAdType("reward"));
    }

    @Test
    public void loadOfAResetEmptyAdUnitFailsAndShowWithoutAReadyAdReportsIt() {
        // An empty id makes the next load fail at once, with the empty unit in the line.
        FiAdManager.reSetRewardAdID("");
        AdEvents events = new AdEvents();
        FiAdManager.reward.load(activity, events);
        ShadowLooper.idleMainLooper();
        // No idle follows this call, so the show failure must already be in the list when show
        // returns.
        FiAdManager.reward.show(activity, events);

        assertEquals(Arrays.asList("load failed ", "show failed max reward ad not ready!"), events.events);
        assertFalse(FiAdManager.getReadyByAdType("reward"));
        assertNull(FiAdManager.reward.getMaxRewardAdEcpmInfo());

        // The next load takes the unit ids back (the reset makes Pa's ad object again).
        FiAdManager.reSetRewardAdID("reward-a,reward-b,reward-c");
        FiAdManager.reward.load(activity, events);
        ShadowLooper.idleMainLooper();
        assertEquals("loaded reward-a", events.events.get(events.events.size() - 1));
    }

    @Test
    public void bannerShowsOverTheContentHidesAndRefreshesOnItsTimer() {
        AdEvents events = new AdEvents();
        // Matches the 20-second idles below, each of which adds one banner loaded line.
        FiAdManager.banner.setAutoFreshTime(20);
        FiAdManager.banner.show(activity, events);
        ShadowLooper.idleMainLooper();

        View adView = DeBannerAdAdapter.getInstance().getAdView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner view is added straight into the activity's content view.
        assertSame(content, adView.getParent());
        assertEquals(Arrays.asList("banner loaded banner-1"), events.events);
        assertEquals(WAdConfig.AdType.bannerAd, init.revenues.get(init.revenues.size() - 1).adType);
        assertEquals(View.VISIBLE, FiAdManager.banner.getBannerVisibility());

        FiAdManager.banner.setBannerVisibility(View.GONE);
        FiAdManager.banner.stopBannerAutoFresh(activity);
        // A full 60 s with refresh stopped still leaves one line, so no refresh ran while stopped.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.GONE, FiAdManager.banner.getBannerVisibility());
        assertEquals(1, events.events.size());

        FiAdManager.banner.setBannerVisibility(View.VISIBLE);
        // After restarting, each 20 s idle adds one line: 2, then 3.
        FiAdManager.banner.startAutoFresh(activity);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(2, events.events.size());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(3, events.events.size());

        FiAdManager.banner.hidden(activity);
        // hidden drops the adapter's view as well as hiding it.
        assertNull(DeBannerAdAdapter.getInstance().getAdView());
        assertEquals(View.GONE, FiAdManager.banner.getBannerVisibility());
    }

    @Test
    public void bannerShownAgainAfterItsHiddenLeavesOneViewOverTheContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counted first, so the check is relative to what the content already holds.
        int children = content.getChildCount();
        AdEvents events = new AdEvents();
        FiAdManager.banner.show(activity, events);
        // Show, hide and show run with no idle between them; exactly one extra child must remain,
        // and it must be the adapter's current view.
        FiAdManager.banner.hidden(activity);
        FiAdManager.banner.show(activity, events);
        ShadowLooper.idleMainLooper();

        assertEquals(children + 1, content.getChildCount());
        assertSame(DeBannerAdAdapter.getInstance().getAdView(), content.getChildAt(children));
    }
}

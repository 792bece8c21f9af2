/*
 * Drives NasaAdSdkManager through init, interstitial, reward and banner flows, and through
 * AB30Manager and SDKBridge as the game uses them. Every listener callback becomes one line in
 * Events, and the tests assert the order and values of those lines. Before each test, freshFlow
 * drops the NasaAdFlowService singleton by reflection and clears the stores. restartFlow alone
 * acts as a new app start that keeps the stored config. Results arrive through the main looper and
 * the flow's threads: awaitLines polls with a 5 s deadline, pass advances the looper clock so
 * delayed retries and refreshes run, and passUntil repeats pass. NO_FILL_SLOT, when set, is the
 * system property that makes one slot fail, and it is cleared after each test.
 */
package com.sollalio.ad.nasa.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.applovin.mediation.ads.MaxAdView;
import com.belnofen.games.server.MakerServer;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.AnalyticsTest;
import com.unity3d.player.AB30Manager;
import com.unity3d.player.GameHost;
import com.unity3d.player.IAndroidCallUnity;
import com.unity3d.player.SDKBridge;
import com.unity3d.player.SDKManager;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.privacy.TermsDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The NASA ad jobs started from NasaAdSdkManager with the arguments AB30Manager passes, over the
 * MAX and Pangle stand-ins (a MAX ad fills at the floor eCPM it is given, else at 1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class NasaAdFlowTest {
    /**
     * The retry test sets this property to "none" and expects own_insert_p to fail every load;
     * fillAgain removes it.
     */
    private static final String NO_FILL_SLOT = "pangle.price.own_insert_p";

    /** Every callback the app's listeners get, one line each, in order. */
    static class Events implements NasaInitListener, NasaInsertLoadListener, NasaInsertShowListener,
            NasaRewardLoadListener, NasaRewardShowListener, NasaBannerListener {
        /**
         * Copy-on-write because callbacks can arrive from the flow's threads while the test thread
         * filters the list.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        /**
         * Returns a snapshot of the matching lines in arrival order; awaitLines compares its size
         * against a count.
         */
        List<String> starting(String prefix) {
            return lines.stream().filter(line -> line.startsWith(prefix)).collect(Collectors.toList());
        }

        @Override
        public void onInitSuccess(String countryCode) {
            lines.add("init ok " + countryCode);
        }

        @Override
        public void onInitFailed(String message) {
            lines.add("init failed " + message);
        }

        @Override
        public void adRevenue(WAdConfig config) {
            // The adType word (interAd, rewardAd, bannerAd) leads the line, and revenue is per
            // impression, so an eCPM of 3.0 shows as 0.003.
            lines.add("revenue " + config.adType + " " + config.adUnitId + " " + config.adRevenue);
        }

        @Override
        public void onInsertLoadSuccess(WAdConfig config) {
            // The revenue is part of the line, so the tests can read the price each unit filled
            // at.
            lines.add("insert loaded " + config.adUnitId + " " + config.adRevenue);
        }

        @Override
        public void onInsertLoadFailed(String error, String message) {
            lines.add("insert load failed " + error);
        }

        @Override
        public void onInsertShowSuccess(WAdConfig config) {
            lines.add("insert shown " + config.adUnitId);
        }

        @Override
        public void onInsertShowError(WAdConfig config, String error) {
            lines.add("insert show error " + error);
        }

        @Override
        public void onInsertAdClicked(WAdConfig config) {
            lines.add("insert clicked " + config.adUnitId);
        }

        @Override
        public void onInsertAdClose(WAdConfig config) {
            lines.add("insert closed " + config.adUnitId);
        }

        @Override
        public void onRewardLoadSuccess(WAdConfig config) {
            lines.add("reward loaded " + config.adUnitId + " " + config.adRevenue);
        }

        @Override
        public void onRewardLoadFailed(String error, String message) {
            lines.add("reward load failed " + error);
        }

        @Override
        public void onRewardShowSuccess(WAdConfig config) {
            lines.add("reward shown " + config.adUnitId);
        }

        @Override
        public void onRewardShowError(WAdConfig config, String error) {
            lines.add("reward show error " + error);
        }

        @Override
        public void onRewardAdClicked(WAdConfig config) {
            lines.add("reward clicked " + config.adUnitId);
        }

        @Override
        public void onRewardAdClose(WAdConfig config, boolean rewarded) {
            lines.add("reward closed " + config.adUnitId + " rewarded=" + rewarded);
        }

        @Override
        public void onAdLoaded(WAdConfig config) {
            lines.add("banner loaded " + config.adUnitId);
        }

        @Override
        public void onAdLoadFailed(String error, String message) {
            lines.add("banner load failed " + message);
        }

        @Override
        public void onAdDisplayed(WAdConfig config) {
            lines.add("banner displayed " + config.adUnitId);
        }

        @Override
        public void onAdDisplayFailed(WAdConfig config, String error) {
            lines.add("banner display failed " + error);
        }

        @Override
        public void onAdClicked(WAdConfig config) {
            lines.add("banner clicked " + config.adUnitId);
        }

        /**
         * Expanding and collapsing are not recorded, so they never disturb the line counts.
         */
        @Override
        public void onAdExpanded(WAdConfig config) {
        }

        @Override
        public void onAdCollapsed(WAdConfig config) {
        }
    }

    private final Events events = new Events();
    private Activity activity;

    /** The flow is a process singleton: each test starts it afresh, on empty stores. */
    @Before
    public void freshFlow() throws Exception {
        // Resets the singleton before clearing the stores, so the next init finds neither a live
        // flow nor a cached config.
        restartFlow();
        VSPUtils.getInstance().clearAll();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As a new start of the app, which keeps what the last one stored. */
    private static void restartFlow() throws Exception {
        // Clears only the static instance; the stores are untouched, so a later init still finds
        // the config the last one cached.
        Field instance = NasaAdFlowService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void fillAgain() {
        System.clearProperty(NO_FILL_SLOT);
    }

    static JSONObject ownConfig() throws Exception {
        // Reads own_ad_info.json from the test resources beside this class; the "\\A" delimiter
        // makes the whole stream one token.
        try (InputStream in = NasaAdFlowTest.class.getResourceAsStream("own_ad_info.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** As AB30Manager.init does, then waits for the answer. */
    private String init(JSONObject adInfoData) throws Exception {
        // Counting the init lines first means a second init, after restartFlow, waits for its own
        // answer instead of matching the earlier one.
        int before = events.starting("init").size();
        // Passing null for adInfoData makes init use the bundled config; "1.0.6" is the version
        // later found stored as nasa_hit_api_version.
        NasaAdSdkManager.initSDK(RuntimeEnvironment.getApplication(), adInfoData, "1.0.6", "1.3.9", events);
        awaitLines("init", before + 1);
        List<String> answers = events.starting("init");
        // The newest init line, either "init ok <country>" or "init failed <message>".
        return answers.get(answers.size() - 1);
    }

    /** Runs the main looper (the SDK callbacks) until count lines start with prefix. */
    private void awaitLines(String prefix, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (events.starting(prefix).size() < count) {
            if (System.currentTimeMillis() > deadline) {
                // The failure message includes every line so far, so a missed callback can be seen
                // among what did arrive.
                fail("waited for " + count + " \"" + prefix + "\" in " + events.lines);
            }
            // Idling delivers the callbacks that were posted, and the short sleep gives background
            // threads time to post more.
            ShadowLooper.idleMainLooper();
            Thread.sleep(2);
        }
    }

    /** Lets the clock run on, then lets the flow's threads and the main looper go quiet. */
    private static void pass(long millis) throws InterruptedException {
        // Moves the looper clock forward by millis, so tasks scheduled within that time (retries,
        // refreshes) run.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // Then 25 rounds of a 2 ms sleep and an idle, so work the flow's threads post in response
        // is delivered too.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the clock and the flow's threads run on until the condition holds (12 s at most). */
    private static void passUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 × 20 ms = 5 s of looper time.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            pass(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initWithBundledConfigSetsItsAbResultAndVersionUntilCleared() throws Exception {
        ThinkingAnalyticsSDK thinking = AnalyticsTest.startAnalytics();
        // The bundled config is used, and the country code reported is the default locale's, in
        // lower case.
        assertEquals("init ok " + Locale.getDefault().getCountry().toLowerCase(Locale.ROOT), init(null));
        assertEquals("1.0.6", VSPUtils.getInstance().getString("nasa_hit_api_version", ""));
        // The A/B result of the bundled config is set as a super property under base_id.
        assertEquals("[10033101]", thinking.getSuperProperties().getJSONObject("s_ad_abtestResult_pg")
                .getJSONArray("base_id").toString());

        // as AB30Manager.clearAB30, when the server moves the user off this flow
        NasaAdSdkManager.clearHitNasa();
        NasaAdSdkManager.clearABTestProperties();
        assertEquals("", VSPUtils.getInstance().getString("nasa_hit_api_version", ""));
        assertFalse(thinking.getSuperProperties().has("s_ad_abtestResult_pg"));
    }

    @Test
    public void ownConfigIsUsedAndCachedForTheNextStart() throws Exception {
        assertTrue(init(ownConfig()).startsWith("init ok"));
        // After an init with its own config, that config is cached under
        // nasa_network_fallback_config together with its api_version.
        assertEquals("1.0.6", new JSONObject(VSPUtils.getInstance().getString("nasa_network_fallback_config", ""))
                .getString("api_version"));

        // a later start whose server data is unusable takes the cached config, not the bundled one
        restartFlow();
        // Server data with empty params cannot be used, so init is expected to succeed from the
        // cached config.
        assertTrue(init(new JSONObject("{\"params\":{}}")).startsWith("init ok"));
        NasaAdSdkManager.reward.load(events);
        awaitLines("reward loaded", 2);
        // own_reward_2 fills first at 0.001 (eCPM 1.0), then own_reward_1 at 0.002, double that
        // price.
        assertEquals(Arrays.asList("reward loaded own_reward_2 0.001", "reward loaded own_reward_1 0.002"),
                events.starting("reward loaded"));
    }

    @Test
    public void configWithoutBannerUnitFailsInit() throws Exception {
        JSONObject config = ownConfig();
        // Removing deBanner from the banner config makes init fail with the message asserted
        // below.
        config.getJSONObject("params").getJSONObject("banner_ad_config").remove("deBanner");

        assertEquals("init failed Banner config is null or deBanner is missing", init(config));
        NasaAdSdkManager.insert.load(events);
        // A load after the failed init is expected to report failure rather than wait forever.
        awaitLines("insert load failed", 1);
    }

    @Test
    public void insertLoadsTheChainShowsTheBestByScenePaysAndRefills() throws Exception {
        init(null);
        NasaAdSdkManager.insert.load(events);
        awaitLines("insert loaded", 3);
        // id_2 loads first at 1.0; id_1 and id_3 then ask for 3.0 and 1.5 times its price
        assertEquals(Arrays.asList("insert loaded YOUR_INSERT_AD_UNIT_ID_2 0.001",
                "insert loaded YOUR_INSERT_AD_UNIT_ID_1 0.003", "insert loaded YOUR_INSERT_AD_UNIT_ID_3 0.0015"),
                events.starting("insert loaded"));

        // Of the three loaded units, the scene's show picks id_1, the highest at 0.003.
        NasaAdSdkManager.insert.showWithSceneID("level_end", activity, events);
        awaitLines("insert closed", 1);
        // Show, revenue and close are the last three lines, in that order.
        assertEquals(Arrays.asList("insert shown YOUR_INSERT_AD_UNIT_ID_1",
                "revenue interAd YOUR_INSERT_AD_UNIT_ID_1 0.003", "insert closed YOUR_INSERT_AD_UNIT_ID_1"),
                events.lines.subList(events.lines.size() - 3, events.lines.size()));

        // the shown node loads again by itself, its floor now 3.0 times the price just paid
        pass(100);
        awaitLines("insert loaded", 4);
        String refill = events.lines.get(events.lines.size() - 1);
        // 3.0 × the 3.0 just paid gives 9.0, so 0.009; matching only the prefix allows for a
        // floating-point tail.
        assertTrue(refill, refill.startsWith("insert loaded YOUR_INSERT_AD_UNIT_ID_1 0.00900"));
    }

    @Test
    public void rewardShowEndsInARewardedClose() throws Exception {
        init(ownConfig());
        NasaAdSdkManager.reward.load(events);
        awaitLines("reward loaded", 2);

        NasaAdSdkManager.reward.showWithSceneID("bonus", activity, events);
        awaitLines("reward closed", 1);
        assertEquals(Arrays.asList("reward shown own_reward_1", "revenue rewardAd own_reward_1 0.002",
                "reward closed own_reward_1 rewarded=true"),
                events.lines.subList(events.lines.size() - 3, events.lines.size()));
    }

    @Test
    public void failedLoadIsRetriedAtTheConfiguredIntervals() throws Exception {
        System.setProperty(NO_FILL_SLOT, "none");
        init(ownConfig());
        NasaAdSdkManager.insert.load(events);
        awaitLines("insert load failed", 1);
        assertEquals(Arrays.asList("insert loaded own_insert_a 0.001", "insert load failed own_insert_p"),
                events.lines.subList(1, 3));

        // At 1900 ms there is no retry yet; the extra 100 ms makes 2 s, and the second failure
        // comes then.
        pass(1900);
        assertEquals(1, events.starting("insert load failed").size());
        pass(100);
        awaitLines("insert load failed", 2);
        // The next retry comes 5 s later; after 60 s more there is still no fourth attempt, so the
        // chain stops at three.
        pass(5000);
        awaitLines("insert load failed", 3);
        pass(60000);
        assertEquals(3, events.starting("insert load failed").size());
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndRefreshesWithinItsCorridor() throws Exception {
        init(ownConfig());
        // Bottom placement with space 15; the test then checks the view's gravity, not the
        // spacing.
        BannerStyleConfig style = new BannerStyleConfig();
        style.location = BannerStyleConfig.Location.Bottom;
        style.space = 15;
        NasaAdSdkManager.banner.show(activity, style, events);
        // The first banner fills at 0.001 and pays once it is shown.
        awaitLines("revenue bannerAd", 1);
        assertEquals(Arrays.asList("banner loaded own_banner", "revenue bannerAd own_banner 0.001"),
                events.lines.subList(1, 3));
        // Searches the activity's window for the MAX banner view the flow attached.
        MaxAdView view = findBanner(activity.getWindow().getDecorView());
        assertNotNull(view);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, NasaAdSdkManager.banner.getVisibility());

        // as AB30Manager.inVisibleBanner: hidden and no refresh
        NasaAdSdkManager.banner.setVisibility(View.GONE);
        NasaAdSdkManager.banner.stopAutoRefresh();
        assertEquals(View.GONE, view.getVisibility());
        // With the banner hidden and auto refresh stopped, 30 s passes with no new load.
        pass(30000);
        assertEquals(1, events.starting("banner loaded").size());

        // as visibleBanner: shown again, and the next refresh asks for 1.5 times the last price
        NasaAdSdkManager.banner.setVisibility(View.VISIBLE);
        NasaAdSdkManager.banner.startAutoRefresh();
        assertEquals(View.VISIBLE, NasaAdSdkManager.banner.getVisibility());
        // 10 s with refresh on brings the next load, at 1.5 × 1.0 = 0.0015.
        pass(10000);
        awaitLines("revenue bannerAd", 2);
        assertEquals("revenue bannerAd own_banner 0.0015", events.lines.get(events.lines.size() - 1));

        // shown again by AB30Manager where the game sets it: at the top, a tenth of the 470 dp
        // screen height down (47 dp, less the unit's 2 dp)
        NasaAdSdkManager.banner.hide(activity);
        // false places the banner at the top and 0.1 is the space as a fraction of screen height;
        // both are restored after the show.
        SDKBridge.setNativeBannerLocation(false);
        SDKBridge.setNativeBannerSpace(0.1f);
        // isInitialized is set by reflection so that showBanner goes ahead without a full
        // AB30Manager init, and it is reset afterwards because freshFlow does not reset that
        // singleton.
        Field ready = AB30Manager.class.getDeclaredField("isInitialized");
        ready.setAccessible(true);
        ((AtomicBoolean) ready.get(AB30Manager.getInstance())).set(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AB30Manager.getInstance().showBanner(game);
        awaitLines("revenue bannerAd", 3);
        ((AtomicBoolean) ready.get(AB30Manager.getInstance())).set(false);
        SDKBridge.setNativeBannerLocation(true);
        SDKBridge.setNativeBannerSpace(0f);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) findBanner(game.getWindow().getDecorView()).getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, place.gravity);
        // A tenth of 470 dp is 47, minus the unit's 2 dp, gives a top margin of 45.
        assertEquals(45, place.topMargin);
    }

    @Test
    public void abInitConfigRunsTheGamesAdsOnThisFlowAndPauseHidesTheBannerTillResume() throws Exception {
        // ad_from "ab", with ad_info data holding the own config, is the init answer that the test
        // expects to run the game's ads on this flow.
        JSONObject init = new JSONObject().put("ad_from", "ab").put("ad_info", new JSONObject().put("data", ownConfig()));
        MakerServer server = new MakerServer(new JSONObject().put("init", init).put("abtest", new JSONObject()), GameHost.INIT_KEY);
        // The game is pointed at the local MakerServer through these two properties.
        System.setProperty("game.server.base", server.getBase());
        System.setProperty("game.init.key", GameHost.INIT_KEY);
        // Marks the terms dialog as already shown, so starting the game activity goes on to the ad
        // init.
        VSPUtils.getInstance().getMMKV().putBoolean(TermsDialog.KEY_HAS_SHOWN, true);
        GameHost.connectWifi(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Advances time until SDKManager reports its ad SDK initialized, then checks that
        // AB30Manager is ready too.
        passUntil(() -> SDKManager.getInstance().ADSDK_Init);
        assertTrue(AB30Manager.getInstance().isInitialized());
        // the game hears through the bridge what this flow's ads do
        SDKBridge.GameInit((IAndroidCallUnity) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAndroidCallUnity.class}, (game, callback, args) -> events.lines.add(callback.getName())));
        SDKBridge.LoadRewardAd();
        awaitLines("OnRewardAdLoaded", 1);

        SDKBridge.ShowBanner();
        passUntil(() -> AB30Manager.getInstance().getBannerVisibility() == View.VISIBLE);
        // onPause is expected to hide the banner and onResume to show it again, each after the
        // looper idles.
        SDKBridge.onPause();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, AB30Manager.getInstance().getBannerVisibility());
        SDKBridge.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, AB30Manager.getInstance().getBannerVisibility());
        // Stops the game server at the end of the test.
        server.stop();
    }

    /**
     * Depth-first search in child order; returns the first MAX banner view found, or null if there
     * is none.
     */
    private static MaxAdView findBanner(View view) {
        if (view instanceof MaxAdView) {
            return (MaxAdView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MaxAdView found = findBanner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerShownInAnotherActivityMovesThere() throws Exception {
        init(ownConfig());
        NasaAdSdkManager.banner.show(activity, new BannerStyleConfig(), events);
        awaitLines("banner loaded", 1);
        assertNotNull(findBanner(activity.getWindow().getDecorView()));

        // the game moves on to another activity and shows the banner there, with no hide between
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Shows the banner in a second activity with no hide between; the test then expects it
        // only in the new window.
        NasaAdSdkManager.banner.show(next, new BannerStyleConfig(), events);
        awaitLines("banner loaded", 2);
        assertNotNull(findBanner(next.getWindow().getDecorView()));
        assertNull(findBanner(activity.getWindow().getDecorView()));
    }

    @Test
    public void maxInitIsReportedAsTheSuccessTheListenerHears() throws Exception {
        ThinkingAnalyticsSDK thinking = AnalyticsTest.startAnalytics();
        assertTrue(init(null).startsWith("init ok"));
        // The init report is expected to name "max" as the platform, with the result as the string
        // "true".
        JSONObject report = AnalyticsTest.lastEvent(thinking, "s_moudle_ad_init");
        assertEquals("max", report.getString("s_moudle_platform"));
        assertEquals("true", report.getString("s_moudle_result"));
    }

    @Test
    public void loadEndReportsTheSameLoadTypeAsTheLoadStart() throws Exception {
        ThinkingAnalyticsSDK thinking = AnalyticsTest.startAnalytics();
        init(null);
        NasaAdSdkManager.insert.load(events);
        awaitLines("insert loaded", 1);
        // Both load events are expected to carry the same s_ad_load_type, "client".
        assertEquals("client", AnalyticsTest.lastEvent(thinking, "ad_load_start").getString("s_ad_load_type"));
        assertEquals("client", AnalyticsTest.lastEvent(thinking, "ad_load_end").getString("s_ad_load_type"));
    }
}

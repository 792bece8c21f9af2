/*
 * Drives the direct ad channels end to end through DirectAdChannelManager and checks what comes
 * back: init results and reported events, loads and their timed retries, price bidding with its
 * win and loss notices, shows with their reloads, and the black swan switch. Each test starts from
 * setUp, which resets the shared singletons and parses CONFIG again, so no ad or flag carries over
 * from an earlier test. Loads and retries run on the main looper, so a test moves them forward
 * with idle or idleFor and only then asserts. Loads, init results and failures land in the lists
 * the listeners fill.
 */
package com.calvadex.ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvadex.ad.channels.AEDirectAdConfigModel;
import com.calvadex.ad.channels.AdChannelManager;
import com.calvadex.ad.channels.api.DirectAdInitStatusListener;
import com.calvadex.ad.channels.base.AdChannelType;
import com.calvadex.ad.channels.base.AdFormatType;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultAdChannelTypeImpl;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IDirectAdReport;
import com.calvadex.ad.channels.base.IIntersAdInteractionListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.calvadex.ad.channels.bigo.impl.BigoChannelTypeImpl;
import com.calvadex.ad.channels.common.BigoConfigHelper;
import com.calvadex.ad.channels.common.BusinessDirectAdHelper;
import com.calvadex.ad.channels.common.PangleConfigHelper;
import com.calvadex.ad.channels.pangle.impl.PangleAdTypeImpl;
import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The direct Bigo and Pangle channels through the front that the app's DirectAdAndMaxManager calls.
 * Prices and no-fill slots are set on the ad SDK stand-ins through their system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectAdChannelManagerTest {

    /** Two Bigo interstitial units, one of each other; Bigo inters retry twice after 1 s each,
     *  Pangle rewarded retries twice after 2^1 and 2^2 s. The empty _multiple keys undo the
     *  parsing test's. */
    private static final String CONFIG = "{\"extra\":{"
            + "\"bigo\":{\"bigo_platform\":\"bigo\",\"bigo_is_adunit\":\"b-is-1,b-is-2\",\"bigo_rv_adunit\":\"b-rv-1\","
            + "\"bigo_appid\":\"bigo-app\",\"bigo_is_retry_attempt_type\":0,\"bigo_is_retry_attempt_interval\":1000,"
            + "\"bigo_is_retry_attempt_count\":2},"
            + "\"pangle\":{\"pangle_platform\":\"pangle\",\"pangle_is_adunit\":\"p-is-1\",\"pangle_rv_adunit\":\"p-rv-1\","
            + "\"pangle_appid\":\"pangle-app\",\"pangle_platform_multiple\":\"\",\"pangle_is_adunit_multiple\":\"\","
            + "\"pangle_rv_adunit_multiple\":\"\",\"pangle_rv_retry_attempt_type\":1,"
            + "\"pangle_rv_retry_attempt_interval\":2000,\"pangle_rv_retry_attempt_count\":2}}}";

    /**
     * Kept in sorted order, so a test can compare it straight against sorted(loaded); tearDown
     * also walks it to clear every price property a test may have set.
     */
    private static final List<String> SLOTS = Arrays.asList("b-is-1", "b-is-2", "b-rv-1", "p-is-1", "p-rv-1");

    /**
     * Each report call appends the channel's adn and the event name, or "default" and the name
     * when no channel is given.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One entry per init callback, the channel, the success flag and the reason, joined by spaces.
     */
    private final List<String> initResults = new ArrayList<>();
    /**
     * Unit ids in the order their loads finished; tests that don't care about order compare a
     * sorted copy.
     */
    private final List<String> loaded = new ArrayList<>();
    /**
     * Unit id plus the retry attempt the config carried when the load failed, so the sequence
     * shows each retry in turn.
     */
    private final List<String> failed = new ArrayList<>();

    /**
     * One listener is shared by every load in a test, so each success and failure across all
     * channels and formats lands in the same two lists.
     */
    private final IAdLoadListener loadListener = new IAdLoadListener() {
        @Override
        public void onAdLoaded(ChannelAdConfig adConfig) {
            loaded.add(adConfig.adUnitId);
        }

        @Override
        public void onError(ChannelAdConfig ad, String adUnitId, boolean isCanTry, int errorCode, String errorMessage) {
            // A null loadInfo is written as "-" so a failure that never reached the retry logic
            // still leaves a readable entry.
            failed.add(adUnitId + " retry " + (ad.loadInfo == null ? "-" : ad.loadInfo.retryAttempt));
        }
    };

    /**
     * The channel singletons keep their state between tests, so this puts them back to a known
     * starting point before each test.
     */
    @Before
    public void setUp() throws Exception {
        // Marks the app as in the foreground before any load runs.
        VSPUtils.getInstance().isForeground = true;
        // Clears any black swan setting left by an earlier test, so both channels are on again.
        AEDirectAdConfigModel.BlackSwanConfig.sBlackSwanConfig = null;
        for (DefaultAdChannelTypeImpl impl : Arrays.asList(BigoChannelTypeImpl.getInstance(), PangleAdTypeImpl.getInstance())) {
            // Dropping every cached adapter means no ad loaded in an earlier test counts as ready
            // in this one.
            impl.sIntersAdaptersMap.clear();
            impl.sRewardAdaptersMap.clear();
        }
        // Parsing again after configParsing has run puts the Bigo unit list and retry settings
        // back to CONFIG's values.
        BusinessDirectAdHelper.parseDirectAdInfoExtra(new JSONObject(CONFIG));
        // Report calls from the channels are recorded rather than sent, so tests can assert on
        // event names such as s_init_sdk.
        DirectAdChannelManager.setDirectAdReportImpl(new IDirectAdReport() {
            @Override
            public void eventTracking(boolean success, String eventName, JSONObject params) {
                events.add("default " + eventName);
            }

            @Override
            public void eventTracking(AdChannelType adChannelType, boolean success, String eventName, JSONObject params, Object extraInfo) {
                events.add(adChannelType.adn + " " + eventName);
            }
        });
    }

    @After
    public void tearDown() {
        // Clears both property prefixes for every slot, so the next test's units fill at the
        // default price unless it sets its own.
        for (String slot : SLOTS) {
            System.clearProperty("bigo.price." + slot);
            System.clearProperty("pangle.price." + slot);
        }
    }

    @Test
    public void configParsing() throws Exception {
        // This second parse updates the config already set from CONFIG in setUp. Keys it leaves
        // out, such as the retry interval, keep their earlier values, which is why 1000 is still
        // read below.
        BusinessDirectAdHelper.parseDirectAdInfoExtra(new JSONObject("{\"extra\":{"
                + "\"bigo\":{\"bigo_is_adunit_multiple\":\"m-1,m-2\",\"bigo_is_retry_attempt_count\":\"x\"},"
                + "\"pangle\":{\"pangle_platform\":\"Pangle\",\"pangle_platform_multiple\":\"pangle\",\"pangle_rv_adunit_multiple\":\"r-1,r-2\"}}}"));

        // a _multiple key replaces the Bigo unit list; its index 0 and 1 are the two units loaded
        assertEquals("m-1", BigoConfigHelper.getInstance().getBigoInsertAdUnitIdOrn());
        assertEquals("m-2", BigoConfigHelper.getInstance().getBigoInsertAdUnitIdOne());
        // a single unit list has no second unit
        assertEquals("b-rv-1", BigoConfigHelper.getInstance().getBigoRewardAdUnitIdPa());
        assertEquals("", BigoConfigHelper.getInstance().getBigoRewardAdUnitIdOne());
        // a value that is not a number turns the retry off
        assertEquals(0, BigoConfigHelper.getInstance().getBigoInterRetryAttemptCount());
        assertEquals(1000, BigoConfigHelper.getInstance().getBigoInterRetryAttemptInterval());
        // Pangle: the platform name is matched exactly, the _multiple list keeps reward on by itself
        assertFalse(AEDirectAdConfigModel.isSupportPangleInsert());
        assertTrue(AEDirectAdConfigModel.isSupportPangleReward());
        assertEquals("r-2", PangleConfigHelper.getInstance().getPangleRewardAdUnitIdMultipleOne());
        assertEquals(2, PangleConfigHelper.getInstance().getPangleRewardRetryAttemptCount());

        // without an "extra" object nothing changes
        BusinessDirectAdHelper.parseDirectAdInfoExtra(new JSONObject("{\"bigo\":{\"bigo_platform\":\"off\"}}"));
        // With no "extra" object the parse is skipped, so the "off" platform never applies and
        // Bigo insert support stays on.
        assertTrue(AEDirectAdConfigModel.isSupportBigoInsert());
    }

    @Test
    public void initOfEachChannelEndsInItsResultAndReports() {
        initChannels();

        // The reason is added after a space and is empty here, so each entry ends in a space;
        // sorting removes any dependence on which channel finished init first.
        assertEquals(Arrays.asList("bigo true ", "pangle true "), sorted(initResults));
        assertTrue(events.containsAll(Arrays.asList("bigo s_init_sdk", "bigo s_moudle_ad_init",
                "pangle s_init_sdk", "pangle s_moudle_ad_init")));
    }

    @Test
    public void loadsInsertAndRewardOfBothChannelsAndPreloadsOneChannel() {
        initChannels();

        // Both calls return before any ad loads; the ads are loaded only once the main looper
        // runs.
        DirectAdChannelManager.loadDirectAdInsert(new ChannelAdConfig(), loadListener);
        DirectAdChannelManager.loadDirectAdReward(new ChannelAdConfig(), loadListener);
        assertTrue(loaded.isEmpty());
        idle();
        // One insert call and one reward call load every configured unit: two Bigo interstitials,
        // one Bigo rewarded, and one of each for Pangle.
        assertEquals(SLOTS, sorted(loaded));
        assertTrue(events.containsAll(Arrays.asList("bigo ad_load_start_insert", "pangle ad_load_start_insert",
                "bigo ad_load_start_reward", "pangle ad_load_start_reward")));

        // a ready ad answers at once; the preload after one channel's init touches that channel only
        loaded.clear();
        // p-rv-1 is already loaded, so the listener is called at once, before any idle, and no
        // Bigo unit is touched.
        DirectAdChannelManager.initDirectAdPreLoadReward("pangle", new ChannelAdConfig(), loadListener);
        assertEquals(Collections.singletonList("p-rv-1"), loaded);
    }

    /**
     * Failure timeline: both units fail at t=0 as retry 0. Bigo retries at 1 s and 2 s; Pangle at
     * 2 s and then 4 s later, at 6 s. Each failure is recorded with the attempt number it ran as.
     */
    @Test
    public void failedLoadsRetryAsTheConfigSays() {
        System.setProperty("bigo.price.b-is-1", "no fill");
        System.setProperty("pangle.price.p-rv-1", "no fill");
        initChannels();

        DirectAdChannelManager.loadDirectAdInsert(new ChannelAdConfig(), loadListener);
        DirectAdChannelManager.loadDirectAdReward(new ChannelAdConfig(), loadListener);
        idle();
        // Only the two no-fill units fail; b-is-2, b-rv-1 and p-is-1 load normally.
        assertEquals(Arrays.asList("b-is-1 retry 0", "p-rv-1 retry 0"), failed);

        // Bigo interstitial: fixed 1 s; Pangle rewarded: 2 s, then 4 s
        idleFor(1000);
        // t=2 s: Pangle's first retry (2^1 s) and Bigo's second are both due; Pangle's was queued
        // earlier, so it runs first.
        idleFor(1000);
        assertEquals(Arrays.asList("b-is-1 retry 0", "p-rv-1 retry 0", "b-is-1 retry 1", "p-rv-1 retry 1", "b-is-1 retry 2"), failed);
        // t=5 s: Pangle's second retry is due at 2 + 2^2 = 6 s, so nothing new has failed and the
        // list still holds five entries.
        idleFor(3000);
        assertEquals("p-rv-1 retry 1", failed.get(3));
        assertEquals(5, failed.size());
        idleFor(1000);
        // t=6 s: Pangle's last retry fails as attempt 2.
        assertEquals("p-rv-1 retry 2", failed.get(5));
        idleFor(60_000);
        // Both units have used up their count of 2 retries, so a further minute adds nothing.
        assertEquals(6, failed.size());
        // the units that fill were loaded once
        assertEquals(Arrays.asList("b-is-2", "b-rv-1", "p-is-1"), sorted(loaded));
    }

    @Test
    public void highestPricedReadyAdWinsAndTheOthersLose() {
        // Interstitial prices are b-is-1 2.0, b-is-2 1.0 and p-is-1 3.0; rewarded prices are
        // b-rv-1 4.0 and p-rv-1 1.5.
        System.setProperty("bigo.price.b-is-1", "2.0");
        System.setProperty("bigo.price.b-is-2", "1.0");
        System.setProperty("pangle.price.p-is-1", "3.0");
        System.setProperty("bigo.price.b-rv-1", "4.0");
        System.setProperty("pangle.price.p-rv-1", "1.5");
        // Nothing is loaded yet, so there is no ad to choose and the call returns null.
        assertNull(DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.interstitialAd));
        loadAll();

        ChannelAdConfig inters = DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.interstitialAd);
        assertEquals("p-is-1", inters.adUnitId);
        assertEquals(AdChannelType.PANGLE, inters.adChannelType);
        // The revenue is the winning price divided by 1000: 3.0 / 1000 = 0.003.
        assertEquals(0.003, inters.adRevenue, 1e-9);
        // the winner is told the runner-up's price, every other ready ad the winner's
        assertEquals(Collections.singletonList("win slot=p-is-1 price=2.00"), notices("PangleAds"));
        // Both losing Bigo units are told the winner's price of 3.00 and that the winner was
        // pangle; the loss reason codes differ between the two channels, as the rewarded case
        // below shows.
        assertEquals(Arrays.asList("loss slot=b-is-1 price=3.00 bidder=pangle reason=102",
                "loss slot=b-is-2 price=3.00 bidder=pangle reason=102"), sorted(notices("BigoAds")));

        // Clears the interstitial notices so the rewarded round's notices are read on their own.
        ShadowLog.clear();
        ChannelAdConfig reward = DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.rewardAd);
        assertEquals("b-rv-1", reward.adUnitId);
        // b-rv-1 wins at 4.0 and is told the runner-up's 1.50 from pangle; the losing Pangle unit
        // is told 4.00 with bidder bigo.
        assertEquals(Collections.singletonList("win slot=b-rv-1 price=1.50 bidder=pangle"), notices("BigoAds"));
        assertEquals(Collections.singletonList("loss slot=p-rv-1 price=4.00 reason=2 bidder=bigo"), notices("PangleAds"));
    }

    @Test
    public void aWinIsPricedByTheNextAdOfItsOwnChannel() {
        // b-is-2 wins at 1.0 and p-is-1 does not fill, so the only price left for the winner's
        // notice is b-is-1's 0.5.
        System.setProperty("bigo.price.b-is-1", "0.5");
        System.setProperty("bigo.price.b-is-2", "1.0");
        System.setProperty("pangle.price.p-is-1", "no fill");
        loadAll();

        assertEquals("b-is-2", DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.interstitialAd).adUnitId);
        // The win notice names bigo as the runner-up's bidder, so the price comes from the
        // winner's own channel.
        assertEquals(Arrays.asList("loss slot=b-is-1 price=1.00 bidder=bigo reason=102",
                "win slot=b-is-2 price=0.50 bidder=bigo"), sorted(notices("BigoAds")));
    }

    @Test
    public void showEndsInTheListenersCallsAndReloads() {
        // Only the prices to win are set: b-is-1 at 3.0 wins the interstitial round and p-rv-1 at
        // 3.0 wins the rewarded one.
        System.setProperty("bigo.price.b-is-1", "3.0");
        System.setProperty("pangle.price.p-rv-1", "3.0");
        loadAll();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Clearing after loadAll means only the loads that follow the shows are counted.
        loaded.clear();

        ChannelAdConfig inters = DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.interstitialAd);
        AdChannelManager.getInstance().showIntersAd(inters.adChannelType, activity, inters.adUnitId, inters, new RecordingInters(calls));
        // The interstitial's show callbacks come through the main looper, so it must run before
        // the next show starts.
        idle();
        ChannelAdConfig reward = DirectAdChannelManager.getMaxPriceDirectAdAndNotifyBiddingResult(AdFormatType.rewardAd);
        AdChannelManager.getInstance().showRewardAd(reward.adChannelType, activity, reward.adUnitId, reward, new IRewardedAdInteractionListener() {
            @Override
            public void onUserEarnedReward(ChannelAdConfig adConfig) {
                calls.add("earned " + adConfig.adUnitId);
            }

            @Override
            public void onUserEarnedRewardFail(int errorCode, String errorMessage) {
                calls.add("earn failed");
            }

            @Override
            public void onAdDismissed(ChannelAdConfig adConfig, boolean isEarned) {
                calls.add("dismissed " + adConfig.adUnitId + " " + isEarned);
            }

            @Override
            public void onAdRevenue(ChannelAdConfig adConfig) {
                calls.add("revenue");
            }

            @Override
            public void onAdShowed(ChannelAdConfig adConfig) {
                calls.add("showed " + adConfig.adUnitId);
            }

            @Override
            public void onAdClicked(ChannelAdConfig adConfig) {
                calls.add("clicked");
            }

            @Override
            public void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMessage) {
                calls.add("failed " + errorMessage);
            }
        });
        idle();

        // The interstitial reports revenue at 3.0 / 1000; the rewarded ad grants its reward before
        // it closes, so dismissed carries true.
        assertEquals(Arrays.asList("showed b-is-1", "revenue 0.003", "dismissed b-is-1",
                "showed p-rv-1", "earned p-rv-1", "dismissed p-rv-1 true"), calls);
        // a closed ad is replaced by a new load of its unit
        assertEquals(Arrays.asList("b-is-1", "p-rv-1"), sorted(loaded));

        // an activity that is gone can't show
        calls.clear();
        // Finishing the activity makes the next show fail at once with the channel's
        // invalid-activity message and no show callbacks.
        activity.finish();
        AdChannelManager.getInstance().showIntersAd(AdChannelType.BIGO, activity, "b-is-1", inters, new RecordingInters(calls));
        idle();
        assertEquals(Collections.singletonList("failed BIGO activity is invalid"), calls);
    }

    @Test
    public void blackSwanConfigTurnsChannelsOff() {
        // Naming bigoSDK turns off only the Bigo channel; maxSDK is not a direct channel here, so
        // Pangle stays on.
        AEDirectAdConfigModel.BlackSwanConfig.setIsInitBlackSwanConfig("bigoSDK,maxSDK");
        // Direct inserts stay supported while any one channel is still on.
        assertTrue(AEDirectAdConfigModel.isSupportDirectAdInsert());
        initChannels();
        DirectAdChannelManager.loadDirectAdInsert(new ChannelAdConfig(), loadListener);
        idle();
        // Only Pangle runs its init, and the insert load reaches only its unit.
        assertEquals(Collections.singletonList("pangle true "), initResults);
        assertEquals(Collections.singletonList("p-is-1"), loaded);

        // an empty config keeps the last one; naming both SDKs turns direct ads off
        AEDirectAdConfigModel.BlackSwanConfig.setIsInitBlackSwanConfig("");
        assertFalse(AEDirectAdConfigModel.isSupportBigoReward());
        AEDirectAdConfigModel.BlackSwanConfig.setIsInitBlackSwanConfig("bigoSDK,pangleSDK");
        assertFalse(AEDirectAdConfigModel.isSupportDirectAdInsert());
        assertFalse(AEDirectAdConfigModel.isSupportDirectAdReward());
    }

    /**
     * Starts both channels with a listener that only records init results, then runs the looper so
     * every init has finished before the caller goes on.
     */
    private void initChannels() {
        DirectAdChannelManager.initDirectAdSdk(RuntimeEnvironment.getApplication(), new ChannelAdConfig(), new DirectAdInitStatusListener() {
            @Override
            public void directAdSDKInitResult(String sdkInitChannelType, Boolean isInitSuccess, String reason) {
                initResults.add(sdkInitChannelType + " " + isInitSuccess + " " + reason);
            }

            @Override
            public void directAdReadyNotify(ChannelAdConfig channelAdConfig) {
            }

            @Override
            public void directAdRevenue(ChannelAdConfig channelAdConfig) {
            }
        });
        idle();
    }

    /**
     * Inits both channels, loads every insert and rewarded unit, then clears the log, so notices()
     * sees only bidding notices written after this returns.
     */
    private void loadAll() {
        initChannels();
        DirectAdChannelManager.loadDirectAdInsert(new ChannelAdConfig(), loadListener);
        DirectAdChannelManager.loadDirectAdReward(new ChannelAdConfig(), loadListener);
        idle();
        ShadowLog.clear();
    }

    /**
     * Runs only the main-looper tasks that are due now; the clock does not move, so delayed
     * retries stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main-looper clock forward by millis and runs every task that falls due on the way,
     * which is how the retry delays are passed.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sorts a copy, so the caller's list keeps its order for later order-sensitive asserts.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /** The stand-ins' win and loss notices, prices to two places. */
    private static List<String> notices(String tag) {
        List<String> notices = new ArrayList<>();
        // Prices may be written with any number of decimals; each first price= value is rewritten
        // with two decimals and Locale.ROOT, so 3.0 becomes 3.00 whatever the default locale.
        Pattern price = Pattern.compile("price=(\\S+)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            Matcher m = price.matcher(item.msg);
            // Messages without a price are kept as they are.
            notices.add(m.find() ? m.replaceFirst(String.format(Locale.ROOT, "price=%.2f", Double.parseDouble(m.group(1)))) : item.msg);
        }
        return notices;
    }

    /**
     * Appends one string per interstitial callback to a list the test owns, so the order of calls
     * across a show can be asserted in one go.
     */
    private static class RecordingInters implements IIntersAdInteractionListener {
        private final List<String> calls;

        RecordingInters(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void onAdDismissed(ChannelAdConfig adConfig) {
            calls.add("dismissed " + adConfig.adUnitId);
        }

        @Override
        public void onAdRevenue(ChannelAdConfig adConfig) {
            // Records the revenue value itself, so the test can check that the winning price was
            // carried through to the show.
            calls.add("revenue " + adConfig.adRevenue);
        }

        @Override
        public void onAdShowed(ChannelAdConfig adConfig) {
            calls.add("showed " + adConfig.adUnitId);
        }

        @Override
        public void onAdClicked(ChannelAdConfig adConfig) {
            calls.add("clicked");
        }

        @Override
        public void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMessage) {
            calls.add("failed " + errorMessage);
        }
    }
}

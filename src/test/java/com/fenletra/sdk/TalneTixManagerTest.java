/*
 * Exercises the TalneTixManager singleton on the ad-quality side: reporting an ad the user escaped
 * from in the last session, live escape tracking with its five-second callbacks, show, click and
 * close timing fed into the last-ad info, and muting ad SDK sound. setUp hands every test the same
 * RecordedEvents, so a test waits for the analytics events it expects by name. Much of the work
 * runs off the test thread, so tests block on queues or poll with deadlines instead of asserting
 * at once. Shared singletons such as AdTimeManager and the listeners set on the manager carry over
 * between tests, so each test sets the state it reads.
 */
package com.fenletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.base.admute.BaseAdVoiceMute;
import com.fenletra.sdk.common.cache.LastAdInfo;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import talnetix.escape.EscapeAdTracker;

@RunWith(RobolectricTestRunner.class)
public class TalneTixManagerTest {
    private final RecordedEvents events = new RecordedEvents();
    /**
     * Holds the process-wide singleton, so flags and listeners set here outlive the test unless
     * they are reset.
     */
    private TalneTixManager manager;

    @Before
    public void setUp() {
        manager = TalneTixManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), true, events);
        // Clears the escape flag a previous test may have left set.
        manager.setEscapeStatus(false);
    }

    @Test
    public void initReportsOnceTheAdTheUserEscapedFromLastSession() throws Exception {
        BaseTalneTixFirstInit firstInit = new BaseTalneTixFirstInit() {
        };
        // The first id stands for the session the user escaped from; the second call below starts
        // a new session, and the report must still carry the old id.
        firstInit.createSAdId();
        String escapedAdId = BaseTalneTixFirstInit.sAdId;
        AdqWAdConfig config = adConfig("Mintegral", "creative-escaped");
        // No activity is passed, which is enough to record the ad config and its create time for
        // the report.
        AdTimeManager.getInstance().showAd(null, config, "max");
        // what the tracker's first tick left when the session ended with the ad on screen
        new EscapeAdTracker().saveShowState(config, false, false);

        firstInit.createSAdId();
        firstInit.uploadLastEscapeTimeForThread();

        JSONObject escape = events.await("s_ad_escape");
        // The stored total is the 1000 ms of a single tracker tick, and the event carries the
        // network and creative of the saved config.
        assertEquals(1000, escape.getLong("s_ad_total_time"));
        assertEquals("Mintegral", escape.getString("networkName"));
        assertEquals("creative-escaped", escape.getString("s_ad_create_id"));
        assertEquals(escapedAdId, escape.getString("s_ad_id"));
        assertNotEquals(escapedAdId, BaseTalneTixFirstInit.sAdId);
        // After reporting, the manager is marked as escaped, keeps the create time of that ad, and
        // resets the stored total to -1.
        assertTrue(manager.isEscapeStatus());
        assertEquals(AdTimeManager.getInstance().getCreateTime(), manager.getEscapeAdCreateTimeForLastAd());
        assertEquals(-1, manager.getAdEscapeTotalTime());

        // Nothing is stored after the first report, so a second upload sends no event; the 500 ms
        // wait is enough to see that.
        firstInit.uploadLastEscapeTimeForThread();
        assertNull(events.poll("s_ad_escape", 500));
    }

    @Test
    public void escapeTrackingKeepsTimesAndClicksAndCallsBackEveryFiveSeconds() throws Exception {
        AdqWAdConfig config = adConfig("Applovin", "creative-shown");
        // Callbacks arrive on other threads, so they are gathered in blocking queues and read with
        // timeouts.
        BlockingQueue<Integer> fiveSeconds = new LinkedBlockingQueue<>();
        BlockingQueue<Integer> timeouts = new LinkedBlockingQueue<>();
        manager.setOnCloseAdTimeoutListener(timeouts::add);

        manager.startEscapeAdShow("level_end", "game-info", config);
        // Set after tracking starts, yet the test expects it to receive the five-second callback.
        manager.setOnCallback5sListener(fiveSeconds::add);
        manager.setAdClicks();
        manager.setAdClicks();

        // Tracking runs on wall-clock time, so the first callback needs about five real seconds; 8
        // s leaves room for a slow run.
        assertEquals(Integer.valueOf(5000), fiveSeconds.poll(8, TimeUnit.SECONDS));
        // The close-timeout listener is told the same 5000 ms once the first five-second mark
        // passes.
        assertEquals(Integer.valueOf(5000), timeouts.poll(1, TimeUnit.SECONDS));
        assertEquals(2, manager.getEscapeAdClicks());
        assertEquals("Applovin", manager.getEscapeAdNetwork());
        assertEquals("interstitialAd", manager.getEscapeAdType());
        assertEquals("level_end", manager.getEscapeAdSceneId());
        assertEquals("game-info", manager.getEscapeAdOtherMsg());

        manager.stopEscapeAdShow();
        // Polls every 20 ms for up to 3 s until both values are back to their cleared state.
        long deadline = System.currentTimeMillis() + 3000;
        // the store is cleared key by key on the tracker's executor
        while ((manager.getAdEscapeTotalTime() != -1 || manager.getEscapeAdClicks() != 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(-1, manager.getAdEscapeTotalTime());
        assertEquals(0, manager.getEscapeAdClicks());
        // Removes the listener so it can't fire in a later test that uses the same manager.
        manager.setOnCloseAdTimeoutListener(null);
    }

    /**
     * Timeline: show at 0, click at 3 s, 2 s in the background, 1 s back on the ad, close at 6 s,
     * then 5 s more. Shown time is 3 + 1 = 4 s because the background time is left out; the
     * show-to-close time is 3 + 2 + 1 = 6 s, and the 5 s after the close is not counted.
     */
    @Test
    public void showClickAndCloseTimesFeedTheLastAdInfo() {
        ActivityController<Activity> adPage = Robolectric.buildActivity(Activity.class).setup();
        AdTimeManager time = AdTimeManager.getInstance();
        AdqWAdConfig config = adConfig("Bigo", "creative-timed");

        time.showAd(adPage.get(), config, "bigo");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        time.clickAdPage(config);
        // the click took the user out of the ad for 2 s
        adPage.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        adPage.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Called before the close, yet the asserts below read 4000 ms from it.
        manager.setLastAdInfo();
        time.closeAdPage(config, false);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(4000, time.getAdRealShowDuration());
        assertEquals(6000, time.getDiffTime());
        // The single pause and stop counts as one trip to the background.
        assertEquals(1, time.getGoBackgroundCount());
        assertEquals(1, time.getClickAdCount());
        assertEquals("bigo", time.getSAdExtraPlatform());
        assertSame(config, time.getCurrentAdConfig());

        LastAdInfo last = manager.getLastAdInfo();
        assertEquals(1, last.getLastAdClickCount());
        assertEquals(4000, last.getLastAdRealShowDuration());
        assertSame(config, last.getLastAdqWAdConfig());

        // After reset the click count is 0 and no config is kept.
        manager.resetLastAdInfo();
        assertEquals(0, manager.getLastAdInfo().getLastAdClickCount());
        assertNull(manager.getLastAdInfo().getLastAdqWAdConfig());

        // A new show starts the counts again: failing after 1 s gives a diff time of 1000 ms, and
        // the earlier click does not carry over.
        time.showAd(adPage.get(), config, "bigo");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        time.failAdPage(config, "show failed");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1000, time.getDiffTime());
        assertEquals(0, time.getClickAdCount());
    }

    @Test
    public void closingTheAdVoiceMutesTheSdksOfThePlatformOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestVoiceMute max = new TestVoiceMute("max");

        // The runnable runs the mute for the max platform. The asserts show that this sets the
        // close-voice status and mutes that platform's three SDKs in order.
        manager.closeAdVoice(() -> max.setVoiceMute(app, true));

        assertTrue(manager.isCloseAdVoiceStatus());
        assertEquals(Arrays.asList("applovin:true", "fyber:true", "adx:true"), max.muted);
        JSONObject event = events.await("s_adq_ad_close_voice");
        // The event names the close type and the platform that was muted.
        assertEquals("TYPE_GAME_CLOSE_SOUND", event.getString("s_adq_close_voice_type"));
        assertEquals("max", event.getString("s_ad_msg"));
        // a mute in force is not undone
        max.setVoiceMute(app, false);
        // The mute stays in force, and asking to unmute records no new call.
        assertEquals(3, max.muted.size());

        TestVoiceMute admob = new TestVoiceMute("admob");
        // Outside the experiment nothing is muted; inside it the admob platform mutes its own SDK
        // and the fyber one.
        admob.hitExperiment = false;
        admob.setVoiceMute(app, true);
        assertTrue(admob.muted.isEmpty());
        admob.hitExperiment = true;
        admob.setVoiceMute(app, true);
        assertEquals(Arrays.asList("admob:true", "fyber:true"), admob.muted);
    }

    /**
     * Builds a minimal config; the unit id is made from the creative id, so each test's ads stay
     * apart.
     */
    private static AdqWAdConfig adConfig(String networkName, String creativeId) {
        AdqWAdConfig config = new AdqWAdConfig();
        config.networkName = networkName;
        config.adCreateId = creativeId;
        config.adUnitId = "unit-" + creativeId;
        return config;
    }

    /**
     * Records each SDK mute call along with the isMute value at that moment. The other checks are
     * fixed so they always pass, which leaves the platform and the experiment flag to decide what
     * is muted.
     */
    private static class TestVoiceMute extends BaseAdVoiceMute {
        /**
         * Synchronized because the mute calls may come from a thread other than the test's.
         */
        final List<String> muted = Collections.synchronizedList(new ArrayList<>());
        final String platform;
        boolean hitExperiment = true;

        TestVoiceMute(String platform) {
            this.platform = platform;
        }

        @Override
        public void setAdmobSdkMute() {
            muted.add("admob:" + isMute);
        }

        @Override
        public void setApplovinSdkMute() {
            muted.add("applovin:" + isMute);
        }

        @Override
        public void setDtFyberSdkMute() {
            muted.add("fyber:" + isMute);
        }

        @Override
        public void setAdxSdkMute() {
            muted.add("adx:" + isMute);
        }

        @Override
        public String platformType() {
            return platform;
        }

        @Override
        public boolean hitExperiment() {
            return hitExperiment;
        }

        @Override
        public boolean initAdSdkSuccess() {
            return true;
        }

        @Override
        public boolean isAdShow() {
            return true;
        }

        @Override
        public boolean isClosedGameEffects() {
            return true;
        }

        @Override
        public boolean isAppDebugStatus() {
            return false;
        }
    }
}

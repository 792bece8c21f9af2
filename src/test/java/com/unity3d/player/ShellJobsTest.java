package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belnofen.games.server.MakerServer;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.fenletra.sdk.hsabtest.v2base.HsAbTestManager;
import com.google.firebase.messaging.RemoteMessage;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.abtest.AbTestManager;
import com.unity3d.player.abtest.AbTestTrafficListener;
import com.unity3d.player.ad.anr.AnrDeviceManager;
import com.unity3d.player.blackswan.ADProviderController;
import com.unity3d.player.blackswan.BlackSwanController;
import com.unity3d.player.dokit.blackswan.BlackSwanCloseAllKit;
import com.unity3d.player.dokit.blackswan.BlackSwanDataKit;
import com.unity3d.player.dokit.blackswan.BlackSwanKitManager;
import com.unity3d.player.dokit.blackswan.BlackSwanOpenAllKit;
import com.unity3d.player.google.MyFirebaseMessagingService;
import com.unity3d.player.google.NotificationDeletedReceiver;
import com.unity3d.player.model.GetAdRevenueModel;
import com.unity3d.player.performance.CheckConfigHelper;
import com.unity3d.player.performance.ab.Perf1th3Helper;
import com.unity3d.player.privacy.TermsDialog;
import com.unity3d.player.push.PushManager;
import com.unity3d.player.push.test.PushLocalHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.prisavan.android.EventBatch;
import cn.prisavan.android.TrackEvent;
import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app shell's jobs as the game reaches them: launch, ads and the game's callbacks, the bridge's
 * queries and settings, privacy, review and the web screen, push, A/B tests, the black-swan switch,
 * the device checks and the debug panels. The maker's servers answer from the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    /**
     * Static, so one server and its log of received request lines serve every test in the class.
     */
    private static MakerServer server;

    private Application app;
    /**
     * Analytics instance whose recorded events, flushed batches, super properties and user
     * properties the assertions read back.
     */
    private ThinkingAnalyticsSDK td;

    /**
     * Answers the app's init and A/B requests from two JSON bodies, so tests can assert values
     * that only come from the server (unit ids, the A/B group, the config group).
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // A second call in the same JVM keeps the running server, so the system properties still
        // point at it.
        if (server != null) {
            return;
        }
        // The init answer: the interstitial unit "inter-unit-1" and the way "a" under OPTA3 are
        // what later tests expect, and the "eea" flag is why the first-launch test waits on the
        // terms before the ads start.
        JSONObject init = new JSONObject()
                .put("pdb_info", new JSONObject().put("switch", "1").put("type", "1"))
                .put("eea", true)
                .put("ad_from", "")
                .put("ad_info", new JSONObject().put("adwaynum", "1001").put("abtest", "max").put("ad_platform", "1")
                        .put("banner", new JSONObject().put("adunit", "banner-unit-1"))
                        .put("insert", new JSONObject().put("adunit", "inter-unit-1"))
                        .put("reward", new JSONObject().put("adunit", "reward-unit-1")))
                .put("oprtype", "c")
                .put("country_code", "FR")
                .put("is_open_push", "1")
                .put("defend", new JSONObject().put("disable_networks", "").put("disable_sdks", ""))
                .put("defend_info", new JSONObject().put("OPTA3", new JSONObject().put("s_optimize_userwaynum", "a")))
                .put("wfconfig", new JSONObject().put("wf_delay_time", "3"));
        // The A/B answer: group "A", whose PLANA1 plan gives "PLANA1_02", and config group "g1",
        // which holds level_gift 3.
        JSONObject abtest = new JSONObject()
                .put("groups", new org.json.JSONArray().put("A"))
                .put("params", new JSONObject().put("A", new JSONObject().put("PLANA1", new JSONObject().put("s_ad_sdkwaynum", "PLANA1_02"))))
                .put("config_groups", new JSONObject().put("g1", new JSONObject().put("level_gift", 3)));
        // Both bodies go under the keys "init" and "abtest", and the server is built with the
        // host's init key.
        server = new MakerServer(new JSONObject().put("init", init).put("abtest", abtest), GameHost.INIT_KEY);
        // Set from the running server, so the app's requests go to its real base and the key
        // matches the one it was built with.
        System.setProperty("game.server.base", server.getBase());
        System.setProperty("game.init.key", GameHost.INIT_KEY);
    }

    @Before
    public void setUp() {
        // Each test gets its own Application, while the key-value store and the static fields
        // carry over from earlier tests.
        app = RuntimeEnvironment.getApplication();
        // a returning user, who accepted the terms on the first start
        VSPUtils.getInstance().getMMKV().putBoolean(TermsDialog.KEY_HAS_SHOWN, true);
        // The host starts online and counts as just installed, so the launch goes down its network
        // path.
        GameHost.connectWifi(app);
        GameHost.installedNow(app);
        td = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(app, "YOUR_TA_APP_ID", "http://127.0.0.1/"));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * queried at once.
     */
    private UnityPlayerActivity launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Launches and waits until the ad SDK runs on the init config's path.
     */
    private UnityPlayerActivity launchWithAds() {
        // A plain launch returns before the ad SDK is up; waiting on ADSDK_Init makes the ad calls
        // in the callers meet a started SDK.
        UnityPlayerActivity activity = launch();
        runUntil(() -> SDKManager.getInstance().ADSDK_Init);
        return activity;
    }

    /**
     * The main looper and the app's threads run on until the condition holds (10 s at most).
     */
    private static void runUntil(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms sleep plus 20 ms of main-looper time, about 10 s in all; the
        // sleep lets background threads move on, the idle runs what they posted to the main
        // thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout fails the test here instead of letting it
        // go on with stale state.
        assertTrue(condition.getAsBoolean());
    }

    private JSONObject lastEvent(String name) throws Exception {
        List<TrackEvent> events = td.getEvents();
        // Scans from newest to oldest, so a name recorded more than once gives its latest
        // properties; null if the name never appears.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).getEventName())) {
                return new JSONObject(events.get(i).getProperties());
            }
        }
        return null;
    }

    /**
     * Matches by prefix on the logged request lines, so a path matches whatever query or body
     * follows it.
     */
    private boolean received(String path) {
        return server.getReceived().stream().anyMatch(line -> line.startsWith(path));
    }

    /**
     * Records every game callback as "name data" in arrival order; for callbacks without data the
     * entry is the name followed by a single space.
     */
    private static class Game implements IAndroidCallUnity {
        final List<String> calls = new ArrayList<>();

        /**
         * Synchronized because ad and server callbacks can come from app threads while runUntil
         * polls has() on the test thread.
         */
        private synchronized void add(String name, String data) {
            calls.add(name + " " + data);
        }

        /**
         * Prefix match, so a test can check a callback name alone or its name plus the start of
         * its JSON.
         */
        synchronized boolean has(String prefix) {
            return calls.stream().anyMatch(call -> call.startsWith(prefix));
        }

        @Override public void OpenGameById(String id) { add("OpenGameById", id); }
        @Override public void SaveData() { add("SaveData", ""); }
        @Override public void OnRemoteAbConfigChange() { add("OnRemoteAbConfigChange", ""); }
        @Override public void OnCallUserValueTag(String data) { add("OnCallUserValueTag", data); }
        @Override public void OnAdIncome(String data) { add("OnAdIncome", data); }
        @Override public void OnRewardAdLoaded(String data) { add("OnRewardAdLoaded", data); }
        @Override public void OnRewardAdPlay(String data) { add("OnRewardAdPlay", data); }
        @Override public void OnRewardAdClose(String data) { add("OnRewardAdClose", data); }
        @Override public void OnInterAdLoaded(String data) { add("OnInterAdLoaded", data); }
        @Override public void OnInterAdPlay(String data) { add("OnInterAdPlay", data); }
        @Override public void OnInterAdClose(String data) { add("OnInterAdClose", data); }
    }

    /**
     * Runs without the accepted flag set in setUp, so the terms dialog appears on this first
     * start.
     */
    @Test
    public void launchShowsLoadingAndTermsThenStartsTheAdsOnTheInitConfigsPath() {
        VSPUtils.getInstance().getMMKV().putBoolean(TermsDialog.KEY_HAS_SHOWN, false);
        UnityPlayerActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the game's view, and the loading view over it until the game hides the splash
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Index 1 is the loading view added over the game view at index 0.
        View loading = content.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        View accept = activity.findViewById(com.belnofen.games.R.id.btn_accept);
        assertTrue(accept.isShown());

        // The EEA user's consent waits for the terms; accepting them lets the ads start.
        accept.performClick();
        assertFalse(accept.isShown());
        runUntil(() -> SDKManager.getInstance().ADSDK_Init);
        // Only after the click does the init request go out and its answer set the consent flag,
        // the interstitial unit and oprtype.
        assertTrue(received("/init.puzzleapp.example/init.v2"));
        assertTrue(SDKManager.isOpenUmp.get());
        assertEquals("inter-unit-1", SDKManager.maxInterstitialId);
        assertEquals("c", SDKBridge.oprtype);

        SDKBridge.HideSplash();
        // Hiding is posted, so the main looper is moved on 300 ms before the view is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void interstitialRewardedAndBannerReachTheGamesCallbacks() throws Exception {
        launchWithAds();
        Game game = new Game();
        // The game is registered after the ads start, and before any ad is loaded, so its load
        // callbacks are recorded.
        SDKBridge.GameInit(game);

        SDKBridge.LoadInterAd();
        SDKBridge.LoadRewardAd();
        // Waits for the interstitial to be ready and the rewarded ad to report its load, as
        // callNativeAd only runs once both can show.
        runUntil(() -> SDKBridge.getReadyByAdType("inter") && game.has("OnRewardAdLoaded"));

        SDKBridge.callNativeAd("inter", "level_end");
        runUntil(() -> game.has("OnInterAdClose"));
        assertTrue(game.has("OnAdIncome {\"ad_revenue\""));
        // The close is the last call recorded; cutting the "OnInterAdClose " prefix leaves its
        // JSON, whose result is "true" for an ad that was shown.
        assertEquals("true", new JSONObject(game.calls.get(game.calls.size() - 1).substring("OnInterAdClose ".length())).getString("result"));
        // the ad-quality hooks saw the show
        assertFalse(new JSONObject(SDKBridge.getLastAdInfo()).getString("adCreateId").isEmpty());

        SDKBridge.callNativeAd("reward", "double_coins");
        runUntil(() -> game.has("OnRewardAdClose"));
        assertTrue(game.has("OnRewardAdPlay"));

        // placed as the game sets it: at the top, a tenth of the 470 dp screen height down
        SDKBridge.setNativeBannerLocation(false);
        // With the top placement and a space of 0.1, the margin is 0.1 × 470 dp = 47 on this
        // screen.
        SDKBridge.setNativeBannerSpace(0.1f);
        SDKBridge.ShowBanner();
        runUntil(() -> SDKManager.bannerShowed);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) DeBannerAdAdapter.getInstance().getAdView().getLayoutParams();
        // The statics are put back before the asserts, so a failed assert doesn't leave a top
        // banner for later tests.
        SDKBridge.setNativeBannerLocation(true);
        SDKBridge.setNativeBannerSpace(0f);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, place.gravity);
        assertEquals(47, place.topMargin);
        SDKBridge.HideBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, FiAdManager.banner.getBannerVisibility());
        SDKBridge.VisibleBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, FiAdManager.banner.getBannerVisibility());
    }

    /**
     * Thresholds of 0.02 and 0.03 and a revenue of 0.025 fall between the two.
     */
    @Test
    public void interstitialRevenueBetweenTheThresholdsIsNotAbove30() throws Exception {
        GetAdRevenueModel.handlerData(new JSONObject().put("revenue_info", new JSONObject().put("revenue_20", 0.02).put("revenue_30", 0.03)));
        WAdConfig inter = new WAdConfig();
        inter.adRevenue = 0.025;
        GetAdRevenueModel.upload_first_ua_inter_revenue_new(inter);
        assertTrue(VSPUtils.getInstance().getMMKV().getBoolean(GetAdRevenueModel.key_gameend_server20_day3, false));
        // The default is true, so this passes only if false was written for the 30 key, not merely
        // left unset.
        assertFalse(VSPUtils.getInstance().getMMKV().getBoolean(GetAdRevenueModel.key_gameend_server30_day3, true));
    }

    /**
     * With interstitials turned off, the game must still get a close, and the show attempt is
     * still reported.
     */
    @Test
    public void refusedAdsStillCloseForTheGame() throws Exception {
        launchWithAds();
        Game game = new Game();
        SDKBridge.GameInit(game);
        // Reset in finally so a failure doesn't keep interstitials off for later tests.
        SDKManager.isInsertShow = false;
        try {
            SDKBridge.callNativeAd("inter", "level_end");
        } finally {
            SDKManager.isInsertShow = true;
        }
        // The refused show is the first and only callback, its result "false".
        assertEquals("false", new JSONObject(game.calls.get(0).substring("OnInterAdClose ".length())).getString("result"));
        assertNotNull(lastEvent("s_ad_show_action_opt"));
    }

    /**
     * The game is registered before the launch, unlike the ad tests, so it is in place when the
     * A/B traffic answer comes in.
     */
    @Test
    public void infoQueriesAnswerFromTheDeviceAndTheServers() throws Exception {
        Game game = new Game();
        SDKBridge.GameInit(game);
        launchWithAds();
        runUntil(() -> SDKBridge.getNativeAbTestTrafficResult() != null);
        // the game is told when the traffic answer arrives
        runUntil(() -> game.has("OnRemoteAbConfigChange"));
        // The info JSON carries the OS and the same distinct id the bridge reports by itself.
        JSONObject info = new JSONObject(SDKBridge.callNativeInfo());
        assertEquals("android", info.getString("os"));
        assertEquals(SDKBridge.getDistinctId(), info.getString("distinct_id"));
        assertEquals(app.getString(com.al.ecpm.R.string.app_name), SDKBridge.GetAppName());
        assertEquals("A", new JSONObject(SDKBridge.getNativeAbTestTrafficResult()).getJSONObject("data").getString("group"));
        // 16 dp times the display density, with 0.01 allowed for float rounding.
        assertEquals(16f * app.getResources().getDisplayMetrics().density, SDKBridge.convertDpToPixel(16), 0.01f);
    }

    /**
     * Vibration is on in vibrate mode and off in silent mode, and the pattern calls reach the
     * system vibrator.
     */
    @Test
    public void vibrationFollowsTheRingerAndThePattern() {
        launch();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(SDKBridge.isVibrationEnabled());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(SDKBridge.isVibrationEnabled());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern of wait/vibrate pairs in milliseconds, with -1 meaning it plays once and doesn't
        // repeat.
        SDKBridge.vibrateRepeat(new long[]{0, 100, 50, 200}, -1);
        assertTrue(shadowOf(vibrator).isVibrating());
        SDKBridge.vibrateCancel();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    /**
     * Removing the key makes the getter fall back to its default, which must be true; a set value
     * is then read back.
     */
    @Test
    public void soundSettingsDefaultOnAndAreKept() {
        VSPUtils.getInstance().getMMKV().removeValueForKey("game_sound_effect_status");
        assertTrue(SDKBridge.getGameSoundEffectStatus());
        SDKBridge.setGameSoundEffectStatus(false);
        SDKBridge.setGameSoundMusicStatus(false);
        assertFalse(SDKBridge.getGameSoundEffectStatus());
        assertFalse(SDKBridge.getGameSoundMusicStatus());
    }

    /**
     * Events are recorded and flushed, once-only events stay single, and super and user properties
     * are kept; the Unity stack in the last assert uses a literal backslash-n between frames,
     * split into two elements.
     */
    @Test
    public void analyticsUploadsAndPropertiesReachTheBackEnd() throws Exception {
        launch();
        SDKBridge.callNativeDataUpload("level_end", "{\"level\":3}");
        assertEquals(3, lastEvent("level_end").getInt("level"));
        SDKBridge.callNativeDataUploadFlush("level_start", "{\"level\":4}");
        List<EventBatch> sent = td.getFlushedBatches();
        assertTrue(sent.get(sent.size() - 1).getEvents().stream().anyMatch(event -> "level_start".equals(event.getEventName())));

        // Cleared first so the once-only record from an earlier test or run doesn't suppress the
        // first call.
        VSPUtils.getInstance().getMMKV().removeValueForKey("first_win");
        SDKBridge.uploadOnceDataManager("first_win");
        SDKBridge.uploadOnceDataManager("first_win");
        assertEquals(1, td.getEvents().stream().filter(event -> "s_app_listener_event".equals(event.getEventName())
                && event.getProperties().contains("\"first_win\"")).count());

        SDKBridge.callNativeSetSuperProperties("{\"game_level\":3}");
        assertEquals(3, td.getSuperProperties().getInt("game_level"));
        // the starts counted so far (each test's Application is one), kept for the ad events too
        assertEquals(VSPUtils.getInstance().getInt("key_cold_start_app_count_lift_cycle", 0), td.getSuperProperties().getInt("app_start_count_by_life_cycle"));
        SDKBridge.callNativeUserUploadInt("coins", 120);
        assertEquals(120, td.getUserProperties().getInt("coins"));
        // a Unity stack of two frames, as the game sends it to callBugNotifyMsg
        assertEquals(2, new SDKBridge.UnityException("NullReferenceException", "Game.Tick ()\\nGame.Update ()").getStackTrace().length);
    }

    /**
     * Checks the privacy code, that showing the consent form records a UMP action, and that
     * do-not-sell is stored as 0 or 1.
     */
    @Test
    public void privacyOffersUmpAndKeepsDoNotSell() throws Exception {
        launchWithAds();
        assertEquals(1, SDKBridge.getPrivacyPreferenceCode());
        SDKBridge.callNativeShowUMP();
        assertEquals("UMP", lastEvent("s_privacy_action").getString("category"));

        // With no stored value the status reads 0; turning it on stores 1 and records the "on"
        // click.
        VSPUtils.getInstance().getMMKV().removeValueForKey("key_do_not_sell_int");
        assertEquals(0, SDKBridge.getDoNotSellStatus());
        SDKBridge.callNativeSetDoNotSell(true);
        assertEquals(1, SDKBridge.getDoNotSellStatus());
        assertEquals("on", lastEvent("s_privacy_action").getString("click_status"));
    }

    /**
     * Feedback starts the web screen with a "feedback" type, whose URL carries the server base and
     * game version, and the page's close message finishes it.
     */
    @Test
    public void feedbackOpensTheWebScreenWhosePageReportsAndCloses() throws Exception {
        UnityPlayerActivity activity = launch();
        // Set before the comment call so the version is in the URL built from the started intent.
        SDKBridge.setGameVersion("1.0.7");
        SDKBridge.callNativeComment("2");
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals("feedback", feedback.getStringExtra("type"));

        // The web screen is built from the very intent the launcher started, as the system would
        // do.
        JfeedbackActivity screen = Robolectric.buildActivity(JfeedbackActivity.class, feedback).setup().get();
        WebView web = screen.findViewById(com.belnofen.games.R.id.j_feedback_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBase() + "support.gamehelp.example/support/feedback/?bid="));
        assertTrue(url, url.contains("&game_version=1.0.7&"));

        // The page's close message carries its form in "info"; the message text is recorded as the
        // event's content.
        screen.closeInfoMessageAction("{\"info\":{\"msg\":\"close\",\"name\":\"Ann\",\"mailbox\":\"ann@example.com\","
                + "\"category\":\"bug\",\"message\":\"tiles\"}}");
        assertTrue(screen.isFinishing());
        assertEquals("tiles", lastEvent("ui_setting_moresetting_feedback").getString("content"));

        // A star rating is posted to the review path on the init host.
        SDKBridge.callNativeUserCommentInfo("{\"star\":5}");
        runUntil(() -> received("/init.puzzleapp.example/user/review"));
    }

    /**
     * Both the send and the remove calls must reach the notify host's paths.
     */
    @Test
    public void gamePushAndServerPlansReachThePushService() {
        // Needed before Android will post notifications on its newer API levels.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch();
        SDKBridge.sendGamePush("{\"opewaynum\":\"1\",\"taskType\":\"daily\",\"sendTime\":60}");
        runUntil(() -> received("/notify.example/api/messaging/winning/sendPd"));
        SDKBridge.sendGamePushRemoved();
        runUntil(() -> received("/notify.example/api/messaging/remove"));
    }

    /**
     * An incoming push is shown as one notification whose tap opens the launcher, whose dismissal
     * is reported, and a local send shows one more.
     */
    @Test
    public void pushMessageBecomesANotificationAndItsDismissalIsReported() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Pushes show from 08:00 to 23:00: the test runs at midday wherever it is.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour offset from -12 to +11 that makes the local hour 12; at 20:00 UTC,
        // (12 − 20 + 36) % 24 − 12 = −8, and at 03:00 UTC, (9 + 36) % 24 − 12 = +9.
        int offset = ((12 - utcHour) + 36) % 24 - 12;
        // "%+03d" gives a signed two-digit hour, such as "GMT-08:00" or "GMT+09:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            // the game is in the background when the push arrives
            PushManager.setIsForeground(false);
            // The helper's bundle supplies the fields the service reads, including push_id.
            Bundle data = PushLocalHelper.createTestBundle();
            MyFirebaseMessagingService.onMessageReceivedWrap(app, new RemoteMessage(data));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            // Exactly one: the push must show while the game is in the background.
            assertEquals(1, shown.size());
            Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());

            // The delete intent saved in the notification is fed to the receiver by hand, as the
            // system would on a dismissal.
            Intent dismissed = shadowOf(shown.get(0).deleteIntent).getSavedIntent();
            new NotificationDeletedReceiver().onReceive(app, dismissed);
            assertEquals(data.getString("push_id"), lastEvent("s_push_cancel").optString("s_push_id", data.getString("push_id")));

            // Cleared so the count that follows only holds the local notification.
            manager.cancelAll();
            PushLocalHelper.sendNotification(app, "en-wqls05_88", "en-wqls001");
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The init config's OPTA3 way reaches the A/B manager, and a chosen config group is fetched
     * when a bridge is built.
     */
    @Test
    public void initConfigDispatchesTheAbTestsAndTheConfigGroup() {
        launchWithAds();
        assertEquals("a", HsAbTestManager.getInstance().getAbTestJsonObj("OPTA3").optString("s_optimize_userwaynum"));
        // The group is set before the bridge is built, since building it on a launched activity
        // sends the request for it.
        SDKBridge.setConfigGroup("g1");
        new SDKBridge(launch());
        runUntil(() -> SDKBridge.getNativeAbtestConfigGroup() != null);
        assertTrue(SDKBridge.getNativeAbtestConfigGroup().contains("\"level_gift\":3"));
    }

    /**
     * A new user gets a layer of "p5" or "p95" stored under key_layer_type; a later start reads
     * the kept layer, and the traffic request carries it.
     */
    @Test
    public void theStartReadsTheKeptLayersAndTheTrafficRequestSendsTheLayerType() {
        // a new user is drawn into p5 or p95 at the start, and keeps it
        String drawn = SDKBridge.getLayerType("");
        assertTrue(drawn, drawn.matches("p5|p95"));
        assertEquals(drawn, VSPUtils.getInstance().getString("key_layer_type", ""));

        // Saved because the restart below changes these static flags; all are put back in finally.
        boolean ads = SDKManager.isADShow, banner = SDKManager.isBannerShow, insert = SDKManager.isInsertShow;
        boolean appsFlyer = BlackSwanController.isInitAppsFlyer, firebase = BlackSwanController.isInitFireBase;
        String way = SDKManager.s_optimize_userwaynum, status = SDKManager.running_status;
        // the next start, after one that kept the p5 layer and the OPTA3 way the A/B config chose
        VSPUtils.getInstance().putString("key_layer_type", "p5");
        VSPUtils.getInstance().putString("OPTA3", "OPTA3_0032");
        try {
            // Runs the Application start again over the kept "p5" layer and OPTA3 way, as the next
            // cold start would.
            app.onCreate();
            GameHost.connectWifi(app);
            // The kept values put this start in the helper's test, type 1.
            assertTrue(Perf1th3Helper.getInstance().isHitTest());
            assertEquals(1, Perf1th3Helper.getInstance().getType());
            // the device checks ran for the hit: this low-RAM host starts with ads off
            assertFalse(SDKManager.isADShow);
        } finally {
            // Another stored way, then a reload, so the helper's state doesn't stay in the test
            // for later tests.
            VSPUtils.getInstance().putString("OPTA3", "OPTA3_0037");
            Perf1th3Helper.getInstance().localData();
            SDKManager.isADShow = ads;
            SDKManager.isBannerShow = banner;
            SDKManager.isInsertShow = insert;
            SDKManager.s_optimize_userwaynum = way;
            SDKManager.running_status = status;
            BlackSwanController.isInitAppsFlyer = appsFlyer;
            BlackSwanController.isInitFireBase = firebase;
            ADProviderController.setIsTakeover(false);
            ADProviderController.setIsTurnOffFirebase(false);
        }
        // Once stored, the layer is read back and no new one is drawn.
        assertEquals("p5", SDKBridge.getLayerType(""));
        launch();
        // The traffic request's body must include the kept layer.
        runUntil(() -> server.getReceived().stream().anyMatch(line -> line.startsWith("/abtest.puzzleapp.example/abtest/traffic")
                && line.contains("\"layerType\":\"p5\"")));
        // Puts back the layer this test drew at its start.
        VSPUtils.getInstance().putString("key_layer_type", drawn);
    }

    /**
     * The traffic answer's group "A" gives PLANA1 "PLANA1_02", which is passed to a listener that
     * asked for PLANA1.
     */
    @Test
    public void aListenerAddedForAPlanGetsThatPlanFromTheTrafficAnswer() throws Exception {
        // Holds the result across threads, as the listener may be called off the test thread.
        AtomicReference<JSONObject> got = new AtomicReference<>();
        AbTestManager.getInstance().addAbTestListener(AbTestManager.PERFORM_ABTEST_PROJECT_KEY, new AbTestTrafficListener() {
            @Override public String getLayer() { return ""; }
            @Override public String getPlanKey() { return "PLANA1"; }
            @Override public void onResult(Activity activity, JSONObject result) { got.set(result); }
        });
        AbTestManager.getInstance().getAbtestTrafficConfig(launch());
        runUntil(() -> got.get() != null);
        assertEquals("PLANA1_02", got.get().getString("s_ad_sdkwaynum"));
    }

    /**
     * Names in disable_sdks separated by '#' turn off the matching init flags, others stay on, and
     * disable_networks is stored as sent.
     */
    @Test
    public void blackSwanSwitchTurnsOffTheNamedSdks() throws Exception {
        boolean bugsnag = BlackSwanController.isInitBugSnag;
        try {
            BlackSwanController.getInitConfigModel(new JSONObject().put("disable_sdks", "bugsnag#maxSDK").put("disable_networks", "BigoAdsMediationAdapter#"));
            BlackSwanController.initDisableSDKS();
            assertFalse(BlackSwanController.isInitBugSnag);
            assertFalse(BlackSwanController.isInitMAX);
            assertTrue(BlackSwanController.isInitFireBase);
            assertEquals("BigoAdsMediationAdapter#", VSPUtils.getInstance().getMMKV().getString(BlackSwanKitManager.SP_KEY_NET, ""));
        } finally {
            // The flags are static, so they are put back whatever the asserts do.
            BlackSwanController.isInitBugSnag = bugsnag;
            BlackSwanController.isInitMAX = true;
        }
    }

    /**
     * An ANR device flagged by the init config starts with ads and some SDKs off, marked by its
     * way.
     */
    @Test
    public void anrDeviceNamedByTheInitConfigStartsWithAdsAndSdksOff() throws Exception {
        boolean ads = SDKManager.isADShow, banner = SDKManager.isBannerShow, insert = SDKManager.isInsertShow, reward = SDKManager.isRewardShow;
        boolean appsFlyer = BlackSwanController.isInitAppsFlyer, firebase = BlackSwanController.isInitFireBase;
        String way = SDKManager.s_optimize_userwaynum;
        try {
            // Only the flag is parsed here; the checks below act on it as on a new start.
            AnrDeviceManager.getInstance().parseAnrInfo(new JSONObject().put("is_anr_devices", true));
            // what the next start's device checks do
            CheckConfigHelper.getInstance().init();
            assertFalse(SDKManager.isADShow);
            assertFalse(SDKManager.isRewardShow);
            assertFalse(BlackSwanController.isInitFireBase);
            assertEquals("is_anr_devices", SDKManager.s_optimize_userwaynum);
        } finally {
            // An empty object clears the flag for later tests.
            AnrDeviceManager.getInstance().parseAnrInfo(new JSONObject());
            SDKManager.isADShow = ads;
            SDKManager.isBannerShow = banner;
            SDKManager.isInsertShow = insert;
            SDKManager.isRewardShow = reward;
            BlackSwanController.isInitAppsFlyer = appsFlyer;
            BlackSwanController.isInitFireBase = firebase;
            SDKManager.s_optimize_userwaynum = way;
        }
    }

    /**
     * The debug panel lists one panel per ad network plus three more; each toggles its network,
     * and close-all and open-all set the stored lists.
     */
    @Test
    public void debugPanelsSwitchTheAdSources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedHashMap<String, List<AbstractKit>> kits = new LinkedHashMap<>();
        BlackSwanKitManager.init(app, kits);
        List<AbstractKit> panels = kits.get(app.getString(com.belnofen.games.R.string.heading_black_swan));
        // The network panels come first, in AD_NETWORK order, which the index lookup below relies
        // on.
        assertEquals(BlackSwanKitManager.AD_NETWORK.size() + 3, panels.size());

        AbstractKit bigo = panels.get(BlackSwanKitManager.AD_NETWORK.indexOf("BigoAdsMediationAdapter#"));
        assertEquals(com.belnofen.games.R.string.crush_title_black_swan_bigo_open, bigo.getName());
        bigo.onClickWithReturn(activity);
        assertEquals(com.belnofen.games.R.string.crush_title_black_swan_bigo_close, bigo.getName());

        // Close-all stores every network entry joined with no separator.
        new BlackSwanCloseAllKit().onClickWithReturn(activity);
        assertEquals(String.join("", BlackSwanKitManager.AD_NETWORK), VSPUtils.getInstance().getMMKV().getString(BlackSwanKitManager.SP_KEY_NET, ""));
        new BlackSwanDataKit().onClickWithReturn(activity);
        new BlackSwanOpenAllKit().onClickWithReturn(activity);
        // The "-" default tells a stored empty string apart from a missing key.
        assertEquals("", VSPUtils.getInstance().getMMKV().getString(BlackSwanKitManager.SP_KEY_LOCAL, "-"));
    }

    /**
     * A recreate before the terms are accepted shows them again, and accepting stores the flag.
     */
    @Test
    public void termsShowAgainOnTheActivityRecreatedBeforeTheyAreAccepted() {
        VSPUtils.getInstance().getMMKV().putBoolean(TermsDialog.KEY_HAS_SHOWN, false);
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertTrue(screen.get().findViewById(com.belnofen.games.R.id.btn_accept).isShown());

        // the user turns the phone before accepting
        screen.recreate();
        // The recreated activity has its own button, so it is looked up again.
        View accept = screen.get().findViewById(com.belnofen.games.R.id.btn_accept);
        assertNotNull(accept);
        assertTrue(accept.isShown());
        // Only this click stores the accepted flag.
        accept.performClick();
        assertTrue(VSPUtils.getInstance().getMMKV().getBoolean(TermsDialog.KEY_HAS_SHOWN, false));
    }
}

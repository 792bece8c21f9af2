/*
 * Drives full-screen ADX ads from load to close. load() wires the load and action listeners into
 * one shared event list. show() calls ad.show() and builds a FullScreenActivity, through
 * Robolectric's controller, from the intent that was started. Each test then advances the main
 * looper, clicks views and tears the activity down, waiting on events or on tracking requests
 * recorded by the server. The cases cover image, rewarded video, a failing show, VAST tracking, a
 * playable game, the click fallback chain, the channel adapter layer, a mixed placement, a cross
 * ad and a video playable closed early. The server is started once per class and the SDK is
 * re-initialised per test.
 */
package com.hs.adx;

import static com.hs.adx.AdxTestSupport.hasRequest;
import static com.hs.adx.AdxTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.calvadex.ad.channels.adx.impl.AdxChannelTypeImpl;
import com.calvadex.ad.channels.base.ChannelAdConfig;
import com.calvadex.ad.channels.base.DefaultAdTypeAdapter;
import com.calvadex.ad.channels.base.IAdInitListener;
import com.calvadex.ad.channels.base.IAdLoadListener;
import com.calvadex.ad.channels.base.IRewardedAdInteractionListener;
import com.hs.adx.ad.api.FullScreenAdxAd;
import com.hs.adx.ad.api.HSAdxInterstitial;
import com.hs.adx.ad.api.HSAdxReward;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.mraid.MraidBridge;
import com.hs.adx.mraid.MraidWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import adserver.HellaAdServer;

/**
 * The ADX SDK's show jobs: full-screen ads shown in FullScreenActivity and closed, against the
 * stand-in ad server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxShowJobsTest {
    /**
     * Shared by the whole class, so tracking requests from earlier tests are also present. Checks
     * therefore use ad ids specific to each unit.
     */
    private static HellaAdServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AdxTestSupport.server();
    }

    @Before
    public void initSdk() throws Exception {
        AdxTestSupport.initSdkForThisTest();
    }

    @Test
    public void imageInterstitialIsShownWithItsTrackersAndClosed() {
        // A copy-on-write list, because callbacks can append to it while waitFor reads it on the
        // test thread.
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_image_show"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);

        waitFor(() -> events.contains("impression"));
        waitFor(() -> hasRequest("GET /track/imp?ad=inter_image_show-1"));

        // The close button is looked up by id and made visible before the click, so the test does
        // not depend on when the activity would show it.
        View close = activity.get().findViewById(com.hs.ads.R.id.iv_close);
        assertNotNull(close);
        close.setVisibility(View.VISIBLE);
        close.performClick();
        // The click must finish the activity. The lifecycle is then driven to destroy, and the
        // closed event is awaited only after that.
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
        waitFor(() -> events.contains("closed"));
    }

    @Test
    public void rewardedVideoPlaysToItsRewardAndCloses() {
        // Every media source reports a 2000 ms duration with no preparation delay, so idling 3
        // seconds plays the video past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxReward reward = load(new HSAdxReward("reward_video_show"), events);
        ActivityController<FullScreenActivity> activity = show(reward);
        waitFor(() -> events.contains("impression"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> events.contains("rewarded"));

        // Searches the whole decor view and requires isShown, so the close button must actually be
        // on screen once the video has ended.
        View close = shownView(activity.get().getWindow().getDecorView(), com.hs.ads.R.id.iv_close);
        assertNotNull("no close button shown", close);
        close.performClick();
        activity.pause().stop().destroy();
        waitFor(() -> events.contains("closed"));
    }

    @Test
    public void aShowThatFailsInTheActivityReachesTheListenerAsAShowError() {
        List<String> events = new CopyOnWriteArrayList<>();
        // a web-banner creative on a rewarded ad: its web view is never loaded, so building the view throws
        HSAdxReward reward = load(new HSAdxReward("banner_html_reward"), events);
        ActivityController<FullScreenActivity> activity = show(reward);
        // The activity must finish during setup, and the listener must get an impression error
        // instead of an impression.
        assertTrue(activity.get().isFinishing());
        waitFor(() -> events.stream().anyMatch(event -> event.startsWith("impression error")));
        activity.pause().stop().destroy();
    }

    @Test
    public void vastVideoIsParsedPlayedAndTracked() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_vast"), events);
        // The VAST media file was fetched during the load itself, before any show.
        assertTrue(hasRequest("GET /files/ad.mp4"));
        ActivityController<FullScreenActivity> activity = show(interstitial);
        waitFor(() -> events.contains("impression"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Each VAST event must reach the server with ad id inter_vast-3, and the waits run in
        // playback order.
        for (String event : new String[]{"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            waitFor(() -> hasRequest("GET /track/vast?ad=inter_vast-3&event=" + event));
        }
        activity.pause().stop().destroy();
    }

    @Test
    public void playableInterstitialPlaysItsGameToTheEndCardAndCloses() {
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_playable"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);
        waitFor(() -> events.contains("impression"));

        MraidWebView webView = (MraidWebView) shownView(activity.get().getWindow().getDecorView(),
                view -> view instanceof MraidWebView);
        assertNotNull("no playable shown", webView);
        ShadowWebView page = Shadows.shadowOf(webView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("file://"));
        // what the page's mraid.js does when its game ends
        MraidBridge bridge = (MraidBridge) page.getJavascriptInterface("mraidJsBridge");
        bridge.event("gameReady");
        bridge.event("gameStart");
        bridge.event("gameEnd");
        // The game's end must be reported to the stats.
        waitFor(() -> AdxTestSupport.STATS.containsKey("adx_sdk_ad_game_end"));

        View skip = shownView(activity.get().getWindow().getDecorView(), com.hs.ads.R.id.playable_iv_skip);
        assertNotNull("no skip shown", skip);
        skip.performClick();
        // The one-slot array lets the lambda store the view it found for use after the wait.
        View[] close = new View[1];
        waitFor(() -> (close[0] = shownView(activity.get().getWindow().getDecorView(), com.hs.ads.R.id.iv_close)) != null);
        close[0].performClick();
        activity.pause().stop().destroy();
        waitFor(() -> events.contains("closed"));
    }

    @Test
    public void aClickTriesTheDeeplinkThenTheStoreThenTheBrowser() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // which is what forces the click to fall through to the next target.
        Shadows.shadowOf(app).checkActivities(true);
        // Three handlers are installed: the game app for the "standin" scheme, a store activity
        // for https, and a browser for https.
        ComponentName gameApp = handle(new ComponentName("com.example.crossgame", "Main"), "standin", null);
        ComponentName store = handle(new ComponentName("com.android.vending", "Store"), "https", "com.android.vending");
        handle(new ComponentName("com.android.browser", "Browser"), "https", null);

        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_click"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);
        View cta = activity.get().findViewById(com.hs.ads.R.id.view_more_bottom_btn);

        cta.performClick();
        // With the game app installed, the first tap opens its deeplink carrying the ad id.
        assertEquals("standin://open/inter_click-1", nextStarted().getDataString());

        // Once the game activity is removed, the deeplink no longer resolves, so the next tap must
        // go to an intent aimed at the store package.
        Shadows.shadowOf(app.getPackageManager()).removeActivity(gameApp);
        Thread.sleep(600); // a second tap: ClickGuard drops taps within 500 ms (wall clock)
        cta.performClick();
        Intent toStore = nextStarted();
        assertEquals("com.android.vending", toStore.getPackage());

        // Once the store activity is removed as well, the tap must fall back to an https intent
        // not aimed at the store package.
        Shadows.shadowOf(app.getPackageManager()).removeActivity(store);
        Thread.sleep(600);
        cta.performClick();
        Intent toBrowser = nextStarted();
        assertEquals("https", toBrowser.getScheme());
        assertNotEquals("com.android.vending", toBrowser.getPackage());
        // The click must also be tracked on the server.
        waitFor(() -> hasRequest("GET /track/click?ad=inter_click-1"));
        activity.pause().stop().destroy();
    }

    @Test
    public void theAdxChannelLoadsAndShowsThroughTheSdk() {
        AdxChannelTypeImpl channel = AdxChannelTypeImpl.getInstance();
        List<String> events = new CopyOnWriteArrayList<>();
        // Empty configs are enough for init, and success is recorded as "init".
        channel.createInitAdapter(new ChannelAdConfig()).initSDK(RuntimeEnvironment.getApplication(), new ChannelAdConfig(),
                new IAdInitListener() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        events.add("init error " + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        events.add("init");
                    }
                });
        DefaultAdTypeAdapter rewarded = channel.createRewardedAdapter(new ChannelAdConfig());
        // The loaded config's adRevenue is 2.5, and getEcpm reports 2500.0, which is 2.5 × 1000.
        rewarded.loadReward("reward_video_channel", new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adConfig) {
                events.add("loaded " + adConfig.adRevenue);
            }

            @Override
            public void onError(ChannelAdConfig ad, String adUnitId, boolean isCanTry, int errorCode, String errorMessage) {
                events.add("load error " + errorMessage);
            }
        });
        // Exactly two events, in this order, so neither init nor load reported an error.
        waitFor(() -> events.size() == 2);
        assertEquals(List.of("init", "loaded 2.5"), events);
        assertTrue(rewarded.hasChannelAd());
        assertEquals(2500.0, rewarded.getEcpm(), 0.001);
        // the app key from the manifest is the request's app token
        JSONObject request = sServer.getAdRequests().get(sServer.getAdRequests().size() - 1);
        assertEquals("adx-app-key", request.optJSONObject("app").optString("app_token"));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // A plain host activity is built and set up. showReward starts the ad from it, so the
        // intent is read from this activity's shadow rather than the application's.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        rewarded.showReward(game, "scene", new ChannelAdConfig(), new IRewardedAdInteractionListener() {
            @Override
            public void onUserEarnedReward(ChannelAdConfig adConfig) {
                events.add("rewarded");
            }

            @Override
            public void onUserEarnedRewardFail(int errorCode, String errorMessage) {
            }

            @Override
            public void onAdDismissed(ChannelAdConfig adConfig, boolean isEarned) {
                events.add("dismissed " + isEarned);
            }

            @Override
            public void onAdRevenue(ChannelAdConfig adConfig) {
                events.add("revenue " + adConfig.adRevenue);
            }

            @Override
            public void onAdShowed(ChannelAdConfig adConfig) {
                events.add("showed " + adConfig.adRevenue);
            }

            @Override
            public void onAdClicked(ChannelAdConfig adConfig) {
            }

            @Override
            public void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMessage) {
                events.add("show failed " + errorMessage);
            }
        });
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        assertNotNull("no ad shown", intent);
        ActivityController<FullScreenActivity> activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        // "showed 2.5" shows that the show callback carries the same revenue as the load.
        waitFor(() -> events.contains("showed 2.5"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> events.contains("rewarded"));
        // The activity is finished after the reward, so the dismissal must report the reward as
        // earned, and a revenue event of 2.5 must have arrived.
        activity.get().finish();
        activity.pause().stop().destroy();
        waitFor(() -> events.contains("dismissed true"));
        assertTrue(events.contains("revenue 2.5"));
    }

    /**
     * An installed activity that views the scheme (in the package, when one is given).
     */
    private static ComponentName handle(ComponentName component, String scheme, String onlyPackage) {
        // Adds the activity only if it is absent, then gives it a VIEW filter with the default
        // category and the scheme, so implicit view intents for that scheme resolve to it.
        ShadowPackageManager packageManager = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }

    private static Intent nextStarted() {
        // Each call consumes one started intent from the application's shadow, so successive calls
        // see successive starts.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * The first view with the id that is shown, depth first.
     */
    private static View shownView(View view, int id) {
        return shownView(view, candidate -> candidate.getId() == id);
    }

    /**
     * Checks the predicate and isShown on each view, and descends into a group even when the group
     * itself does not match. It returns the first hit in depth-first child order, or null. isShown
     * is false when the view or any of its ancestors is not visible.
     */
    private static View shownView(View view, Predicate<View> wanted) {
        if (wanted.test(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the same ad so it can be passed straight to show(). The first event must be
     * "loaded", so on failure the assertion shows the load error text.
     */
    private static <T extends FullScreenAdxAd> T load(T ad, List<String> events) {
        ad.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(AdError adError) {
                events.add("load error " + adError.getErrorMessage());
            }
        });
        ad.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdClicked(HellaAd hellaAd) {
                events.add("clicked");
            }

            @Override
            public void onAdImpression(HellaAd hellaAd) {
                events.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError error) {
                events.add("impression error " + error.getErrorMessage());
            }

            @Override
            public void onAdRevenue(HellaAd hellaAd) {
                events.add("revenue");
            }

            @Override
            public void onAdRewarded(HellaAd hellaAd) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed(boolean isComplete, HellaAd hellaAd) {
                // isComplete is dropped, so tests see only that a close happened.
                events.add("closed");
            }
        });
        ad.load();
        // Waits for any event at all. A load error also ends the wait and is then caught by the
        // check below.
        waitFor(() -> !events.isEmpty());
        assertEquals("loaded", events.get(0));
        return ad;
    }

    private static ActivityController<FullScreenActivity> show(FullScreenAdxAd ad) {
        ad.show();
        // Picks up the intent that ad.show() started, from the application's shadow. setup() then
        // runs the activity through create, start and resume.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
    }

    @Test
    public void aMixedPlacementWithOneAdShowsThatAd() {
        List<String> events = new CopyOnWriteArrayList<>();
        // a mixed placement (type 2) answered with a single image ad
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("mix_inter_single"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);
        waitFor(() -> events.contains("impression"));
        // The single ad from the mixed placement must show without the activity finishing.
        assertFalse(activity.get().isFinishing());
        activity.pause().stop().destroy();
    }

    @Test
    public void aCrossAdWithANumericGameIdTakesItsClick() {
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_cross"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);

        // The call-to-action click on a cross ad must be tracked on the server.
        activity.get().findViewById(com.hs.ads.R.id.view_more_bottom_btn).performClick();
        waitFor(() -> hasRequest("GET /track/click?ad=inter_cross-1"));
        activity.pause().stop().destroy();
    }

    @Test
    public void aVideoPlayableClosedBeforeItsGameShowsStaysClosed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<String> events = new CopyOnWriteArrayList<>();
        HSAdxInterstitial interstitial = load(new HSAdxInterstitial("inter_playable_video"), events);
        ActivityController<FullScreenActivity> activity = show(interstitial);
        waitFor(() -> events.contains("impression"));
        // Idling 3 seconds plays the 2-second video to its end before the activity is finished.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // closed after the video, while its game is still 5 s away
        activity.get().finish();
        activity.pause().stop().destroy();
        waitFor(() -> events.contains("closed"));
        // Idling 6 seconds runs past the point at which the game would have appeared, so any task
        // still scheduled for it runs against the destroyed activity within the test.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }
}

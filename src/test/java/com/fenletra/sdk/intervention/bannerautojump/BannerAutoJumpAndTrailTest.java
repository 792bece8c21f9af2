/*
 * Covers the interventions that sit on the app's activities: the AB helper that reads the banner
 * auto-jump layer from the server config, the check that lets a banner jump pass only after a tap
 * on the banner or to an allowed host, and the trail view that draws touches. TestBannerAutoJump
 * links the jump base class to the helper's static flags, so the AB JSON a test sets decides
 * whether a block is enabled and hit. Events come through the RecordedEvents given to
 * TalneTixManager.init. tearDown resets the AB config and reads it again, so the static flags
 * start off disabled in the next test.
 */
package com.fenletra.sdk.intervention.bannerautojump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenletra.sdk.RecordedEvents;
import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.hsabtest.TalneTix01InterruptBannerAutoJumpHelper;
import com.fenletra.sdk.hsabtest.v2base.HsAbTestManager;
import com.fenletra.sdk.trail.GlobalTrailManager;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.ad.talnetix.AdqBannerAutoJumpManager;
import com.unity3d.player.ad.talnetix.TalneTixFirstInit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import talnetix.ripple.TrailView;

@RunWith(RobolectricTestRunner.class)
public class BannerAutoJumpAndTrailTest {
    private final RecordedEvents events = new RecordedEvents();

    @Before
    public void setUp() {
        // Routes analytics from every intervention into this test's events, which tests then wait
        // on by name.
        TalneTixManager.getInstance().init(RuntimeEnvironment.getApplication(), false, events);
    }

    @After
    public void tearDown() {
        HsAbTestManager.getInstance().resetAbTestJsonObj();
        // Reading the config after the reset sets the helper's static flags back to their off
        // state.
        TalneTix01InterruptBannerAutoJumpHelper.getInstance().getConfigFromDatatester();
    }

    @Test
    public void abHelperTakesItsLayerFromTheServerConfigAndDropsItOnReset() throws Exception {
        TalneTix01InterruptBannerAutoJumpHelper helper = TalneTix01InterruptBannerAutoJumpHelper.getInstance();
        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject(
                "{\"ADQA1\":{\"s_ad_sdkwaynum\":\"ADQA1_0103\",\"is_enable\":true,\"white_list\":[\"www.allowed.example\"]},"
                        + "\"ADQB2\":{\"s_ad_sdkwaynum\":\"ADQB2_0201\"}}"));

        // Only the ADQA1 layer feeds this helper: its is_enable and white_list go into the static
        // fields, and ADQB2 is left alone.
        helper.getConfigFromDatatester();

        assertTrue(TalneTix01InterruptBannerAutoJumpHelper.isEnable);
        assertTrue(TalneTix01InterruptBannerAutoJumpHelper.isEnable01InterruptBannerAutoJump);
        assertEquals(Collections.singletonList("www.allowed.example"), TalneTix01InterruptBannerAutoJumpHelper.sWhiteList);
        // The local AB key value keeps the layer's s_ad_sdkwaynum under the layer key.
        assertEquals("ADQA1_0103", HsAbTestManager.getInstance().getLocalAbTestKeyValue().getString("ADQA1"));

        HsAbTestManager.getInstance().resetAbTestJsonObj();
        // After the reset the layer is gone, so both flags go off and no key value is left.
        helper.getConfigFromDatatester();

        assertFalse(TalneTix01InterruptBannerAutoJumpHelper.isEnable);
        assertFalse(TalneTix01InterruptBannerAutoJumpHelper.isEnable01InterruptBannerAutoJump);
        assertEquals(0, HsAbTestManager.getInstance().getLocalAbTestKeyValue().length());
    }

    @Test
    public void bannerJumpPassesAfterATapOnTheBannerAndIsBlockedWithout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View banner = new View(activity);
        // A 320 by 50 px banner at the bottom center, so at + (160, 25) is its middle on screen.
        root.addView(banner, new FrameLayout.LayoutParams(320, 50, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        activity.setContentView(root);
        // Runs the pending layout so getLocationOnScreen returns the banner's real position.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        banner.getLocationOnScreen(at);

        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject(
                "{\"ADQA1\":{\"s_ad_sdkwaynum\":\"ADQA1_0101\",\"is_enable\":true,\"white_list\":[\"www.allowed.example\"]}}"));
        TalneTix01InterruptBannerAutoJumpHelper.getInstance().getConfigFromDatatester();
        TestBannerAutoJump jump = new TestBannerAutoJump(banner);
        AdqWAdConfig bannerConfig = new AdqWAdConfig();
        bannerConfig.adType = AdqWAdConfig.AdType.bannerAd;
        bannerConfig.networkName = "Mintegral";
        // The banner config marks a banner as on screen, with a network name that the blocked
        // event reports later.
        jump.firstInit.setShowBannerWAdConfig(bannerConfig);
        Intent landing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.example/landing"));

        // A tap on the banner lets the next jump to any URL pass.
        jump.onAppActivityDispatchTouchEvent(tap(at[0] + 160, at[1] + 25));
        assertTrue(jump.jumpAction(landing, null, Activity.class));

        // A tap 200 px above the banner: the allowed host still passes, but the landing URL is
        // blocked, which sends the events awaited below.
        jump.onAppActivityDispatchTouchEvent(tap(at[0] + 160, at[1] - 200));
        assertTrue(jump.jumpAction(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.allowed.example/x")), null, Activity.class));
        assertFalse(jump.jumpAction(landing, null, Activity.class));
        // split screen: the window starts 300 px down, so the window's y is 300 less than the screen's
        MotionEvent onBannerInLowerWindow = tap(at[0] + 160, at[1] + 25);
        onBannerInLowerWindow.offsetLocation(0, -300);
        // The test expects the tap still to count as on the banner once its window position is
        // shifted.
        jump.onAppActivityDispatchTouchEvent(onBannerInLowerWindow);
        assertTrue(jump.jumpAction(landing, null, Activity.class));
        JSONObject finish = events.await("s_adq_intervene_execute_finish");
        assertEquals("ADQA1", finish.getString("s_adq_ab_test_key"));
        assertTrue(finish.getBoolean("s_adq_ab_is_hit"));
        JSONObject blocked = events.await("s_ad_banner_auto_jump_blocked");
        assertEquals("ADQ_BANNER_AUTO_JUMP", blocked.getString("s_adq_key"));
        // The blocked event carries the blocked URL and the banner's network name.
        assertEquals("https://ads.example/landing", blocked.getString("s_ad_close_message"));
        assertTrue(blocked.getString("s_ad_msg").contains("Mintegral"));

        // the app's manager, as the game's activity asks it: the game's own host goes through untapped
        TalneTixFirstInit.getInstance().setShowBannerWAdConfig(bannerConfig);
        // A real banner show through the app's adapter, with the game activity marked as on top.
        // The test expects a jump to the game's own host to pass with no tap. The flag is static,
        // so it is turned off again right after.
        DeBannerAdAdapter.getInstance().show(activity, new WAdConfig(), null, null);
        ShadowLooper.idleMainLooper();
        UnityPlayerActivity.isTopForAppActivity = true;
        assertTrue(AdqBannerAutoJumpManager.getInstance().jumpAction(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-game.example/")), null, UnityPlayerActivity.class));
        UnityPlayerActivity.isTopForAppActivity = false;
        DeBannerAdAdapter.getInstance().hidden(activity);

        // While an interstitial or rewarded ad is showing, the banner check doesn't block the
        // landing jump.
        jump.firstInit.setShowAdForInterstitialOrReward(true, "showInsertAd");
        assertTrue(jump.jumpAction(landing, null, Activity.class));
        jump.firstInit.setShowAdForInterstitialOrReward(false, "onAdClosed");
        // Once the ad closes and the banner has failed to display, the landing jump passes again.
        jump.firstInit.setShowBannerWAdConfigForFailed(bannerConfig, "display failed");
        assertTrue(jump.jumpAction(landing, null, Activity.class));
    }

    @Test
    public void aTapLeavesItsTrailOnTheActivity() {
        // The trail manager attaches a TrailView to each activity created while it is enabled,
        // which is found below among the window manager's views.
        GlobalTrailManager.getInstance().init(RuntimeEnvironment.getApplication());
        GlobalTrailManager.getInstance().setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrailView trail = null;
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof TrailView) {
                trail = (TrailView) view;
            }
        }
        assertNotNull(trail);
        Window.Callback callback = activity.getWindow().getCallback();

        long now = SystemClock.uptimeMillis();
        // A down adds one point to each list; the up adds a second touch point but no trail point.
        callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals(1, trail.trailPoints.size());
        assertEquals(1, trail.touchPoints.size());
        callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(2, trail.touchPoints.size());

        // Turning the manager off clears the touch points of the view that is already attached.
        GlobalTrailManager.getInstance().setEnabled(false);
        assertTrue(trail.touchPoints.isEmpty());
    }

    /**
     * Builds an ACTION_UP at x, y; the jump code reads the tap position from events like this one.
     */
    private static MotionEvent tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }

    /**
     * Links each hook of the base class to what the test controls: the banner view gives the area
     * a tap must hit, the helper's static fields give enable, hit and whitelist, and firstInit
     * holds the ad state the test sets. The app is always in front and on its home page, and no
     * top ad activity is returned.
     */
    private static class TestBannerAutoJump extends BaseBannerAutoJump {
        final BaseTalneTixFirstInit firstInit = new BaseTalneTixFirstInit() {
        };
        final View banner;

        TestBannerAutoJump(View banner) {
            this.banner = banner;
        }

        @Override
        public boolean inGameHomePage() {
            return true;
        }

        @Override
        public void setWhiteList() {
        }

        @Override
        public Activity setTopAdActivity() {
            return null;
        }

        @Override
        public View setMaxAdView() {
            return banner;
        }

        @Override
        public boolean isAppInFront() {
            return true;
        }

        @Override
        public List<String> setWhiteListForOnLine() {
            return TalneTix01InterruptBannerAutoJumpHelper.sWhiteList;
        }

        @Override
        public boolean isHitExperimentalGroup() {
            return TalneTix01InterruptBannerAutoJumpHelper.isEnable01InterruptBannerAutoJump;
        }

        @Override
        public void onAdQInterveneExecuteFinishForBanner(AdqWAdConfig bannerWAdConfig) {
            TalneTix01InterruptBannerAutoJumpHelper.getInstance().onAdQInterveneExecuteFinish(
                    AdqJsonBuilder.getJsonBuilder(bannerWAdConfig), isHitExperimentalGroup());
        }

        @Override
        public BaseTalneTixFirstInit setTalneTixFirstInit() {
            return firstInit;
        }

        @Override
        public boolean isEnableBannerAutoJump() {
            return TalneTix01InterruptBannerAutoJumpHelper.isEnable;
        }
    }

    @Test
    public void aNewSwipeRightAfterATapKeepsItsTrail() {
        GlobalTrailManager trails = GlobalTrailManager.getInstance();
        trails.init(RuntimeEnvironment.getApplication());
        trails.setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the manager stays bound to the application of the test that first set it up, so it is
        // attached to this activity by hand
        trails.onActivityDestroyed(activity);
        trails.onActivityCreated(activity, null);
        TrailView trail = null;
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof TrailView) {
                trail = (TrailView) view;
            }
        }
        assertNotNull(trail);
        Window.Callback callback = activity.getWindow().getCallback();

        long now = SystemClock.uptimeMillis();
        // A tap at (100, 200), then 100 ms later a new gesture: a down at (300, 400) and a move to
        // (320, 420).
        callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        callback.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 300, 400, 0));
        callback.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_MOVE, 320, 420, 0));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);

        // 250 ms after the move, the test expects two points in the trail.
        assertEquals(2, trail.trailPoints.size());
    }
}

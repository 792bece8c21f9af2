/*
 * Drives AbEachController with an "each" A/B config built in JSON. The tests check which ad logic
 * it picks, the eCPM each of the three interstitial managers reaches, banner visibility and the
 * banner's extra parameters, the debug switches in the SDK settings, and what reaches a local eCPM
 * server. setUp builds an activity and resets the MAX managers. startWith runs the controller's
 * config step, then the SDK init with the insert ids it chose, and routes revenue back to the
 * controller. Loads finish on pool threads, so idleUntil alternates sleeping with idling the main
 * looper, and tearDown stops the server and clears the property and stores.
 */
package com.sollalio.ad.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.al.ecpm.grow.pas.GrowOrcode;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.almax.base.StrAdInitStatusListener;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.ad.almax.type.banner.DeBannerAdAdapter;
import com.sollalio.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.sollalio.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.sollalio.ad.api.FiAdManager;
import com.sollalio.ad.api.MaxAdJobsTest;
import com.sollalio.ad.business.logic.IAdLogicListener;
import com.sollalio.common.utils.VSPUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The A/B "each" config as AdController hands it to AbEachController, then loads and shows through
 * AbEachController as AdController does in that mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AbEachMaxTest {
    private Activity activity;
    /**
     * Gathers lines such as "loaded ins-a", "shown ins-b" and "revenue ins-b 6.0"; count and loads
     * filter them by prefix, in arrival order.
     */
    private final MaxAdJobsTest.AdEvents events = new MaxAdJobsTest.AdEvents();
    /**
     * Holds "max <insertId>" or "admob", one entry per listener call; startWith reads entry 0 to
     * set the MAX interstitial unit.
     */
    private final List<String> chosen = new ArrayList<>();
    private HttpServer ecpmServer;
    /**
     * Synchronized because the HTTP server's handler thread adds to it while the test thread polls
     * it in idleUntil.
     */
    private final List<JSONObject> ecpmRequests = Collections.synchronizedList(new ArrayList<>());

    /**
     * The assertions read eCPMs from singleton managers, so each test resets them against its own
     * new activity.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxAdJobsTest.resetMaxManagers(activity);
    }

    @After
    public void tearDown() {
        // Only the eCPM-label tests start a server, so the field can still be null here.
        if (ecpmServer != null) {
            ecpmServer.stop(0);
        }
        // Clearing the URL keeps a later test from posting to a server that has been stopped.
        System.clearProperty("ecpm.url");
        MaxAdJobsTest.clearStores();
    }

    /** The interstitial section of the config: three ad units, A/B group config_v1. */
    private static JSONObject config(JSONObject insertAbConfig) throws Exception {
        // The A/B group config_v1 maps to the three comma-joined units; the passed object is
        // changed in place, gaining config_id and an empty ae_config. Tests may chain another put
        // onto the result, such as a top-level "banner" section.
        return new JSONObject()
                .put("ad_platform", "1")
                .put("abtest", "each")
                .put("insert", new JSONObject().put("ab_each", "config_v1").put("adunit", "ins-a,ins-b,ins-c"))
                .put("ab_config", new JSONObject().put("insert", insertAbConfig.put("config_id", "ins-cfg")
                        .put("ae_config", new JSONObject())));
    }

    /**
     * The floor for the unit is the last shown eCPM times floor_factor2: with a last eCPM of 2.0,
     * a factor of 1.5 gives 3.0.
     */
    private static JSONObject corridor(String adUnit, double floorFactor2) throws Exception {
        return new JSONObject().put("ad_unit", adUnit).put("corridor_set", new JSONObject()
                .put("cs_id", "cs_1001").put("cs_logic", new JSONObject().put("floor_factor2", floorFactor2)));
    }

    /** AdController's call, then SDKManager's: the ids the MAX logic chose go into the MAX init. */
    private void startWith(JSONObject config) {
        // Relies on the listener being called before getConfigFromServer returns; if chosen were
        // still empty, get(0) below would throw.
        AbEachController.getInstance().getConfigFromServer(activity, config, new IAdLogicListener() {
            @Override
            public void onMaxLogic(String insertId, String rewardId, String bannerId, String bannerEvents) {
                chosen.add("max " + insertId);
            }

            @Override
            public void onAdmobLogic() {
                chosen.add("admob");
            }
        });
        WAdConfig adConfig = new WAdConfig();
        adConfig.banner.adUnitId = "banner-1";
        // Drops the four-character "max " prefix, so the MAX interstitial unit becomes
        // "ins-a,ins-b,ins-c".
        adConfig.interstitial.max.adUnitId = chosen.get(0).substring(4);
        FiAdManager.initAdSDK(activity, adConfig, new StrAdInitStatusListener() {
            @Override
            public void adSDKInitResult(Boolean isSuccess, String countryCode) {
            }

            @Override
            public void adReadyNotify(WAdConfig adConfig) {
            }

            @Override
            public void adRevenue(WAdConfig adConfig) {
                // Logged per thousand and rounded to two decimals: adRevenue 0.006 gives
                // round(600.0) / 100.0 = 6.0.
                events.events.add("revenue " + adConfig.adUnitId + " " + Math.round(adConfig.adRevenue * 1000 * 100) / 100.0);
                // Passing revenue to the controller is what lets a shown unit's corridor reload
                // from the price just paid, as the first test checks.
                AbEachController.getInstance().adRevenue(activity, adConfig);
            }
        });
        // Runs the callbacks that the SDK init posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the loads that the loaders start on pool threads are in. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms. The sleep gives the pool threads time to work, and idling
        // delivers what they posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().idle();
        }
        // The condition is checked once more, so the assertion also passes when the last idle
        // satisfied it.
        assertTrue("timed out", done.getAsBoolean());
    }

    private long count(String prefix) {
        return events.events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    @Test
    public void theEachConfigChoosesMaxAndItsCorridorsSetTheFloorsAndTheBestEcpmIsShown() throws Exception {
        // The last interstitial shown had eCPM 2; each unit's floor is that times its factor.
        VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 2.0);
        startWith(config(new JSONObject()
                .put("loader", new JSONObject().put("load_id", "fsl_2001"))
                .put("ae_sdk_config", new JSONObject()
                        .put("ad_unit_1", corridor("ins-c", 1.5))
                        .put("ad_unit_2", corridor("ins-a", 2.0))
                        .put("ad_unit_3", corridor("ins-b", 3.0)))));

        // Platform "1" chooses the MAX logic and hands over all three units as one comma-joined
        // id.
        assertEquals(Arrays.asList("max ins-a,ins-b,ins-c"), chosen);
        assertTrue(KatAdALMaxAdapter.isUseInsertConfig);

        // Starts all three slot loads; they complete on other threads, so the test waits for three
        // "loaded" lines.
        AbEachController.getInstance().loadInsert(events);
        idleUntil(() -> count("loaded") == 3);
        // The stand-in fills at the floor each corridor set: 2 x 2.0, 2 x 3.0, 2 x 1.5.
        assertEquals(4.0, OrnInterstitialAdMaxManager.getInstance().getADeCPM(), 1e-9);
        assertEquals(6.0, OneOrnInterstitialAdMaxManager.getInstance().getADeCPM(), 1e-9);
        assertEquals(3.0, TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM(), 1e-9);

        // Shows the unit with the highest loaded eCPM, ins-b at 6.0, and expects its show, revenue
        // and close in the events.
        AbEachController.getInstance().showInsert("level_end", events);
        ShadowLooper.idleMainLooper();
        assertTrue(events.events.toString(), events.events.containsAll(Arrays.asList(
                "shown ins-b", "revenue ins-b 6.0", "closed ins-b")));
        // The revenue reached the corridor: ins-b loads again on close at 6 x 3.0.
        assertEquals(18.0, OneOrnInterstitialAdMaxManager.getInstance().getADeCPM(), 1e-9);
    }

    @Test
    public void theUserEcpmRequestsLabelsHideTheBannerAndPickTheLoader() throws Exception {
        // The answer's b_label_v1 of "3-5" is the label that the banner's hidden list and the
        // loader's range both name below.
        startEcpmServer(new JSONObject().put("distinct_id", "user-1").put("b_label_v1", "3-5")
                .put("b_label_v2", "").put("ecpm", 2.5));
        startWith(config(new JSONObject()
                .put("loader", new JSONObject().put("load_id", "fsl_2001"))
                .put("campaign_handler", new JSONObject()
                        .put("banner", new JSONObject().put("id", "campaign_banner_1001").put("logic", new JSONObject()
                                .put("b_label_show_banner", new JSONArray().put("1-2"))
                                .put("b_label_hidden_banner", new JSONArray().put("3-5"))))
                        .put("loader", new JSONObject().put("id", "campaign_loader_1001").put("logic", new JSONObject()
                                .put("data", new JSONArray().put(new JSONObject().put("range", "3-5")
                                        .put("value", new JSONObject().put("load_id", "fsl_1001")))))))));
        // Before the server has answered, the banner is shown normally.
        FiAdManager.banner.show(activity, events);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, FiAdManager.banner.getBannerVisibility());

        // The first load asks the server; until it answers the config's own loader (2001) runs:
        // the first and second slot together, then the third.
        AbEachController.getInstance().loadInsert(events);
        // Waits for three loads, one server request, and the banner hidden by label 3-5.
        idleUntil(() -> count("loaded") == 3 && !ecpmRequests.isEmpty()
                && FiAdManager.banner.getBannerVisibility() == View.GONE);
        assertEquals(Arrays.asList("loaded ins-a", "loaded ins-b", "loaded ins-c"), loads());
        JSONObject request = ecpmRequests.get(0);
        // The request the server decrypted carries os, ad_type 1 and the country "US".
        assertEquals("android", request.getString("os"));
        assertEquals(1, request.getInt("ad_type"));
        assertEquals("US", request.getString("country"));

        // Label 3-5 picks loader 1001: the first slot, then the third and the second.
        events.events.clear();
        // After onDestroy, the second loadInsert is expected to load all three slots again, this
        // time in loader 1001's order.
        FiAdManager.onDestroy(activity);
        AbEachController.getInstance().loadInsert(events);
        idleUntil(() -> count("loaded") == 3);
        assertEquals(Arrays.asList("loaded ins-a", "loaded ins-c", "loaded ins-b"), loads());
        // Still one request, so the second load is expected to reuse the label from the first
        // answer instead of asking again.
        assertEquals(1, ecpmRequests.size());
    }

    @Test
    public void aPaidBannerSetsItsCorridorAsTheCeiling() throws Exception {
        // Only this test gives the banner an ab_each group; the insert section is empty apart from
        // the fields config adds.
        startWith(config(new JSONObject()).put("banner", new JSONObject().put("ab_each", "ba87010").put("adunit", "banner-1")));
        FiAdManager.banner.show(activity, events);
        ShadowLooper.idleMainLooper();
        // ba87010's corridor is 2 x the paid eCPM (1.0) as the upper limit, with no floor.
        assertTrue(events.events.toString(), events.events.contains("revenue banner-1 1.0"));
        // The ceiling is read from the banner view's extra parameters: 2 × 1.0 gives "2.0", and
        // the second key is expected to be absent.
        Map<String, String> extras = extras(DeBannerAdAdapter.getInstance().getAdView());
        assertEquals("2.0", extras.get("mCv4b"));
        assertNull(extras.get("jC7Fp"));
    }

    @Test
    public void theDebugPanelSwitchesDisableAutoRetryAndSequentialCache() throws Exception {
        // Both debug switches are set to "1" in the store before the SDK init reads them in
        // startWith.
        VSPUtils.getInstance().putString("kit_set_disable_auto_retry", "1");
        VSPUtils.getInstance().putString("kit_set_disable_sequential_cache", "1");
        startWith(config(new JSONObject()).put("banner", new JSONObject().put("adunit", "banner-1")));
        Map<String, String> extras = extras(AppLovinSdk.getInstance(activity).getSettings());
        // All three formats are listed, and the banner unit plus the three insert units come back
        // comma-joined.
        assertEquals("BANNER,INTER,REWARDED", extras.get("disable_auto_retry_ad_formats"));
        assertEquals("banner-1,ins-a,ins-b,ins-c", extras.get("disable_b2b_ad_unit_ids"));
    }

    /** The extra parameters a MAX stand-in object was given. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> extras(Object max) throws Exception {
        // getDeclaredField only looks at the object's own runtime class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = max.getClass().getDeclaredField("extraParameters");
        field.setAccessible(true);
        return (Map<String, String>) field.get(max);
    }

    @Test
    public void aConversionSuccessAsksForTheUserEcpmAgainWithTheAttribution() throws Exception {
        // An eCPM of 0 with no labels; the test checks only that a request carrying the
        // attribution is sent.
        startEcpmServer(new JSONObject().put("distinct_id", "user-1").put("ecpm", 0));
        startWith(config(new JSONObject().put("campaign_handler", new JSONObject())));
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "tiktok_int");
        conversion.put("campaign", "spring");
        // the listener the app registered at its start; the stand-in itself only reports failure
        Field listener = AppsFlyerLib.class.getDeclaredField("conversionListener");
        listener.setAccessible(true);
        ((AppsFlyerConversionListener) listener.get(AppsFlyerLib.getInstance())).onConversionDataSuccess(conversion);
        idleUntil(() -> !ecpmRequests.isEmpty());
        // The af_status and media_source from the conversion map are copied into the eCPM request.
        assertEquals("Non-organic", ecpmRequests.get(0).getString("af_status"));
        assertEquals("tiktok_int", ecpmRequests.get(0).getString("media_source"));
    }

    @Test
    public void platformTwoChoosesTheAdmobLogicWhichLoadsNothing() throws Exception {
        // Calls the controller directly rather than through startWith, because startWith would
        // read a "max " id from chosen.
        AbEachController.getInstance().getConfigFromServer(activity, config(new JSONObject()).put("ad_platform", "2"),
                new IAdLogicListener() {
                    @Override
                    public void onMaxLogic(String insertId, String rewardId, String bannerId, String bannerEvents) {
                        chosen.add("max");
                    }

                    @Override
                    public void onAdmobLogic() {
                        chosen.add("admob");
                    }
                });
        AbEachController.getInstance().loadInsert(events);
        // Gives the pool threads 100 ms, then idles the looper; an empty event list shows the
        // admob logic started no MAX load.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("admob"), chosen);
        assertEquals(Arrays.asList(), events.events);
    }

    /**
     * Keeps only "loaded" lines in arrival order, so the tests can assert the loader's slot order.
     */
    private List<String> loads() {
        List<String> loads = new ArrayList<>();
        for (String event : events.events) {
            if (event.startsWith("loaded")) {
                loads.add(event);
            }
        }
        return loads;
    }

    private void startEcpmServer(JSONObject answer) throws Exception {
        // Port 0 on the loopback address lets the system pick a free port; the real port is read
        // back when the URL is built.
        ecpmServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ecpmServer.createContext("/v1/jade_ecpm", exchange -> {
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // The request body arrives encrypted; it is decrypted with GrowOrcode and kept as
                // JSON for the assertions.
                ecpmRequests.add(new JSONObject(GrowOrcode.decrypt(body.toString(StandardCharsets.UTF_8))));
                byte[] bytes = GrowOrcode.encrypt(answer).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                out.write(bytes);
            } catch (Exception e) {
                // Any failure while reading or answering becomes a 500 with no body (length -1).
                exchange.sendResponseHeaders(500, -1);
            }
        });
        ecpmServer.start();
        // The eCPM requests are expected to go to the URL in "ecpm.url"; tearDown clears it.
        System.setProperty("ecpm.url", "http://127.0.0.1:" + ecpmServer.getAddress().getPort() + "/v1/jade_ecpm");
    }
}

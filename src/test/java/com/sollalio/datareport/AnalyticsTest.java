/*
 * Exercises the reporting layer's three back ends, ThinkingData, Firebase and AppsFlyer, by
 * driving GlDataManager and reading back what each recorded. startAnalytics runs the platform
 * start only while no distinct id has been handed out, keeps the results in static fields and
 * returns the ThinkingData instance for TD_APP_ID; AppReviewTest calls it as well. lastEvent finds
 * the newest ThinkingData event of a given name and returns its properties. setUp clears the
 * shared key-value store before each test and then takes the started instance. Tests therefore
 * share one start but none of each other's stored values.
 */
package com.sollalio.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import cn.prisavan.android.TrackEvent;
import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hs.adx.datareportapi.HSTracker;
import com.sollalio.common.utils.AdInsertSeriesIdManager;
import com.sollalio.common.utils.AdShowCountHelper;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.IntDataAFInterface;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.core.mediation.ADataSDKContext;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The same app id goes into the start config, into the fresh context in the deprecated-start
     * test and into the sharedInstance lookup, so all of them meet at one ThinkingData instance.
     */
    static final String TD_APP_ID = "YOUR_TA_APP_ID";
    /**
     * Filled by the AppsFlyer listener with one fixed tag per call, in the order the callbacks
     * fire. It is static so it outlives the call to startAnalytics.
     */
    private static final List<String> afCallbacks = new ArrayList<>();
    /**
     * Written by the distinct-id callback; while it is still null, the next startAnalytics call
     * runs the whole start again.
     */
    private static String distinctIdHandedOut;

    /** Starts the three back ends as the app's start does; the first call does the work. */
    public static ThinkingAnalyticsSDK startAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        if (distinctIdHandedOut == null) {
            LizDataInitConfig config = new LizDataInitConfig();
            config.thinkingAppId = TD_APP_ID;
            config.appsflyerAppId = "af-dev-key";
            // initPlatform gets the config, the distinct-id callback and the AppsFlyer listener.
            // start is called only after it, on the same shared context.
            ADataSDKContext.getInstance().initPlatform(app, config, id -> distinctIdHandedOut = id, new IntDataAFInterface() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    afCallbacks.add("success");
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    afCallbacks.add("fail");
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    afCallbacks.add("open");
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    afCallbacks.add("attribution fail");
                }
            });
            ADataSDKContext.getInstance().start(app);
        }
        // Runs on every call, whether the start ran or not. It looks the instance up by the same
        // app id, so callers read the events the platform sent.
        return ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(app, TD_APP_ID, ""));
    }

    public static JSONObject lastEvent(ThinkingAnalyticsSDK td, String name) throws Exception {
        List<TrackEvent> events = td.getEvents();
        // Walks from the end so the newest event of that name is returned; with none recorded, the
        // result is null.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).getEventName())) {
                return new JSONObject(events.get(i).getProperties());
            }
        }
        return null;
    }

    private ThinkingAnalyticsSDK td;

    @Before
    public void setUp() {
        // Only the stored values are wiped. The analytics start is not redone, since the guard in
        // startAnalytics is already passed after the first test.
        VSPUtils.getInstance().getMMKV().clearAll();
        td = startAnalytics();
    }

    @Test
    public void startHandsOutTheDistinctIdAndReportsAttribution() throws Exception {
        // The handed-out id must match ThinkingData's distinct id, the thinking wrapper's id and
        // the AppsFlyer customer user id. Exactly one AppsFlyer callback is expected, the
        // conversion failure, and it must also appear as its own ThinkingData event.
        assertEquals(td.getDistinctId(), distinctIdHandedOut);
        assertEquals(distinctIdHandedOut, GlDataManager.thinking.distinctId());
        assertEquals(distinctIdHandedOut, AppsFlyerLib.getInstance().getCustomerUserId());
        assertEquals(Collections.singletonList("fail"), afCallbacks);
        assertNotNull(lastEvent(td, "s_moudle_data_af_conversion_fail_test"));
    }

    @Test
    public void eventCarriesTheCommonAndSuperPropertiesOnEachBackEnd() throws Exception {
        // Three sources feed the event: the stored network type, expected as s_network_state;
        // super properties set from a JSON object; and super properties set from a map.
        VSPUtils.getInstance().setNetworkType("wifi");
        GlDataManager.setSuperProperties(new JSONObject().put("s_ad_public_ad_from", "organic"));
        Map<String, Object> byMap = new HashMap<>();
        byMap.put("s_ad_installtime_hour", 5);
        GlDataManager.setSuperPropertiesByMap(byMap);

        JSONObject properties = new JSONObject().put("s_ad_type", "s_ad_type_insert");
        // putCommonProperties writes into the given object before it is tracked. The stored
        // network type is expected to arrive this way, as the null-properties event further down
        // shows.
        GlDataManager.putCommonProperties(properties);
        GlDataManager.thinking.eventTracking("s_ad_click", properties);
        Bundle params = new Bundle();
        params.putString("s_ad_unit", "u1");
        // The Firebase bundle is expected to carry the super property as well, while AppsFlyer is
        // checked only for its name and values.
        GlDataManager.firebase.eventTracking("ad_impression", params);
        GlDataManager.appsflyer.eventTracking("af_purchase", Collections.singletonMap("af_revenue", (Object) 1.5));

        JSONObject tracked = lastEvent(td, "s_ad_click");
        assertEquals("s_ad_type_insert", tracked.getString("s_ad_type"));
        assertEquals("wifi", tracked.getString("s_network_state"));
        assertEquals("organic", tracked.getString("s_ad_public_ad_from"));
        assertEquals(5, tracked.getInt("s_ad_installtime_hour"));

        List<FirebaseAnalytics.LoggedEvent> fb = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        Bundle logged = fb.get(fb.size() - 1).params;
        assertEquals("u1", logged.getString("s_ad_unit"));
        assertEquals("organic", logged.getString("s_ad_public_ad_from"));

        List<AppsFlyerLib.LoggedEvent> af = AppsFlyerLib.getInstance().getLoggedEvents();
        assertEquals("af_purchase", af.get(af.size() - 1).name);
        assertEquals(1.5, af.get(af.size() - 1).values.get("af_revenue"));

        // Unsetting one super property must leave the other in place. After clearing them all, an
        // event tracked with null properties is expected to carry none, so eventTracking by itself
        // adds neither common nor super properties.
        GlDataManager.unsetSuperProperty("s_ad_public_ad_from");
        assertFalse(td.getSuperProperties().has("s_ad_public_ad_from"));
        assertTrue(td.getSuperProperties().has("s_ad_installtime_hour"));
        GlDataManager.clearSuperProperties();
        GlDataManager.thinking.eventTracking("s_ad_closed", null);
        assertEquals(0, lastEvent(td, "s_ad_closed").length());
    }

    @Test
    public void deprecatedStartStillSendsThinkingEvents() throws Exception {
        // The private constructor gives a second ADataSDKContext apart from the shared one, and
        // this initPlatform overload takes no AppsFlyer listener. Since the app id matches, its
        // events are expected in the same instance td.
        Constructor<ADataSDKContext> fresh = ADataSDKContext.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        ADataSDKContext context = fresh.newInstance();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = TD_APP_ID;
        config.appsflyerAppId = "af-dev-key";
        context.initPlatform(RuntimeEnvironment.getApplication(), config, null);

        context.theventTracking("s_deprecated_start", new JSONObject().put("s_ad_unit", "u1"));
        assertNotNull(lastEvent(td, "s_deprecated_start"));
    }

    @Test
    public void userPropertiesAreSetAndAppendedUniquely() throws Exception {
        // user_set stores a single value. user_uniqAppend adds only elements the list lacks, so
        // appending [a, b] and then [b, c] is expected to give [a, b, c].
        GlDataManager.thinking.user_set(new JSONObject().put("s_user_level", 3));
        GlDataManager.thinking.user_uniqAppend(new JSONObject().put("s_user_ab", new JSONArray().put("a").put("b")));
        GlDataManager.thinking.user_uniqAppend(new JSONObject().put("s_user_ab", new JSONArray().put("b").put("c")));

        JSONObject user = td.getUserProperties();
        assertEquals(3, user.getInt("s_user_level"));
        assertEquals("[\"a\",\"b\",\"c\"]", user.getJSONArray("s_user_ab").toString());
    }

    @Test
    public void maxRevenueEventCarriesSeriesIdCountsAndThePreviousEcpm() throws Exception {
        AdInsertSeriesIdManager series = AdInsertSeriesIdManager.getInstance();
        // Two load starts on the same unit with a failure between them; the first revenue event's
        // series id is expected to end in "_2".
        series.onLoadStart("inter-unit", AdInsertSeriesIdManager.ManagerType.ORN_INTER);
        series.onLoadFailed("inter-unit", AdInsertSeriesIdManager.ManagerType.ORN_INTER);
        series.onLoadStart("inter-unit", AdInsertSeriesIdManager.ManagerType.ORN_INTER);
        // With first install set, one interstitial show is expected to make s_ad_show_count_new
        // equal 1.
        AdShowCountHelper.setIsFirstInstall(true);
        AdShowCountHelper.addInsertShowCount();
        VSPUtils.getInstance().setPreValue("pre-1");

        // Worked numbers for the first event: revenue 0.0025 is expected as 2.5 under a10 in
        // s_event_list, that is 0.0025 × 1000. The null review id is expected as the text "null",
        // and s_ad_last_ecpm as -1 since no revenue came before. The second event then carries 2.5
        // from the first. "pre-1" is expected in ar20 of the first event only; the second gets "".
        GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", 0.0025, "US", "AppLovin", "inter-unit", "INTER",
                "level_end", "creative-1", null);
        JSONObject first = lastEvent(td, "appLovin_sdk_ad_revenue");
        // This overload takes one more trailing argument, expected as s_ad_sceneid.
        GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", 0.004, "US", "AppLovin", "inter-unit", "INTER",
                "level_end", "creative-2", "review-2", "scene-9");
        JSONObject second = lastEvent(td, "appLovin_sdk_ad_revenue");

        assertTrue(first.getString("s_ad_series_id"), first.getString("s_ad_series_id").endsWith("_2"));
        assertEquals("null", first.getString("s_ad_review_id"));
        assertEquals(2.5, first.getJSONObject("s_event_list").getDouble("a10"), 1e-9);
        assertEquals("pre-1", first.getJSONObject("s_event_list").getString("ar20"));
        assertEquals("", second.getJSONObject("s_event_list").getString("ar20"));
        assertEquals(1, first.getInt("s_ad_show_count_new"));
        assertEquals(-1, first.getDouble("s_ad_last_ecpm"), 0);
        assertEquals(2.5, second.getDouble("s_ad_last_ecpm"), 1e-9);
        assertEquals("scene-9", second.getString("s_ad_sceneid"));

        // The network name "applovin" is expected to map to APPLOVIN_MAX with USD as currency, and
        // the map's entries to pass through as the revenue's values.
        GlDataManager.appsflyer.adRevenue(Collections.singletonMap("ad_unit", "inter-unit"), "applovin", 0.004);
        List<AppsFlyerLib.LoggedRevenue> revenues = AppsFlyerLib.getInstance().getLoggedRevenues();
        AppsFlyerLib.LoggedRevenue revenue = revenues.get(revenues.size() - 1);
        assertEquals(MediationNetwork.APPLOVIN_MAX, revenue.data.getMediationNetwork());
        assertEquals("USD", revenue.data.getCurrencyIso4217Code());
        assertEquals("inter-unit", revenue.values.get("ad_unit"));
    }

    @Test
    public void adxTrackerEventsWaitForItsStartThenCarryItsSuperProperties() throws Exception {
        // The app starts the HS tracker at launch; the ADX SDK's start identifies its user.
        HSTracker.initThinkingDataSDK(RuntimeEnvironment.getApplication(), "hs-user");
        // The tracker is started before its super properties are set and before the revenue is
        // sent. The event is expected to carry active_ab and the distinct id given at start.
        GlDataManager.setHsSuperProperties(new JSONObject().put("active_ab", "x1"));
        GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", 0.001, "US", "AppLovin", "banner-unit",
                "BANNER", "home", "max", "review-1", "creative-1");

        List<TrackEvent> hs = HSTracker.getInstance().getEvents();
        JSONObject revenue = lastEvent(HSTracker.getInstance(), "hs_ad_banner_revenue");
        assertEquals("banner-unit", revenue.getString("s_ad_unit"));
        assertEquals("x1", revenue.getString("active_ab"));
        assertEquals("hs-user", hs.get(hs.size() - 1).getDistinctId());
    }

    @Test
    public void firebaseKeepsEarlierSuperPropertiesWhenALaterOneIsUnset() throws Exception {
        // Starts from no super properties, sets two by separate calls and unsets the later one.
        // The Firebase bundle must still hold the first and lack only the unset key.
        GlDataManager.clearSuperProperties();
        GlDataManager.setSuperProperties(new JSONObject().put("s_ad_public_ad_from", "organic"));
        GlDataManager.setSuperProperties(new JSONObject().put("s_ad_installtime_hour", 5));
        GlDataManager.unsetSuperProperty("s_ad_installtime_hour");
        GlDataManager.firebase.eventTracking("ad_impression", new Bundle());

        List<FirebaseAnalytics.LoggedEvent> fb = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        Bundle logged = fb.get(fb.size() - 1).params;
        assertEquals("organic", logged.getString("s_ad_public_ad_from"));
        assertFalse(logged.containsKey("s_ad_installtime_hour"));
    }
}

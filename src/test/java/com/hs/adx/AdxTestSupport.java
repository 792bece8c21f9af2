package com.hs.adx;

import static org.junit.Assert.assertTrue;

import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.api.HsAdSetting;
import com.hs.adx.utils.ContextUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import adserver.HellaAdServer;

/**
 * One stand-in ad server for the ADX tests: the SDK keeps its ad host for the life of the process.
 */
final class AdxTestSupport {
    private static HellaAdServer sServer;
    /** The stats events the SDK sent, by name (the SDK keeps the first init's receiver). */
    static final Map<String, JSONObject> STATS = new ConcurrentHashMap<>();

    static synchronized HellaAdServer server() throws IOException {
        if (sServer == null) {
            sServer = HellaAdServer.start();
            System.setProperty("hs.adx.host", sServer.getUrl());
        }
        return sServer;
    }

    /**
     * Each Robolectric test has a new Application, where a phone has one per process: the SDK's
     * context is pointed at this test's, and the SDK is initialised with it.
     */
    static void initSdkForThisTest() throws Exception {
        Field context = ContextUtils.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);
        HsAdSetting setting = new HsAdSetting.Builder().setStatsInjection(STATS::put).build();
        HellaAdsSdk.init(RuntimeEnvironment.getApplication(), "", setting, null);
    }

    static boolean hasRequest(String prefix) {
        for (String request : sServer.getRequests()) {
            if (request.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the condition holds (background work posts its results there).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out; requests: " + sServer.getRequests(), condition.getAsBoolean());
    }

    private AdxTestSupport() {
    }
}

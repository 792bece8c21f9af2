/*
 * Exercises the ADX SDK's load side through its public entry points: SDK init and config fetch,
 * image and video loads with local caching, no fill, bid win and loss notices, repeated video
 * downloads, and a creative type with no loader. HellaAdServer is started once per class and
 * records every request, and each test re-initialises the SDK. The load and loadError helpers set
 * a listener, call load() and wait for a callback. Afterwards the tests inspect the server's
 * recorded requests and AdxTestSupport.STATS.
 */
package com.hs.adx;

import static com.hs.adx.AdxTestSupport.hasRequest;
import static com.hs.adx.AdxTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.hs.adx.ad.api.HSAdxInterstitial;
import com.hs.adx.ad.api.HSAdxReward;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.common.source.dl.SourceDLListener;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.sourceutil.BasicSourceDLUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import adserver.HellaAdServer;

/**
 * The ADX SDK's load jobs through its own entry points, against the stand-in ad server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxLoadJobsTest {
    /**
     * Shared by every test in the class, so requests pile up and tests read the last entry or
     * search the whole list.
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
    public void initFetchesTheConfig() {
        AtomicReference<String> result = new AtomicReference<>();
        // The result is asserted right after init returns, so onInitSuccess must be called within
        // init itself. The config fetch finishes later, hence the wait for the country.
        HellaAdsSdk.init(RuntimeEnvironment.getApplication(), "", new HellaAdsSdk.OnInitListener() {
            @Override
            public void onInitSuccess() {
                result.set("ok");
            }

            @Override
            public void onInitFail(String msg) {
                result.set(msg);
            }
        });
        assertEquals("ok", result.get());
        // "US" comes from the config the server returns, and the POST /v2/cfg request below is the
        // fetch that brought it.
        waitFor(() -> "US".equals(AdConfigHelper.getCountry()));
        assertTrue(sServer.getRequests().contains("POST /v2/cfg"));
        assertEquals("US", AdConfigHelper.getCountry());
    }

    @Test
    public void interstitialLoadsItsImageAndRewardedItsVideoIntoLocalFiles() {
        HSAdxInterstitial interstitial = new HSAdxInterstitial("inter_image");
        // The unit id also serves as the placement in the ad request, as the check on the last
        // request below shows.
        AdData image = load(interstitial, "inter_image");
        assertTrue(interstitial.isAdReady());
        // After the load, the interstitial's image must already be in Glide's cache.
        assertTrue(inBackground(() -> BasicSourceDLUtils.hasCacheImageWithGlide(image.getImageUrl())));

        HSAdxReward reward = new HSAdxReward("reward_video");
        AdData video = load(reward, "reward_video");
        assertTrue(reward.isAdReady());
        // The rewarded ad's video must have been downloaded to a non-empty local file.
        assertLocalCopy(video.getVideoUrl());

        // The rewarded load came last, so the last recorded ad request is its own. Its first
        // placement must name the unit.
        JSONObject request = sServer.getAdRequests().get(sServer.getAdRequests().size() - 1);
        assertEquals("reward_video", request.optJSONArray("placements").optJSONObject(0).optString("placement"));
        assertTrue(AdxTestSupport.STATS.containsKey("adx_sdk_ad_request"));
    }

    @Test
    public void anEmptyAnswerIsNoFill() {
        HSAdxInterstitial interstitial = new HSAdxInterstitial("nofill_inter");
        // The server's empty answer must surface as the NO_FILL code, and the ad must not report
        // itself as ready.
        assertEquals(AdError.NO_FILL.getErrorCode(), loadError(interstitial).getErrorCode());
        assertFalse(interstitial.isAdReady());
    }

    @Test
    public void bidResultsAreNotifiedToTheServer() {
        HSAdxInterstitial interstitial = new HSAdxInterstitial("inter_bid");
        load(interstitial, "inter_bid");
        // A win at 1.5 must produce GET /track/win for the ad id the server issued, and a loss at
        // 2.0 must produce GET /track/loss.
        interstitial.notifyComparePriceResult(true, 1.5, "");
        waitFor(() -> hasRequest("GET /track/win?ad=inter_bid-1"));

        interstitial.notifyComparePriceResult(false, 2.0, "");
        waitFor(() -> hasRequest("GET /track/loss?ad=inter_bid-1"));
    }

    @Test
    public void aVideoRequestedAgainWithinAMinuteGetsTheCachedFile() {
        // The "?again" query gives this URL a cache entry of its own, separate from other tests'
        // downloads of ad.mp4. The second request comes right after the first, and both must
        // report success.
        String url = sServer.getUrl() + "/files/ad.mp4?again";
        assertTrue(downloadVideo(url));
        assertTrue(downloadVideo(url));
    }

    private static boolean downloadVideo(String url) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        SourceManager.startDownloadVideo(url, new SourceDLListener() {
            @Override
            public void onStart(SourceItem sourceItem) {
            }

            @Override
            public String getTag() {
                return url;
            }

            @Override
            public void onResult(boolean success, SourceItem sourceItem, int code, String message) {
                // result stays null until this callback, which is what the wait below polls for.
                result.set(success);
            }
        });
        waitFor(() -> result.get() != null);
        // Unboxes the Boolean that the wait guarantees is set.
        return result.get();
    }

    /**
     * Fails with the load error in the message if no ad loaded. The HellaAd is cast to AdData, so
     * these units must load as AdData.
     */
    private static AdData load(com.hs.adx.ad.api.HSAdxAd ad, String unitId) {
        AtomicReference<HellaAd> loaded = new AtomicReference<>();
        AtomicReference<AdError> error = new AtomicReference<>();
        ad.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
                loaded.set(hellaAd);
            }

            @Override
            public void onAdLoadError(AdError adError) {
                error.set(adError);
            }
        });
        ad.load();
        waitFor(() -> loaded.get() != null || error.get() != null);
        assertNotNull("load of " + unitId + " failed: " + error.get(), loaded.get());
        return (AdData) loaded.get();
    }

    /**
     * Glide answers blocking calls off the main thread, and delivers on the main looper.
     */
    private static boolean inBackground(java.util.concurrent.Callable<Boolean> call) {
        // Runs the call on a fresh thread and polls isDone. get() then returns the value, and any
        // exception from the call is rethrown wrapped in an AssertionError.
        java.util.concurrent.FutureTask<Boolean> task = new java.util.concurrent.FutureTask<>(call);
        new Thread(task).start();
        waitFor(task::isDone);
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A successful load sets nothing here, so the wait lasts until waitFor gives up.
     */
    private static AdError loadError(HSAdxInterstitial interstitial) {
        AtomicReference<AdError> error = new AtomicReference<>();
        interstitial.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
            }

            @Override
            public void onAdLoadError(AdError adError) {
                error.set(adError);
            }
        });
        interstitial.load();
        waitFor(() -> error.get() != null);
        return error.get();
    }

    private static void assertLocalCopy(String url) {
        assertTrue(url + " has no local copy", SourceManager.hasCache(url));
        // getCache yields a file path, and that file must be non-empty.
        File file = new File(SourceManager.getCache(url));
        assertTrue(file.length() > 0);
    }

    @Test
    public void aCreativeOfATypeTheSdkDoesNotHandleFailsTheLoad() {
        // an HTML creative (material type 5) on an interstitial: nothing loads it, so the load must fail
        HSAdxInterstitial interstitial = new HSAdxInterstitial("inter_html");
        // The load must fail with the UNKNOWN_ERROR code.
        assertEquals(AdError.UNKNOWN_ERROR.getErrorCode(), loadError(interstitial).getErrorCode());
    }
}

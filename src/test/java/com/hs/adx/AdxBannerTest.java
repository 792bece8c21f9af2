/*
 * Loads an HSAdxBanner for unit "banner_html" from the local ad server, which AdxTestSupport
 * starts once per class, and the SDK is re-initialised before each test. Robolectric's WebView
 * renders nothing, so the PageLoadingWebView shadow fires the client's onPageStarted and
 * onPageFinished after each loadDataWithBaseURL, which lets the banner finish its load. The test
 * waits for either load callback, then searches the ad view for its WebView and checks the HTML
 * handed to it.
 */
package com.hs.adx;

import static com.hs.adx.AdxTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hs.adx.ad.api.HSAdxBanner;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The ADX SDK's banner: loaded into its view, against the stand-in ad server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdxBannerTest.PageLoadingWebView.class)
public class AdxBannerTest {

    /**
     * A web view whose page has loaded once its data is in (Robolectric's web view renders nothing).
     */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        /**
         * The WebView this shadow stands behind, passed to the client callbacks as the view whose
         * page loaded.
         */
        @RealObject
        private WebView mWebView;

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                           String historyUrl) {
            // Calling super keeps the shadow's record of the last load, which the test reads back
            // through getLastLoadDataWithBaseURL.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // The callbacks are posted rather than called, so they run on the main thread after
            // loadDataWithBaseURL has returned. A WebViewClient must already be set when the
            // posted task runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                getWebViewClient().onPageStarted(mWebView, "about:blank", null);
                getWebViewClient().onPageFinished(mWebView, "about:blank");
            });
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AdxTestSupport.server();
    }

    @Before
    public void initSdk() throws Exception {
        AdxTestSupport.initSdkForThisTest();
    }

    @Test
    public void bannerIsLoadedIntoItsView() {
        HSAdxBanner banner = new HSAdxBanner("banner_html");
        banner.setAdSize(AdSize.BANNER);
        // Holds either the HellaAd or the AdError, so a single wait covers both outcomes and an
        // error shows up in the assertion message.
        AtomicReference<Object> result = new AtomicReference<>();
        banner.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd hellaAd) {
                result.set(hellaAd);
            }

            @Override
            public void onAdLoadError(AdError adError) {
                result.set(adError);
            }
        });
        banner.load();
        waitFor(() -> result.get() != null);
        assertTrue("banner load failed: " + result.get(), result.get() instanceof HellaAd);

        View adView = banner.getAdView();
        assertNotNull(adView);
        WebView webView = find(adView, WebView.class);
        assertNotNull("no web view in the banner", webView);
        String html = Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The page must reference the image file served by the server and contain the mraid
        // object.
        assertTrue(html, html.contains("/files/ad.png") && html.contains("window.mraid"));
    }

    /**
     * Depth-first search that also tests the root view itself. It returns the first view of the
     * type in child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

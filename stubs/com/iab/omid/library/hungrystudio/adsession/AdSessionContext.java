/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdSessionContext {
    private final Partner mPartner;
    private final WebView mWebView;
    private final String mOmidJsScript;
    private final List<VerificationScriptResource> mResources;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScript, List<VerificationScriptResource> resources) {
        mPartner = partner;
        mWebView = webView;
        mOmidJsScript = omidJsScript;
        mResources = resources;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
                                                              String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("partner and web view must be set");
        }
        return new AdSessionContext(partner, webView, null, Collections.<VerificationScriptResource>emptyList());
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
                                                                List<VerificationScriptResource> resources,
                                                                String contentUrl, String customReferenceData) {
        if (partner == null || omidJsScriptContent == null || resources == null) {
            throw new IllegalArgumentException("partner, OM SDK script and resources must be set");
        }
        return new AdSessionContext(partner, null, omidJsScriptContent, new ArrayList<>(resources));
    }

    public Partner getPartner() {
        return mPartner;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return mResources;
    }
}

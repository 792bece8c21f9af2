/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private final String mVendorKey;
    private final URL mResourceUrl;
    private final String mParameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String parameters) {
        mVendorKey = vendorKey;
        mResourceUrl = resourceUrl;
        mParameters = parameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL url, String parameters) {
        if (vendorKey == null || vendorKey.isEmpty() || url == null || parameters == null || parameters.isEmpty()) {
            throw new IllegalArgumentException("vendor key, url and parameters must be set");
        }
        return new VerificationScriptResource(vendorKey, url, parameters);
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("url must be set");
        }
        return new VerificationScriptResource(null, url, null);
    }

    public String getVendorKey() {
        return mVendorKey;
    }

    public URL getResourceUrl() {
        return mResourceUrl;
    }

    public String getVerificationParameters() {
        return mParameters;
    }
}

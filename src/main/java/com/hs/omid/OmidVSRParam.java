/*
 * Immutable holder of three strings: verification parameters, vendor key and JavaScript resource.
 * They are stored without checks and returned unchanged by the getters.
 */
package com.hs.omid;

public final class OmidVSRParam {

    private final String verificationParameters;
    private final String mVendorKey;
    private final String mJavaScriptResource;

    public OmidVSRParam(String verificationParameters, String mVendorKey, String mJavaScriptResource) {
        this.verificationParameters = verificationParameters;
        this.mVendorKey = mVendorKey;
        this.mJavaScriptResource = mJavaScriptResource;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    public String getVendorKey() {
        return mVendorKey;
    }

    public String getJavaScriptResource() {
        return mJavaScriptResource;
    }
}

/*
 * A value object that is filled only through Builder;
 * VastBaseInLineWrapperXmlManager.readVerifications sets its three fields from one Verification
 * node. A field that no setter set stays null. The vendor key and parameters can be null even when
 * the script is present.
 */
package com.hs.adx.vast;

import java.io.Serializable;

/**
 * A measurement vendor's script that the OM SDK session loads: the vendor key, the script url and
 * the parameters the vendor gets.
 */
public class OmidVerificationResource implements Serializable {
    private static final long serialVersionUID = 0L;

    private String mVendorKey;
    private String mJavaScriptResource;
    private String mVerificationParameters;

    public String getVendorKey() {
        return mVendorKey;
    }

    public String getJavaScriptResource() {
        return mJavaScriptResource;
    }

    public String getVerificationParameters() {
        return mVerificationParameters;
    }

    public static class Builder {
        /**
         * The builder changes this one instance in place. Setters called after build therefore
         * change an object that was already returned, and a second build returns the same object.
         */
        private final OmidVerificationResource mResource = new OmidVerificationResource();

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setVendorKey(String vendorKey) {
            mResource.mVendorKey = vendorKey;
            return this;
        }

        public Builder setJavaScriptResource(String javaScriptResource) {
            mResource.mJavaScriptResource = javaScriptResource;
            return this;
        }

        public Builder setVerificationParameters(String verificationParameters) {
            mResource.mVerificationParameters = verificationParameters;
            return this;
        }

        public OmidVerificationResource build() {
            return mResource;
        }
    }
}

/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

public final class Partner {
    private final String mName;
    private final String mVersion;

    private Partner(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.trim().isEmpty() || version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("Partner name and version must not be empty");
        }
        return new Partner(name, version);
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }
}

/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

import com.iab.omid.library.hungrystudio.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession mSession;
    private boolean mImpressionOccurred;
    private boolean mLoaded;

    private AdEvents(AdSession session) {
        mSession = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        mSession.checkActive();
        if (mImpressionOccurred) {
            throw new IllegalStateException("Impression already occurred");
        }
        mImpressionOccurred = true;
    }

    public void loaded() {
        loaded(null);
    }

    public void loaded(VastProperties properties) {
        mSession.checkActive();
        if (mLoaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        mLoaded = true;
    }

    public boolean hasImpressionOccurred() {
        return mImpressionOccurred;
    }
}

/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

public final class AdSessionConfiguration {
    private final CreativeType mCreativeType;
    private final ImpressionType mImpressionType;
    private final Owner mImpressionOwner;
    private final Owner mMediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner) {
        mCreativeType = creativeType;
        mImpressionType = impressionType;
        mImpressionOwner = impressionOwner;
        mMediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("creative type, impression type and impression owner must be set");
        }
        if (impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner,
                mediaEventsOwner == null ? Owner.NONE : mediaEventsOwner);
    }

    public boolean isNativeImpressionOwner() {
        return mImpressionOwner == Owner.NATIVE;
    }

    public boolean isNativeMediaEventsOwner() {
        return mMediaEventsOwner == Owner.NATIVE;
    }

    public CreativeType getCreativeType() {
        return mCreativeType;
    }

    public ImpressionType getImpressionType() {
        return mImpressionType;
    }
}

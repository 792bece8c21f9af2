package com.hs.adx.vast;

import java.io.Serializable;

/**
 * The icon of a VAST linear creative (the ad's logo): its content and click-through.
 */
public class VastIconConfig implements Serializable {
    private static final long serialVersionUID = 0L;

    private final VastResource mVastResource;
    private final String mClickThroughUrl;

    public VastIconConfig(VastResource vastResource, String clickThroughUrl) {
        mVastResource = vastResource;
        mClickThroughUrl = clickThroughUrl;
    }

    public VastResource getVastResource() {
        return mVastResource;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }
}

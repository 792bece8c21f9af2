/*
 * Holds one VAST Companion. The size, resource and click-through are fixed when the object is
 * built. The two tracker lists are final but can be changed and are returned directly, so
 * VastManager.readCompanions adds CompanionClickTracking and creativeView trackers after
 * construction.
 */
package com.hs.adx.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A companion ad of a VAST creative (shown as the end card): its size, content, click-through and
 * click trackers.
 */
public class VastCompanionAdConfig implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * This is 0 when the Companion node had no width attribute (see VastManager.readCompanions);
     * the same applies to the height.
     */
    private final int mWidth;
    private final int mHeight;
    private final VastResource mVastResource;
    private final String mClickThroughUrl;
    /**
     * Callers receive this list itself, not a copy, so adding to the result of getClickTrackers
     * changes this config.
     */
    private final List<VastTracker> mClickTrackers = new ArrayList<>();
    private final List<VastTracker> mCreativeViewTrackers = new ArrayList<>();

    public VastCompanionAdConfig(int width, int height, VastResource vastResource, String clickThroughUrl) {
        mWidth = width;
        mHeight = height;
        mVastResource = vastResource;
        mClickThroughUrl = clickThroughUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public VastResource getVastResource() {
        return mVastResource;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public List<VastTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<VastTracker> getCreativeViewTrackers() {
        return mCreativeViewTrackers;
    }
}

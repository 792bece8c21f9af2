/*
 * Base for Hella ads that keeps the construction Context for subclasses, reports the fixed network
 * name "Hella" and leaves getAdData to each subclass.
 */
package com.hs.adx.hella.base;

import android.content.Context;

import com.hs.adx.base.HSBaseAd;
import com.hs.adx.hella.internal.AdData;

public abstract class BaseHellaAd extends HSBaseAd {
    public static final String NETWORK_ID = "Hella";
    protected Context mContext;

    public abstract AdData getAdData();

    public BaseHellaAd(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_ID;
    }
}

/*
 * Banner renderer whose loadBanner reports DIS_CONDITION_ERROR to the listener when no ad data was
 * set.
 */
package com.hs.adx.hella.banner.factory;

import android.content.Context;

import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.banner.AdView;
import com.hs.adx.utils.log.Logger;

public class SingleImageBanner extends BaseHellaBanner {

    private static final String TAG = "Hella.Banner.SingleImage";

    @Override
    public void loadBanner(Context context, AdSize adSize, AdView adContainer, boolean mIsMute) {
        Logger.d(TAG,"#loadBanner");
        if (mAdData == null) {
            Logger.d(TAG, "#loadBanner : no adData");
            // The listener is held weakly, so it may already be gone and is checked first.
            if (getAdListener() != null) {
                getAdListener().onAdBannerFailed(AdError.DIS_CONDITION_ERROR);
            }
            return;
        }
    }

}

/*
 * Decides whether a bidding banner and its refresh time may be set. It reads two static fields of
 * ExtraBusinessHelperBy72006, which must hold "ba87010" and a refresh time above zero; any
 * exception thrown during the check gives false.
 */
package com.sollalio.ad.almax.abeach;

import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperBy72006;
import com.sollalio.common.utils.StringUtils;

public class AEBannerConfigModel {

    public static boolean isAllowSetBiddingBannerAndRefreshTimeBy72006() {
        boolean result = false;
        try {
            result = StringUtils.equals("ba87010", ExtraBusinessHelperBy72006.mBaAbEach)
                    && ExtraBusinessHelperBy72006.mBiddingBannerRefreshTime > 0;
        } catch (Exception exception) {
            // ignored, not allowed
        }
        return result;
    }

}

/*
 * Interstitial display callbacks, adding a dismiss event to the shared callbacks.
 */
package com.calvadex.ad.channels.base;

public interface IIntersAdInteractionListener extends IAdInteractionListener {

    /**
     * 广告关闭
     */
    void onAdDismissed(ChannelAdConfig adConfig);

}

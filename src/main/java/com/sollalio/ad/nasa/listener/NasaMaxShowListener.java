/*
 * Callback contract for ad display events: click, close with whether the user earned a reward,
 * show failure without a request id, and show success.
 */
package com.sollalio.ad.nasa.listener;

import com.sollalio.ad.almax.api.WAdConfig;

public interface NasaMaxShowListener {

    void onAdClicked(String ts, String requestId, final WAdConfig wAdInfo);

    void onAdClose(String ts, String requestId, final WAdConfig wAdInfo, boolean hasUserReward);

    void onShowFailed(String ts, final WAdConfig wAdInfo);

    void onShowSuccess(String ts, String requestId, final WAdConfig wAdInfo);

}

package com.sollalio.ad.almax.abeach.template.base;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Receives ad business events for insert and reward ads: server config results, ecpm before show,
 * and each revenue event.
 */
public interface IAEBusinessListener {

    void onInsertConfigFromServer(int result);

    void onInsertBeforeShow(long interEcpm);

    void onRewardConfigFromServer(int result);

    void onRewardBeforeShow(long rewardEcpm);

    void onInsertEveryAdRevenue(WAdConfig loadConfig);

    void onRewardEveryAdRevenue(WAdConfig loadConfig);

}

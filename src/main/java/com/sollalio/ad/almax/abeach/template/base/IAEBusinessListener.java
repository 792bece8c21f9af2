package com.sollalio.ad.almax.abeach.template.base;

import com.sollalio.ad.almax.api.WAdConfig;

/**
 * Receives ad business events for insert and reward ads: server config results, the time just
 * before a show, and each revenue event.
 */
public interface IAEBusinessListener {

    void onInsertConfigFromServer(int isFirstToday);

    void onInsertBeforeShow(long showTimeMillis);

    void onRewardConfigFromServer(int isFirstToday);

    void onRewardBeforeShow(long showTimeMillis);

    void onInsertEveryAdRevenue(WAdConfig loadConfig);

    void onRewardEveryAdRevenue(WAdConfig loadConfig);

}

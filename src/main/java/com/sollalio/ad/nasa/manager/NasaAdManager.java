/*
 * Contract that each platform ad manager implements: set up, load, check readiness, show with or
 * without a scene id, report bidding results, and release resources, with getPlatform and
 * isDirectPlatform letting callers treat platforms apart.
 */
package com.sollalio.ad.nasa.manager;

import android.app.Activity;

import com.sollalio.ad.nasa.policy.show.NasaShowSelectionResult;

public interface NasaAdManager {

    boolean initialize();

    boolean isReady();

    void showAd(Activity mActivity, NasaShowSelectionResult selectionResult);

    void destroy();

    // 竞价独立参数
    double getRevenueByLoad();

    void loadAd();

    void cancelLoading();

    /**
     * Bidding outcome, carrying the competing cpm and network name.
     */
    void notifyWin(double cpm, String adnName);

    void notifyLoss(double cpm, String adnName);


    /**
     * 按场景id展示广告
     */
    void showAdWithSceneID(String sceneId, Activity mActivity, NasaShowSelectionResult selectionResult);

    /**
     * 获取平台名称 (MAX/TG/IS等)
     */
    String getPlatform();

    String getNetworkName();

    /**
     * 判断是否为直传平台 (TG/IS等)
     */
    boolean isDirectPlatform();

}

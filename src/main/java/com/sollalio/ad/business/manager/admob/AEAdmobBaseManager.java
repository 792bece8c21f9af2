/*
 * Shared AdMob base that implements IAdManager with an empty adRevenue, leaving initServerConfig
 * for each subclass to supply.
 */
package com.sollalio.ad.business.manager.admob;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.base.IAdManager;

/**
 * 广告平台基类
 */
public abstract class AEAdmobBaseManager implements IAdManager {

    @Override
    public void adRevenue(WAdConfig adConfig) {
    }

}

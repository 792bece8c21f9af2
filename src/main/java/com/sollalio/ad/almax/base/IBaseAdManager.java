/*
 * Exposes a manager's WAdConfig together with its name and network name.
 */
package com.sollalio.ad.almax.base;

import com.sollalio.ad.almax.api.WAdConfig;

public interface IBaseAdManager {
    WAdConfig getAdInfoConfig();
    String getName();
    String getNetworkName();
}

/*
 * AdMob manager whose initServerConfig does nothing and always returns null, keeping the inherited
 * empty adRevenue.
 */
package com.sollalio.ad.business.manager.admob;

import org.json.JSONObject;

public class AEAdmobRewardManager extends AEAdmobBaseManager {

    @Override
    public String initServerConfig(String config, JSONObject jsonObject) {

        return null;
    }

}

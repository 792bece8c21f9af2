/*
 * AdMob banner manager whose server-config step does nothing and always returns null.
 */
package com.sollalio.ad.business.manager.admob;

import org.json.JSONObject;

public class AEAdmobBannerManager extends AEAdmobBaseManager {

    @Override
    public String initServerConfig(String config, JSONObject jsonObject) {

        return null;
    }
}

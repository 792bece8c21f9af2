/*
 * Creates the insert and reward loaders for one campaign: each method parses the matching loader
 * config from the spec, then asks the base template to build a loader keyed by the user's ecpm
 * layer label from the handler's snapshot. Either method returns null when the snapshot is null,
 * its label is empty, or any step throws.
 */
package com.sollalio.ad.business.manager.max.campaign_config.loader;

import android.text.TextUtils;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.sollalio.ad.almax.abeach.template.base.CampaignHandlerBase;
import com.sollalio.ad.almax.abeach.template.base.CampaignSpec;
import com.sollalio.ad.almax.abeach.template.base.IInsertLoader;
import com.sollalio.ad.almax.abeach.template.base.IRewardLoader;
import com.sollalio.ad.business.manager.max.campaign_config.AbsCampaignTemplate;

public class CampaignLoader1001 extends AbsCampaignTemplate {
    private final String TAG = CampaignLoader1001.class.getSimpleName();

    @Override
    public IInsertLoader createInsertLoader(CampaignHandlerBase base, CampaignSpec spec) {
        try {
            // Parsing runs before the label check, so the spec's config is read even when no
            // loader is returned.
            parseInsertLoaderConfig(spec);
            // 按用户ecpm分层标签创建
            UserEcpmAdResult userEcpmResultSnapshot = base.getUserEcpmResultSnapshot();
            if (userEcpmResultSnapshot != null && !TextUtils.isEmpty(userEcpmResultSnapshot.getB_label_v1())) {
                return createInsertLoader(userEcpmResultSnapshot.getB_label_v1());
            }
        } catch (Exception e) {
            // 创建失败时不返回加载器
        }
        // Reached after a caught exception or a missing label, so callers must handle null.
        return null;
    }

    @Override
    public IRewardLoader createRewardLoader(CampaignHandlerBase base, CampaignSpec spec) {
        try {
            parseRewardLoaderConfig(spec);
            // 按用户ecpm分层标签创建
            UserEcpmAdResult userEcpmResultSnapshot = base.getUserEcpmResultSnapshot();
            if (userEcpmResultSnapshot != null && !TextUtils.isEmpty(userEcpmResultSnapshot.getB_label_v1())) {
                return createRewardLoader(userEcpmResultSnapshot.getB_label_v1());
            }
        } catch (Exception e) {
            // 创建失败时不返回加载器
        }
        return null;
    }
}

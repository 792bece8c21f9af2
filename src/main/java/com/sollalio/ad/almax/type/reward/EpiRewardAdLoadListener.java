/*
 * Callbacks for a rewarded ad load: success with its config, or failure with the unit id and error
 * text.
 */
package com.sollalio.ad.almax.type.reward;

import com.sollalio.ad.almax.api.WAdConfig;

public interface EpiRewardAdLoadListener {
    /**
     * 激励視頻廣告加載成功
     */
    void onRewardLoadSuccess(WAdConfig mAdConfig);

    /**
     * 激励視頻廣告加載失败
     */
    void onRewardLoadFile(String adUnitId, String error);

}

package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

/**
 * Kind of a common ad-quality event; sent as s_adq_key.
 */
@Keep
public enum AdqKeyCommonType {
    ADQ_BANNER_AUTO_JUMP,
    ADQ_COLLECT_INTER_AND_REWARD_JUMP_EXCEPTION_DATA,
}

// Stand-in for the Pangle SDK's rewarded request
// (com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest): the ad service can't be had here.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}

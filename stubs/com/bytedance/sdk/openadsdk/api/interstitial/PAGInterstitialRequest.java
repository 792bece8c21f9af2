// Stand-in for the Pangle SDK's interstitial request
// (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest): the ad service can't be had
// here.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}

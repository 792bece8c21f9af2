// Stand-in for the Pangle SDK's bidding notices (com.bytedance.sdk.openadsdk.api.PAGClientBidding):
// the ad service can't be had here.
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}

package com.sollalio.ad.nasa.reward.unit;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.constants.NasaSdkStates;
import com.sollalio.ad.nasa.unit.NasaIAdUnit;
import com.sollalio.ad.nasa.util.MainThreadUtil;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pangle reward advertising unit that implements the NasaIAdUnit interface for reward ad loading
 * and showing logic through the Pangle SDK.
 *
 * <p>This class encapsulates the Pangle SDK reward ad loading and displaying process, includes
 * complete rewarded ad lifecycle management functions.
 *
 * <p>Features:
 * 1. Supports Pangle reward ad loading and displaying
 * 2. Manages reward ad lifecycle and state
 * 3. Provides complete event callback mechanism
 * 4. Handles exceptions and error states
 * 5. Converts ad information to standard WAdConfig
 */
public class NasaPangleRewardAdUnit implements NasaIAdUnit {

    /**
     * Log tag for debugging purposes.
     */
    private static final String TAG = "NasaPangleRewardAdUnit";

    /**
     * Ad unit ID for the reward ad.
     */
    private final String adUnitId;

    /**
     * Thread context for executing operations in the correct thread.
     */
    private final NasaThreadContext threadContext;

    /**
     * Whether to enable auto retry mechanism.
     */
    private final boolean enableAutoRetry;

    /**
     * Pangle reward ad object instance.
     */
    private volatile PAGRewardedAd rewardedAd;

    /**
     * Reward ad readiness status.
     */
    private volatile boolean isReady = false;

    /**
     * Ad unit event listener using AtomicReference to ensure thread-safe access.
     */
    private final AtomicReference<AdUnitListener> listenerRef = new AtomicReference<>();

    /**
     * Ad loading start time (in milliseconds), used to calculate loading duration.
     */
    private volatile long loadStartTime = 0;

    /**
     * Constructor for Pangle reward ad unit.
     *
     * @param adUnitId         the ad unit ID for the reward ad
     * @param threadContext    the thread context for executing operations
     * @param enableAutoRetry  whether to enable auto retry mechanism
     */
    public NasaPangleRewardAdUnit(String adUnitId, NasaThreadContext threadContext,
                                 boolean enableAutoRetry) {
        // adUnitId is sent with every request and copied into every WAdConfig this unit builds,
        // including placeholder configs.
        this.adUnitId = adUnitId;
        this.threadContext = threadContext;
        this.enableAutoRetry = enableAutoRetry;
    }

    /**
     * Initializes the ad unit. For Pangle reward ads, this is a no-op.
     *
     * @return true indicating successful initialization
     */
    @Override
    public boolean initialize() {
        // No additional initialization needed here
        return true;
    }

    /**
     * Loads a Pangle reward ad with error handling and callback processing.
     *
     * <p>This method will:
     * 1. Create a new reward ad request
     * 2. Set up all necessary callbacks
     * 3. Load the ad from Pangle SDK
     * 4. Handle success and failure cases
     */
    @Override
    public void loadAd() {
        // Logging is checked per call, so the setting can change at runtime.
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "loadAd: adUnitId=" + adUnitId);
        }

        // Check if Pangle SDK is initialized
        if (!NasaSdkStates.isPangleInit()) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "loadAd: Pangle SDK not initialized, adUnitId=" + adUnitId);
            }
            // The listener is read once and captured by the posted task, so a later
            // setAdUnitListener or destroy does not redirect an event that is already queued.
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() -> {
                    // -1L marks an unmeasured duration; no request was made, and loadStartTime is
                    // left unchanged.
                    listener.onAdLoadFailed(adUnitId, "Pangle SDK not initialized", -1L, -1L);
                });
            }
            return;
        }

        // Record loading start time
        loadStartTime = SystemClock.elapsedRealtime();

        // Create Pangle reward ad request
        PAGRewardedRequest request = new PAGRewardedRequest();

        // This catch covers only exceptions thrown synchronously by the SDK call. Asynchronous
        // failures arrive through onError instead.
        try {
            // Load Pangle reward ad
            PAGRewardedAd.loadAd(adUnitId, request, new PAGRewardedAdLoadListener() {
                // Called by the SDK on load failure. Any previously loaded ad and its ready flag
                // are left untouched.
                @Override
                public void onError(int code, String message) {
                    if (NasaSetting.enableLog()) {
                        Log.d(TAG, "onError: adUnitId=" + adUnitId + ", code=" + code);
                    }

                    // Calculate loading time
                    long loadTime = -1;
                    // loadStartTime is a shared field, so the duration is measured from the most
                    // recent loadAd call that passed the SDK check. The value stays 0 only if no
                    // load ever started, which gives -1.
                    if (loadStartTime > 0) {
                        loadTime = SystemClock.elapsedRealtime() - loadStartTime;
                    }

                    String error = "Load failed: " + message + ", code: " + code;
                    AdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        long finalLoadTime = loadTime;
                        threadContext.post(() ->
                            listener.onAdLoadFailed(adUnitId, error, finalLoadTime, -1L)
                        );
                    }
                }

                @Override
                public void onAdLoaded(PAGRewardedAd ad) {
                    if (NasaSetting.enableLog()) {
                        Log.d(TAG, "onAdLoaded: adUnitId=" + adUnitId);
                    }

                    // The ad is stored before the flag is raised, and isReady() checks both, so a
                    // caller that sees true also finds a loaded ad object.
                    rewardedAd = ad;
                    isReady = true;

                    // Calculate loading time
                    long loadTime = -1;
                    if (loadStartTime > 0) {
                        loadTime = SystemClock.elapsedRealtime() - loadStartTime;
                    }

                    // Convert ad information to WAdConfig
                    WAdConfig config = convertPangleAdToWAdConfig(ad);

                    AdUnitListener listener = listenerRef.get();
                    if (listener != null) {
                        long finalLoadTime = loadTime;
                        threadContext.post(() ->
                            listener.onAdLoaded(config, finalLoadTime, -1L)
                        );
                    }
                }
            });
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "loadAd: exception calling Pangle SDK loadAd, adUnitId=" + adUnitId +
                      ", error=" + e.getMessage());
            }
            // The start time was already recorded above, so this usually reports a near-zero
            // duration, not -1.
            long loadTime = -1;
            if (loadStartTime > 0) {
                loadTime = SystemClock.elapsedRealtime() - loadStartTime;
            }
            long finalLoadTime = loadTime;
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() ->
                    listener.onAdLoadFailed(adUnitId, "Pangle SDK exception: " + e.getMessage(),
                                           finalLoadTime, -1L)
                );
            }
        }
    }

    @Override
    public void cancelLoading() {
        // No action needed
    }

    @Override
    public void setFloorPrice(double floorPrice) {
        // Floor price is not applied to Pangle requests
        if (NasaSetting.enableLog()) {
            // The floor price is dropped; requests are sent with no floor.
            Log.d(TAG, "setFloorPrice: Pangle SDK does not support floor price, adUnitId=" + adUnitId);
        }
    }

    /**
     * Shows the Pangle reward ad if it's ready to be displayed.
     *
     * @param activity the activity to show the ad in
     */
    @Override
    public void showAd(Activity activity) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "showAd: adUnitId=" + adUnitId);
        }

        // Check if rewarded ad is available
        if (rewardedAd == null) {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "showAd: rewardedAd is null, adUnitId=" + adUnitId);
            }
            // A null ad yields a placeholder config with empty network fields and 0.0 revenue, but
            // still with the stored adUnitId.
            WAdConfig config = convertPangleAdToWAdConfig(null);
            AdUnitListener listener = listenerRef.get();
            if (listener != null) {
                threadContext.post(() ->
                    listener.onAdDisplayFailed(config, "Ad is not ready")
                );
            }
            return;
        }

        final PAGRewardedAd shownAd = rewardedAd;
        // Execute ad showing in main thread
        MainThreadUtil.post(() -> {
            try {
                // Set reward ad interaction callback
                shownAd.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
                    @Override
                    public void onAdShowed() {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onAdShowed: adUnitId=" + adUnitId);
                        }
                        WAdConfig config = convertPangleAdToWAdConfig(shownAd);
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            // Displayed and revenue-paid are sent in one task, so the listener
                            // always gets onAdDisplayed first. The revenue is the per-impression
                            // value derived from mediaExtraInfo at this moment.
                            threadContext.post(() -> {
                                listener.onAdDisplayed(config);
                                listener.onAdRevenuePaid(config, "REWARDED");
                            });
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onAdClicked: adUnitId=" + adUnitId);
                        }
                        WAdConfig config = convertPangleAdToWAdConfig(shownAd);
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> listener.onAdClicked(config));
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onAdDismissed: adUnitId=" + adUnitId);
                        }
                        WAdConfig config = convertPangleAdToWAdConfig(shownAd);
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> listener.onAdHidden(config));
                        }
                        // Release the ad after it has been dismissed
                        threadContext.post(() -> {
                            if (rewardedAd == shownAd) {
                                rewardedAd = null;
                                isReady = false;
                            }
                        });
                    }

                    @Override
                    public void onUserEarnedReward(PAGRewardItem rewardItem) {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onUserEarnedReward: adUnitId=" + adUnitId);
                        }
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> listener.onUserRewarded());
                        }
                    }

                    @Override
                    public void onAdShowFailed(@NonNull PAGErrorModel errorModel) {
                        if (NasaSetting.enableLog()) {
                            Log.d(TAG, "onAdShowFailed: adUnitId=" + adUnitId);
                        }
                        // The ad is not released on show failure, so isReady() can still return
                        // true afterwards.
                        WAdConfig config = convertPangleAdToWAdConfig(shownAd);
                        String error = "Display failed: " + errorModel.getErrorMessage() +
                                      ", code: " + errorModel.getErrorCode();
                        AdUnitListener listener = listenerRef.get();
                        if (listener != null) {
                            threadContext.post(() -> listener.onAdDisplayFailed(config, error));
                        }
                    }
                });

                // Display reward ad
                shownAd.show(activity);
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "showAd: exception calling Pangle SDK show, adUnitId=" + adUnitId +
                          ", error=" + e.getMessage());
                }
                WAdConfig config = convertPangleAdToWAdConfig(shownAd);
                AdUnitListener listener = listenerRef.get();
                if (listener != null) {
                    threadContext.post(() ->
                        listener.onAdDisplayFailed(config, "Pangle SDK exception: " + e.getMessage())
                    );
                }
            }
        });
    }

    /**
     * Checks if the ad unit is ready to display ads.
     *
     * @return true if the ad is loaded and ready, false otherwise
     */
    @Override
    public boolean isReady() {
        // Both conditions are required: destroy and dismissal clear them together, while a load
        // sets the ad first.
        return rewardedAd != null && isReady;
    }

    /**
     * Destroys the ad unit and releases all associated resources.
     */
    @Override
    public void destroy() {
        // Events already posted to threadContext still reach the listener they captured, even
        // after it is cleared here.
        rewardedAd = null;
        isReady = false;
        listenerRef.set(null);
    }

    /**
     * Sets the ad unit event listener.
     *
     * @param listener the listener to receive ad unit events
     */
    @Override
    public void setAdUnitListener(AdUnitListener listener) {
        listenerRef.set(listener);
    }

    /**
     * Converts Pangle reward ad object to WAdConfig.
     *
     * <p>This method extracts information from the ad object's mediaExtraInfo including:
     * <ul>
     *   <li>adUnitId</li>
     *   <li>networkName: "pangle"</li>
     *   <li>networkPlacement</li>
     *   <li>adRevenue (price divided by 1000)</li>
     *   <li>adCreateId</li>
     *   <li>adCreateReviewId</li>
     * </ul>
     *
     * @param ad the Pangle reward ad object
     * @return the converted ad configuration
     */
    private WAdConfig convertPangleAdToWAdConfig(PAGRewardedAd ad) {
        WAdConfig config = new WAdConfig();
        // platformType and adType are set the same way for every config, whether or not an ad is
        // present.
        config.platformType = "pangle";
        config.adType = WAdConfig.AdType.rewardAd;

        if (ad == null) {
            // If ad is null, use the stored adUnitId
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;
            config.networkName = "";
            config.networkPlacement = "";
            config.adRevenue = 0.0;
            config.adCreateId = "";
            config.adCreateReviewId = "";
            return config;
        }

        // Try to extract information from the ad object
        try {
            // Get adUnitId from the stored adUnitId field
            config.adUnitId = TextUtils.isEmpty(adUnitId) ? "" : adUnitId;

            // Network name is pangle
            config.networkName = "pangle";

            // Network placement is always empty
            config.networkPlacement = "";

            // Extract price from mediaExtraInfo["price"]
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            // Only Double and Integer prices are read; any other type, or a missing key, leaves
            // revenue at 0.0. The price is CPM, so a Double of 12.5 gives 0.0125 and an Integer 8
            // gives 0.008.
            if (mediaExtraInfo != null) {
                // Price is treated as CPM (cost per mille), convert to per-impression
                Object priceObj = mediaExtraInfo.get("price");
                if (priceObj instanceof Double) {
                    double cpmPrice = (Double) priceObj;
                    // Convert CPM to per-impression (divide by 1000)
                    config.adRevenue = cpmPrice / 1000.0;
                } else if (priceObj instanceof Integer) {
                    int cpmPrice = (Integer) priceObj;
                    config.adRevenue = cpmPrice / 1000.0;
                } else {
                    config.adRevenue = 0.0;
                }

                // Get adCreateId and adCreateReviewId from mediaExtraInfo["request_id"]
                Object requestIdObj = mediaExtraInfo.get("request_id");
                String requestId = null;
                if (requestIdObj instanceof String) {
                    requestId = (String) requestIdObj;
                }

                // Use request_id for both adCreateId and adCreateReviewId
                config.adCreateId = requestId != null ? requestId : "";
                config.adCreateReviewId = requestId != null ? requestId : "";
            } else {
                // If mediaExtraInfo is null, use defaults
                config.adRevenue = 0.0;
                config.adCreateId = "";
                config.adCreateReviewId = "";
            }
        } catch (Exception e) {
            // If extraction fails, only the revenue and id fields are reset. adUnitId, networkName
            // "pangle" and the empty placement set above are kept.
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "convertPangleAdToWAdConfig: exception extracting info, error=" + e.getMessage());
            }
            // If extraction fails, use safe defaults
            config.adRevenue = 0.0;
            config.adCreateId = "";
            config.adCreateReviewId = "";
        }

        return config;
    }

    /**
     * <p>Notifies the ad source that it won the auction.
     * <p>Calls the PAGRewardedAd.win method to send the win notice to Pangle.
     *
     * @param auctionBidToWin the bid price passed to Pangle as the winning price
     * @param auctionInfo     the detailed bidding information (not used)
     */
    @Override
    public void notifyWin(double auctionBidToWin, String auctionInfo) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "notifyWin: auctionBidToWin=" + auctionBidToWin);
        }
        // Win and loss notices are sent only for a loaded ad. Without one, the call only logs, and
        // SDK exceptions are logged and swallowed so the auction flow never sees them.
        if (rewardedAd != null) {
            try {
                // The bid is passed unchanged; auctionInfo is not forwarded.
                rewardedAd.win(auctionBidToWin);
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyWin: success, adUnitId=" + adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyWin: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "notifyWin: rewardedAd is null, adUnitId=" + adUnitId);
            }
        }
    }

    /**
     * <p>Notifies the ad source that it lost the auction.
     * <p>Calls the PAGRewardedAd.loss method to send the loss notice to Pangle,
     * with lossReason "2" and winBidder "applovin".
     *
     * @param auctionPrice the lowest bid price required to win the auction
     * @param lossInfo     the detailed bidding information (not used)
     */
    @Override
    public void notifyLoss(double auctionPrice, String lossInfo) {
        if (NasaSetting.enableLog()) {
            Log.d(TAG, "notifyLoss: auctionPrice=" + auctionPrice + ", lossReason=2, winBidder=applovin");
        }
        if (rewardedAd != null) {
            try {
                // Parameter description:
                // auctionPrice: The lowest bid price required to win an auction.
                // lossReason: Reason why the ad source lost the auction.
                // winBidder: The identity of the bidder that won the auction.
                rewardedAd.loss(auctionPrice, "2", "applovin");
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyLoss: success, adUnitId=" + adUnitId);
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    Log.d(TAG, "notifyLoss: exception, adUnitId=" + adUnitId + ", error=" + e.getMessage());
                }
            }
        } else {
            if (NasaSetting.enableLog()) {
                Log.d(TAG, "notifyLoss: rewardedAd is null, adUnitId=" + adUnitId);
            }
        }
    }
}

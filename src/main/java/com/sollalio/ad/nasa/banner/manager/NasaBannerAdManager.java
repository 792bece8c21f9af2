/*
 * Wraps a single banner ad unit for one configured node and routes its events to reporting,
 * revenue storage, price-corridor updates and one listener. The constructor builds a
 * NasaMaxBannerAdUnit only when the config carries an ad unit id, and it may also build a corridor
 * policy. After that, initialize() must succeed before show, hide, visibility and refresh calls
 * reach the unit. Unit callbacks enter the private handle methods, which report clicks, show
 * failures and revenue, remember the latest creative id and format, and can push a new ceiling and
 * floor back into the unit. Each handler then forwards the event to the listener held in
 * listenerRef.
 */
package com.sollalio.ad.nasa.banner.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.api.BannerStyleConfig;
import com.sollalio.ad.nasa.banner.unit.NasaIBannerAdUnit;
import com.sollalio.ad.nasa.banner.unit.NasaMaxBannerAdUnit;
import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.ad.nasa.model.config.NasaBannerAdUnitConfig;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;
import com.sollalio.ad.nasa.policy.banner.corridor.NasaBannerCorridorPolicy;
import com.sollalio.ad.nasa.policy.banner.corridor.NasaBannerCorridorPolicyFactory;
import com.sollalio.ad.nasa.policy.banner.corridor.PriceCorridor;
import com.sollalio.ad.nasa.track.NasaAdReportUtils;
import com.sollalio.ad.nasa.util.NasaMaxRevenueHelper;
import com.sollalio.ad.nasa.util.NasaRevenueFormatHelper;
import com.sollalio.ad.nasa.util.NasaSetting;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NasaBannerAdManager {

    private static final String TAG = "NasaBannerAdManager";

    /**
     * Never null: the constructor falls back to an empty string when the config or its id is
     * missing.
     */
    private final String nodeId;
    /**
     * Never null, and empty when the config has no adUnitId; in that case no adUnit is created.
     */
    private final String adUnitId;
    /**
     * Never null, because a null platform argument becomes an empty string; it is passed to every
     * report call.
     */
    private final String platform;
    /**
     * May be null; it is compared against DE_BANNER and passed on to the corridor policy and the
     * revenue helper.
     */
    private final NasaBannerType bannerType;

    /**
     * Set to true only after adUnit.initialize() returns true, and cleared by destroy(). Because
     * initialize() returns false when adUnit is null, a true value also means adUnit is non-null,
     * so the public forwarding methods dereference adUnit without their own null check.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * An atomic reference, so each handler reads one listener snapshot even if setListener or
     * destroy runs on another thread; after destroy() clears it, further unit callbacks reach no
     * listener.
     */
    private final AtomicReference<BannerManagerListener> listenerRef = new AtomicReference<>();

    /**
     * Assigned only in the constructor and stays null for an empty adUnitId, so the guards in
     * destroy() and handleAdRevenuePaid are needed.
     */
    private NasaIBannerAdUnit adUnit;

    /**
     * A fallback creative id used by the click and revenue reports when the ad config carries
     * none; it is only ever overwritten with a non-empty value.
     */
    private volatile String adReviewCreativeId = "";
    /**
     * The last non-empty format name seen in a revenue callback; an empty value makes the revenue
     * report use "BANNER".
     */
    private volatile String adFormat = "";

    /**
     * Stays null when the config has no corridor settings, when the factory returns null, or when
     * creation or init throws; a null value makes revenue handling skip corridor pricing.
     */
    private NasaBannerCorridorPolicy corridorPolicyInstance;

    /**
     * Receives the unit's events after the manager has handled them; the creative-id event is not
     * passed on, and the revenue event arrives without its format name.
     */
    public interface BannerManagerListener {
        void onAdLoaded(WAdConfig adConfig);
        void onAdViewVisibility();
        void onAdLoadFailed(String unitId, String error);
        void onAdDisplayed(WAdConfig adConfig);
        void onAdClicked(WAdConfig adConfig);
        void onAdHidden(WAdConfig adConfig);
        void onAdDisplayFailed(WAdConfig adConfig, String error);
        void onAdRevenuePaid(WAdConfig adConfig);
        void onAdExpanded(WAdConfig adConfig);
        void onAdCollapsed(WAdConfig adConfig);
    }
    
    public NasaBannerAdManager(NasaBannerAdUnitConfig adUnitConfig, String platform, NasaBannerType bannerType) {
        
        // Missing config values become empty strings here, so the final fields are never null and
        // TextUtils.isEmpty below covers both the null and empty cases.
        String nodeIdValue = "";
        String adUnitIdValue = "";
        if (adUnitConfig != null) {
            if (adUnitConfig.id != null) {
                nodeIdValue = adUnitConfig.id;
            }
            if (adUnitConfig.adUnitId != null) {
                adUnitIdValue = adUnitConfig.adUnitId;
            }
        }
        
        if (NasaSetting.enableLog()) {
            String msg = "NasaBannerAdManager: constructor called, nodeId=" + nodeIdValue + 
                    ", adUnitId=" + adUnitIdValue + ", platform=" + platform + 
                    ", bannerType=" + (bannerType != null ? bannerType.getValue() : "null");
        }
        
        this.nodeId = nodeIdValue;
        this.adUnitId = adUnitIdValue;
        this.platform = platform != null ? platform : "";
        this.bannerType = bannerType;
        
        if (!TextUtils.isEmpty(adUnitId)) {
            // DE_BANNER is the only type that sets the unit's boolean flag; a null bannerType
            // leaves it false.
            boolean isDeBanner = (bannerType == NasaBannerType.DE_BANNER);
            adUnit = new NasaMaxBannerAdUnit(adUnitId, isDeBanner);
            
            // The unit listener is registered before any initialize() call, so events fired during
            // the unit's initialization already reach the handlers.
            adUnit.setAdUnitListener(new NasaIBannerAdUnit.BannerAdUnitListener() {
                @Override
                public void onAdLoaded(WAdConfig adConfig) {
                    handleAdLoaded(adConfig);
                }

                @Override
                public void onAdViewVisibility() {
                    handleAdViewVisibility();
                }

                @Override
                public void onAdLoadFailed(String unitId, String error) {
                    handleAdLoadFailed(unitId, error);
                }

                @Override
                public void onAdDisplayed(WAdConfig adConfig) {
                    handleAdDisplayed(adConfig);
                }

                @Override
                public void onAdClicked(WAdConfig adConfig) {
                    handleAdClicked(adConfig);
                }

                @Override
                public void onAdHidden(WAdConfig adConfig) {
                    handleAdHidden(adConfig);
                }

                @Override
                public void onAdDisplayFailed(WAdConfig adConfig, String error) {
                    handleAdDisplayFailed(adConfig, error);
                }

                @Override
                public void onAdRevenuePaid(WAdConfig adConfig, String adFormatName) {
                    handleAdRevenuePaid(adConfig, adFormatName);
                }

                @Override
                public void onCreativeIdGenerated(String creativeId) {
                    handleCreativeIdGenerated(creativeId);
                }

                @Override
                public void onAdExpanded(WAdConfig adConfig) {
                    handleAdExpanded(adConfig);
                }

                @Override
                public void onAdCollapsed(WAdConfig adConfig) {
                    handleAdCollapsed(adConfig);
                }
            });
        } else {
            // With no unit, initialize() returns false and every guarded public call stays a
            // no-op.
            adUnit = null;
            if (NasaSetting.enableLog()) {
                String msg = "NasaBannerAdManager: adUnitId is empty, adUnit not created, nodeId=" + nodeId;
            }
        }

        // The corridor policy is built independently of adUnit; when adUnit is null a policy can
        // still exist, but its prices are never applied.
        if (adUnitConfig != null) {
            NasaCorridorPolicyConfig corridorPolicyConfig = adUnitConfig.corridorPolicyConfig;
            if (corridorPolicyConfig != null) {
                // Exceptions from the factory or from init are caught, so a bad corridor config
                // never stops the manager from being built; the field is reset to null so no
                // half-initialized policy is used.
                try {
                    corridorPolicyInstance = NasaBannerCorridorPolicyFactory.createPolicy(corridorPolicyConfig);
                    if (corridorPolicyInstance != null) {
                        corridorPolicyInstance.init(adUnitConfig, bannerType);
                        NasaSetting.enableLog();
                    }
                } catch (Exception e) {
                    if (NasaSetting.enableLog()) {
                        String msg = "NasaBannerAdManager: failed to initialize corridor policy: " + e.getMessage();
                    }
                    corridorPolicyInstance = null;
                }
            }
        }
    }

    /**
     * Can be called more than once. It returns true at once if already initialized, and false when
     * there is no unit or the unit fails to initialize. In both false cases the flag stays false,
     * so a later call retries adUnit.initialize().
     */
    public boolean initialize() {
        if (NasaSetting.enableLog()) {
            String msg = "initialize: called, nodeId=" + nodeId;
        }
        
        if (isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "initialize: already initialized, nodeId=" + nodeId;
            }
            return true;
        }

        if (adUnit == null) {
            if (NasaSetting.enableLog()) {
                String msg = "initialize: adUnit is null, cannot initialize, nodeId=" + nodeId;
            }
            return false;
        }

        boolean success = adUnit.initialize();
        if (!success) {
            if (NasaSetting.enableLog()) {
                String msg = "initialize: adUnit initialize failed, nodeId=" + nodeId;
            }
            return false;
        }

        isInitialized.set(true);
        
        if (NasaSetting.enableLog()) {
            String msg = "initialize: success, nodeId=" + nodeId;
        }
        
        return true;
    }

    /**
     * Silently does nothing before initialize() succeeds or when activity is null; styleConfig is
     * passed to the unit unchecked.
     */
    public void show(Activity activity, BannerStyleConfig styleConfig) {
        if (NasaSetting.enableLog()) {
            String msg = "show: called, nodeId=" + nodeId + 
                    ", activity=" + (activity != null ? activity.getClass().getSimpleName() : "null");
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "show: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        if (activity == null) {
            if (NasaSetting.enableLog()) {
                String msg = "show: activity is null, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.show(activity, styleConfig);
        
        if (NasaSetting.enableLog()) {
            String msg = "show: completed, nodeId=" + nodeId;
        }
    }

    /**
     * Unlike show, this does not check activity for null before handing it to the unit.
     */
    public void hidden(Activity activity) {
        if (NasaSetting.enableLog()) {
            String msg = "hidden: called, nodeId=" + nodeId;
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "hidden: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.hidden(activity);
    }

    public void setVisibility(int visibility) {
        if (NasaSetting.enableLog()) {
            String msg = "setVisibility: called, nodeId=" + nodeId + ", visibility=" + visibility;
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "setVisibility: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.setVisibility(visibility);
    }

    /**
     * Reports GONE whenever the manager is not initialized, including after destroy(), without
     * asking the unit.
     */
    public int getVisibility() {
        if (!isInitialized.get()) {
            return View.GONE;
        }
        
        return adUnit.getVisibility();
    }

    public void startAutoRefresh() {
        if (NasaSetting.enableLog()) {
            String msg = "startAutoRefresh: called, nodeId=" + nodeId;
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "startAutoRefresh: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.startAutoRefresh();
    }

    public void stopAutoRefresh() {
        if (NasaSetting.enableLog()) {
            String msg = "stopAutoRefresh: called, nodeId=" + nodeId;
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "stopAutoRefresh: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.stopAutoRefresh();
    }

    /**
     * The value reaches the unit unchanged; no range check is done here.
     */
    public void setRefreshSeconds(int seconds) {
        if (NasaSetting.enableLog()) {
            String msg = "setRefreshSeconds: called, nodeId=" + nodeId + ", seconds=" + seconds;
        }
        
        if (!isInitialized.get()) {
            if (NasaSetting.enableLog()) {
                String msg = "setRefreshSeconds: not initialized, nodeId=" + nodeId;
            }
            return;
        }
        
        adUnit.setRefreshSeconds(seconds);
    }

    /**
     * Destroys the unit even if initialize() never succeeded. adUnit itself is kept, so a later
     * initialize() would call adUnit.initialize() on the same destroyed unit. Clearing the
     * listener stops events from reaching the old listener.
     */
    public void destroy() {
        if (NasaSetting.enableLog()) {
            String msg = "destroy: called, nodeId=" + nodeId;
        }
        
        if (adUnit != null) {
            adUnit.destroy();
        }
        
        isInitialized.set(false);
        listenerRef.set(null);
    }

    /**
     * Can be called at any time, before or after initialize(); passing null stops forwarding
     * without touching the unit.
     */
    public void setListener(BannerManagerListener listener) {
        if (NasaSetting.enableLog()) {
            String msg = "setListener: called, nodeId=" + nodeId + 
                    ", listener=" + (listener != null ? "not null" : "null");
        }
        listenerRef.set(listener);
    }

    private void handleAdLoaded(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdLoaded: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    private void handleAdViewVisibility() {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdViewVisibility: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdViewVisibility();
        }
    }

    private void handleAdLoadFailed(String unitId, String error) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdLoadFailed: nodeId=" + nodeId + ", errorMsg=" + error;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoadFailed(unitId, error);
        }
    }

    private void handleAdDisplayed(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdDisplayed: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    private void handleAdClicked(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdClicked: nodeId=" + nodeId;
        }
        
        // Prefers the id carried by the ad. For example, an ad whose adCreateReviewId is "" and a
        // stored adReviewCreativeId of "c1" reports "c1"; a null ad also falls back to the stored
        // id.
        String creativeId = (ad != null && ad.adCreateReviewId != null && !ad.adCreateReviewId.isEmpty()) 
                ? ad.adCreateReviewId : adReviewCreativeId;
        
        // The click is reported before the listener runs, so a listener that throws cannot stop
        // the report.
        NasaAdReportUtils.reportBannerClick(ad, platform, creativeId);
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    private void handleAdHidden(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdHidden: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    private void handleAdDisplayFailed(WAdConfig ad, String error) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdDisplayFailed: nodeId=" + nodeId + ", errorMsg=" + error;
        }
        
        // The failure is reported even when ad is null; any null handling is left to the report
        // call.
        NasaAdReportUtils.reportBannerShowFail(ad, error, platform);
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayFailed(ad, error);
        }
    }

    private void handleAdRevenuePaid(WAdConfig ad, String adFormatName) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdRevenuePaid: nodeId=" + nodeId;
        }
        
        if (ad != null) {
            if (NasaSetting.enableLog()) {
                // eCPM is revenue per thousand impressions: a revenue of 0.002 gives an ecpm of
                // 2.0. These values feed only the log text.
                double revenue = ad.adRevenue;
                double ecpm = revenue * 1000;
                String formattedRevenue = NasaRevenueFormatHelper.formatRevenueForLog(revenue);
                String formattedEcpm = NasaRevenueFormatHelper.formatRevenueForLog(ecpm);
                String msg = "handleAdRevenuePaid: banner revenue, adUnitId=" + ad.adUnitId + 
                        ", revenue=" + revenue + ", formattedRevenue=" + formattedRevenue +
                        ", ecpm=" + ecpm + ", formattedEcpm=" + formattedEcpm + 
                        ", networkName=" + (ad.networkName != null ? ad.networkName : "null") +
                        ", platform=" + platform;
            }
        }
        
        // The format is sticky: a later callback with a null or empty name keeps the previously
        // stored format.
        if (adFormatName != null && !adFormatName.isEmpty()) {
            adFormat = adFormatName;
        }
        
        // Uses the same creative-id fallback as handleAdClicked, read after any
        // handleCreativeIdGenerated update that has already arrived.
        String creativeId = (ad != null && ad.adCreateReviewId != null && !ad.adCreateReviewId.isEmpty()) 
                ? ad.adCreateReviewId : adReviewCreativeId;
        
        String format = (adFormat != null && !adFormat.isEmpty()) ? adFormat : "BANNER";
        // Revenue is reported even for a null ad or zero revenue; only the storage and corridor
        // steps below require a positive amount.
        NasaAdReportUtils.reportBannerRevenue(ad, platform, creativeId, format);
        
        if (ad != null && ad.adRevenue > 0.0) {
            // Only positive revenue is saved, keyed by bannerType, which may be null.
            NasaMaxRevenueHelper.getInstance().saveBannerRevenue(bannerType, ad.adRevenue);
        }
        
        // The policy turns each positive revenue into a new price corridor for this unit. The
        // corridor is applied when either bound is positive: a ceiling of 0.0 with a floor of 0.5
        // is still sent to the unit, while 0.0 and 0.0 leave the unit's current corridor as it is.
        if (corridorPolicyInstance != null && ad != null && ad.adRevenue > 0.0) {
            try {
                PriceCorridor corridor = corridorPolicyInstance.calculatePrice(ad.adRevenue, ad.adUnitId);
                if (corridor != null && (corridor.ceilingPrice > 0.0 || corridor.floorPrice > 0.0)) {
                    if (adUnit != null) {
                        adUnit.setPriceCorridors(corridor.ceilingPrice, corridor.floorPrice);
                    }
                }
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    String msg = "handleAdRevenuePaid: failed to calculate price corridor: " + e.getMessage();
                }
            }
        }
        
        // The listener is called last, after reporting, revenue storage and any corridor update
        // have finished.
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdRevenuePaid(ad);
        }
    }

    private void handleCreativeIdGenerated(String creativeId) {
        if (NasaSetting.enableLog()) {
            String msg = "handleCreativeIdGenerated: nodeId=" + nodeId + ", creativeId=" + creativeId;
        }
        
        // Null or empty ids are ignored, so an empty event never erases a creative id received
        // earlier.
        if (creativeId != null && !creativeId.isEmpty()) {
            adReviewCreativeId = creativeId;
        }
    }

    /**
     * Only forwards to the listener; no reporting or state change happens on expand.
     */
    private void handleAdExpanded(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdExpanded: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdExpanded(ad);
        }
    }

    /**
     * Only forwards to the listener, like handleAdExpanded.
     */
    private void handleAdCollapsed(WAdConfig ad) {
        if (NasaSetting.enableLog()) {
            String msg = "handleAdCollapsed: nodeId=" + nodeId;
        }
        
        BannerManagerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdCollapsed(ad);
        }
    }

}

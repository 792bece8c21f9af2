/*
 * Runs two banner ad managers behind one controller: a required "deBanner" manager and an optional
 * "bidding" manager, both built from one config. initConfigSync must succeed before showBanner,
 * hideBanner or the refresh calls do anything. showBanner shows the bidding banner first and then
 * the deBanner. When the deBanner later reports a load or a visible view, the bidding banner is
 * hidden through the remembered activity. Events from both managers go through two private
 * listener objects into handler methods, which forward them to one upstream listener. destroy
 * clears all of this state, so initConfigSync and setListener must be called again before further
 * use.
 */
package com.sollalio.ad.nasa.banner.controller;

import android.app.Activity;
import android.view.View;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.api.BannerStyleConfig;
import com.sollalio.ad.nasa.banner.manager.NasaBannerAdManager;
import com.sollalio.ad.nasa.model.NasaBannerType;
import com.sollalio.ad.nasa.model.config.NasaBannerAdConfig;
import com.sollalio.ad.nasa.model.config.NasaBannerAdUnitConfig;
import com.sollalio.ad.nasa.util.NasaSetting;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NasaBannerAdFlowController {

    private static final String TAG = "NasaBannerAdFlowController";
    /**
     * Set to true only after every created manager has initialized, and cleared by destroy.
     * showBanner, hideBanner and the three refresh methods return early while it is false.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * True from showBanner with a bidding manager until hideBanner, destroy, or a deBanner load or
     * visibility event hides the bidding banner. It decides whether setVisibility and
     * getVisibility also use the bidding manager.
     */
    private volatile boolean isShowingBiddingBanner = false;
    /**
     * Holds a single upstream listener shared by both managers' events. Each handler reads it once
     * into a local, so a concurrent setListener(null) between the null check and the call cannot
     * cause a null dereference.
     */
    private final AtomicReference<BannerControllerListener> listenerRef
            = new AtomicReference<>();
    /**
     * Not null once showBanner has run, because a null style is replaced by a default. It is reset
     * to null by destroy.
     */
    private volatile BannerStyleConfig currentStyleConfig;
    /**
     * The activity from showBanner, held weakly so the controller does not keep it alive. The
     * deBanner handlers use it to hide the bidding banner. hideBanner and destroy set it to null.
     */
    private volatile WeakReference<Activity> currentActivityRef;
    /**
     * Created by every initConfigSync call that passes validation. It is null only before that and
     * after destroy.
     */
    private NasaBannerAdManager deBannerManager;
    /**
     * Stays null when the config has no bidding ad unit, and every method checks it before use.
     */
    private NasaBannerAdManager biddingManager;
    private NasaBannerAdConfig bannerConfig;

    /**
     * Receives the same callbacks for both banners. The controller passes each manager's event
     * through unchanged and does not mark which manager produced it.
     */
    public interface BannerControllerListener {
        void onAdLoaded(WAdConfig config);
        void onAdLoadFailed(String adUnitId, String error);
        void onAdDisplayed(WAdConfig config);
        void onAdClicked(WAdConfig config);
        void onAdHidden(WAdConfig config);
        void onAdDisplayFailed(WAdConfig config, String error);
        void onAdRevenuePaid(WAdConfig config);
        void onAdExpanded(WAdConfig config);
        void onAdCollapsed(WAdConfig config);
    }

    /**
     * 同步初始化配置
     * create deBanner NasaBannerAdManager instance (required)
     * create biddingManager if bidding config exists
     */
    public boolean initConfigSync(NasaBannerAdConfig config, String platform) {
        // With a null platform, "max" is passed to both managers.
        if (platform == null) {
            platform = "max";
        }

        if (NasaSetting.enableLog()) {
        }

        // A null config fails before any field is touched, so isInitialized keeps its current
        // value.
        if (config == null) {
            NasaSetting.enableLog();
            return false;
        }

        // Validate deBanner config (required)
        NasaBannerAdUnitConfig deBannerConfig = config.deBanner;
        // The deBanner is mandatory: a missing config or an empty adUnitId returns false before
        // bannerConfig or any manager is set.
        if (deBannerConfig == null || android.text.TextUtils.isEmpty(deBannerConfig.adUnitId)) {
            NasaSetting.enableLog();
            return false;
        }

        // The config is stored before the managers are built. It stays stored even if a later
        // initialize call fails.
        this.bannerConfig = config;

        // Create deBanner manager
        String deBannerId = bannerConfig.deBanner.id;
        if (deBannerId == null) {
            deBannerId = "banner_de";
        }

        if (NasaSetting.enableLog()) {
        }
        // The listener is attached right after construction and before initialize is called.
        deBannerManager = new NasaBannerAdManager(
                bannerConfig.deBanner,
                platform,
                NasaBannerType.DE_BANNER
        );
        deBannerManager.setListener(deBannerManagerListener);

        // Check if bidding config exists (optional)
        NasaBannerAdUnitConfig biddingConfig = config.bidding;
        // A bidding manager is created only when the bidding config exists and has a non-empty
        // adUnitId. Otherwise the controller runs the deBanner alone.
        boolean hasBiddingConfig = biddingConfig != null
                && !android.text.TextUtils.isEmpty(biddingConfig.adUnitId);

        if (NasaSetting.enableLog()) {
        }

        if (hasBiddingConfig) {
            // Create bidding manager
            String biddingId = bannerConfig.bidding.id;
            if (biddingId == null) {
                biddingId = "banner_bidding";
            }

            if (NasaSetting.enableLog()) {
            }
            biddingManager = new NasaBannerAdManager(
                    bannerConfig.bidding,
                    platform,
                    NasaBannerType.BIDDING
            );
            biddingManager.setListener(biddingBannerManagerListener);
        } else {
            NasaSetting.enableLog();
        }

        NasaSetting.enableLog();
        // The deBanner is initialized first. A failure here or in the bidding manager returns
        // false with the managers still assigned and isInitialized not set.
        if (!deBannerManager.initialize()) {
            NasaSetting.enableLog();
            return false;
        }

        if (biddingManager != null) {
            NasaSetting.enableLog();
            if (!biddingManager.initialize()) {
                NasaSetting.enableLog();
                return false;
            }
        }

        // This is reached only when every created manager has initialized successfully.
        isInitialized.set(true);
        if (NasaSetting.enableLog()) {
        }
        return true;
    }

    /**
     * 显示banner
     * show the bidding banner first if biddingManager is not null,
     * then always show deBanner
     */
    public void showBanner(Activity activity, BannerStyleConfig styleConfig) {
        // Nothing is shown before a successful initConfigSync or with a null activity. In that
        // case the stored style and activity also stay unchanged.
        if (NasaSetting.enableLog()) {
        }

        if (!isInitialized.get()) {
            NasaSetting.enableLog();
            return;
        }

        if (activity == null) {
            NasaSetting.enableLog();
            return;
        }

        // Save style config and activity
        this.currentStyleConfig = styleConfig != null ? styleConfig : new BannerStyleConfig();
        // The activity is remembered so the deBanner handlers can hide the bidding banner once the
        // deBanner takes over.
        this.currentActivityRef = new WeakReference<>(activity);

        // Show both bidding and deBanner
        boolean hasBidding = biddingManager != null;

        if (NasaSetting.enableLog()) {
        }

        // The flag is raised before deBannerManager.show runs. Any deBanner load or visibility
        // event from that point on therefore sees it and hides the bidding banner.
        if (biddingManager != null) {
            // Show bidding banner
            isShowingBiddingBanner = true;
            NasaSetting.enableLog();

            biddingManager.show(activity, currentStyleConfig);
        } else {
            NasaSetting.enableLog();
        }

        // Show deBanner (or as only banner if no bidding)
        NasaSetting.enableLog();

        // The deBanner is shown on every call that gets past the checks, alone when there is no
        // bidding manager.
        deBannerManager.show(activity, currentStyleConfig);

        if (NasaSetting.enableLog()) {
        }
    }

    /**
     * 隐藏banner
     */
    public void hideBanner(Activity activity) {

        // Both banners are hidden whatever the flag says. The activity is passed to the managers
        // as given, without a null check here.
        NasaSetting.enableLog();

        if (!isInitialized.get()) {
            NasaSetting.enableLog();
            return;
        }

        boolean hasBidding = biddingManager != null;
        boolean wasShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        // Hide both banners if they exist
        if (biddingManager != null) {
            NasaSetting.enableLog();
            biddingManager.hidden(activity);
        }
        NasaSetting.enableLog();
        deBannerManager.hidden(activity);

        // After this, visibility calls reach only the deBanner, and the deBanner handlers stop
        // trying to hide the bidding banner.
        isShowingBiddingBanner = false;
        currentActivityRef = null;

        if (NasaSetting.enableLog()) {
        }
    }

    /**
     * 设置banner可见性
     */
    public void setVisibility(int visibility) {
        // Unlike the other public methods, this one is not gated by isInitialized. The null checks
        // make it a no-op after destroy.
        boolean hasBidding = biddingManager != null;
        boolean isShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        // If showing bidding banner, also manage bidding banner visibility
        if (isShowingBiddingBanner && biddingManager != null) {
            if (NasaSetting.enableLog()) {
            }
            biddingManager.setVisibility(visibility);
        }else {
            if (NasaSetting.enableLog()) {
            }
        }


        // Always manage deBanner visibility
        if (NasaSetting.enableLog()) {
        }
        if (deBannerManager != null) {
            deBannerManager.setVisibility(visibility);
        }
    }


    /**
     * 获取banner可见性
     */
    public int getVisibility() {
        // Returns the bidding banner's visibility while it is flagged, and the deBanner's
        // otherwise. For example, right after showBanner with bidding and before the deBanner
        // loads, the bidding value is returned. After destroy, View.GONE is returned.
        boolean hasBidding = biddingManager != null;
        boolean isShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        if (isShowingBiddingBanner && biddingManager != null) {
            int visibility = biddingManager.getVisibility();
            if (NasaSetting.enableLog()) {
            }
            return visibility;
        }

        if (deBannerManager == null) {
            return View.GONE;
        }
        int visibility = deBannerManager.getVisibility();
        if (NasaSetting.enableLog()) {
        }
        return visibility;
    }

    /**
     * Returns early unless initialized, which also keeps the code away from managers nulled by
     * destroy. Otherwise auto-refresh starts on both managers, bidding first.
     */
    public void startAutoRefresh() {
        boolean hasBidding = biddingManager != null;

        if (NasaSetting.enableLog()) {
        }

        if (!isInitialized.get()) {
            NasaSetting.enableLog();
            return;
        }

        // Start auto-refresh on both managers if they exist
        if (biddingManager != null) {
            NasaSetting.enableLog();
            biddingManager.startAutoRefresh();
        }

        NasaSetting.enableLog();
        deBannerManager.startAutoRefresh();
    }

    /**
     * Same gate and order as startAutoRefresh, stopping auto-refresh on every existing manager.
     */
    public void stopAutoRefresh() {
        boolean hasBidding = biddingManager != null;

        if (NasaSetting.enableLog()) {
        }

        if (!isInitialized.get()) {
            NasaSetting.enableLog();
            return;
        }

        // Stop auto-refresh on both managers if they exist
        if (biddingManager != null) {
            NasaSetting.enableLog();
            biddingManager.stopAutoRefresh();
        }

        NasaSetting.enableLog();
        deBannerManager.stopAutoRefresh();
    }

    /**
     * The same seconds value goes unchanged to both managers, with no range check in this class.
     */
    public void setRefreshSeconds(int seconds) {
        boolean hasBidding = biddingManager != null;

        if (NasaSetting.enableLog()) {
        }

        if (!isInitialized.get()) {
            NasaSetting.enableLog();
            return;
        }

        // Set refresh seconds on both managers if they exist
        if (biddingManager != null) {
            if (NasaSetting.enableLog()) {
            }
            biddingManager.setRefreshSeconds(seconds);
        }

        if (NasaSetting.enableLog()) {
        }
        deBannerManager.setRefreshSeconds(seconds);
    }


    /**
     * 销毁banner
     * 销毁banner管理器实例
     */
    public void destroy() {
        // Not gated by isInitialized, so it can run after a failed init or a second time. The null
        // checks make repeated calls do nothing extra.
        boolean hasBidding = biddingManager != null;
        boolean wasShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        // Destroy both managers if they exist
        if (biddingManager != null) {
            NasaSetting.enableLog();
            biddingManager.destroy();
            biddingManager = null;
        }
        if (deBannerManager != null) {
            NasaSetting.enableLog();
            deBannerManager.destroy();
            deBannerManager = null;
        }

        // All state is reset, including the upstream listener. A later user must call
        // initConfigSync and setListener again.
        isInitialized.set(false);
        listenerRef.set(null);
        currentStyleConfig = null;
        isShowingBiddingBanner = false;
        currentActivityRef = null;

        NasaSetting.enableLog();
    }

    /**
     * 设置监听器
     */
    public void setListener(BannerControllerListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding for every event.
        if (NasaSetting.enableLog()) {
        }
        listenerRef.set(listener);
    }

    // ========== Bidding banner event handlers ==========

    private void handleBiddingBannerLoaded(WAdConfig adInfo) {
        // Bidding load events are forwarded as onAdLoaded. Unlike a deBanner load, they do not
        // change which banner is shown.
        NasaSetting.enableLog();

        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoaded(adInfo);
        }
    }

    /**
     * Forwarded only. A bidding load failure does not stop or hide the deBanner.
     */
    private void handleBiddingBannerLoadFailed(String adUnitId, String error) {
        if (NasaSetting.enableLog()) {
        }

        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    /**
     * Each bidding handler from here on reads the listener once and forwards the event unchanged.
     */
    private void handleBiddingBannerDisplayed(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayed(adInfo);
        }
    }

    private void handleBiddingBannerClicked(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    private void handleBiddingBannerHidden(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdHidden(adInfo);
        }
    }

    private void handleBiddingBannerDisplayFailed(WAdConfig adInfo, String error) {
        if (NasaSetting.enableLog()) {
        }
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayFailed(adInfo, error);
        }
    }

    private void handleBiddingBannerRevenuePaid(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdRevenuePaid(adInfo);
        }
    }

    private void handleBiddingBannerExpanded(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdExpanded(adInfo);
        }
    }

    private void handleBiddingBannerCollapsed(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdCollapsed(adInfo);
        }
    }

    // ========== DeBanner event handlers ==========

    private void handleDeBannerViewVisibility() {
        // Called through the deBanner listener's onAdViewVisibility. When the deBanner view
        // becomes visible, the bidding banner gives way.
        boolean hasBidding = biddingManager != null;
        boolean isShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        // Once the deBanner view becomes visible, hide the bidding banner
        if (isShowingBiddingBanner && biddingManager != null) {
            // The reference is read once into a local, because hideBanner or destroy may null the
            // volatile field concurrently. If the activity has been collected, the bidding banner
            // stays flagged, and the next deBanner load or visibility event tries again.
            WeakReference<Activity> activityRef = currentActivityRef;
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    if (NasaSetting.enableLog()) {
                    }
                    biddingManager.hidden(activity);
                    isShowingBiddingBanner = false;
                    NasaSetting.enableLog();
                } else {
                    NasaSetting.enableLog();
                }
            } else {
                NasaSetting.enableLog();
            }
        } else {
            if (NasaSetting.enableLog()) {
            }
        }
    }

    /**
     * Runs the same handover as the visibility handler and then forwards onAdLoaded. Trace:
     * showBanner with bidding sets the flag to true; the deBanner loads, so the bidding banner is
     * hidden and the flag becomes false; getVisibility then returns the deBanner's value.
     */
    private void handleDeBannerLoaded(WAdConfig adInfo) {
        boolean hasBidding = biddingManager != null;
        boolean isShowingBidding = isShowingBiddingBanner;

        if (NasaSetting.enableLog()) {
        }

        // If we're currently showing bidding banner and deBanner just loaded, hide the bidding banner
        if (isShowingBiddingBanner && biddingManager != null ) {
            WeakReference<Activity> activityRef = currentActivityRef;
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    if (NasaSetting.enableLog()) {
                    }
                    biddingManager.hidden(activity);
                    isShowingBiddingBanner = false;
                    NasaSetting.enableLog();
                } else {
                    NasaSetting.enableLog();
                }
            } else {
                NasaSetting.enableLog();
            }
        } else {
            if (NasaSetting.enableLog()) {
            }
        }

        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            NasaSetting.enableLog();
            listener.onAdLoaded(adInfo);
        } else {
            NasaSetting.enableLog();
        }
    }

    /**
     * Only forwarded. The bidding banner, if shown, stays shown and flagged, so it keeps filling
     * the slot.
     */
    private void handleDeBannerLoadFailed(String adUnitId, String error) {
        if (NasaSetting.enableLog()) {
        }

        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    /**
     * The remaining deBanner handlers forward their events just as the bidding ones do, with no
     * effect on the handover flag.
     */
    private void handleDeBannerDisplayed(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayed(adInfo);
        }
    }

    private void handleDeBannerClicked(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }

    private void handleDeBannerHidden(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdHidden(adInfo);
        }
    }

    private void handleDeBannerDisplayFailed(WAdConfig adInfo, String error) {
        if (NasaSetting.enableLog()) {
        }
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdDisplayFailed(adInfo, error);
        }
    }

    private void handleDeBannerRevenuePaid(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdRevenuePaid(adInfo);
        }
    }

    private void handleDeBannerExpanded(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdExpanded(adInfo);
        }
    }

    private void handleDeBannerCollapsed(WAdConfig adInfo) {
        NasaSetting.enableLog();
        BannerControllerListener listener = listenerRef.get();
        if (listener != null) {
            listener.onAdCollapsed(adInfo);
        }
    }


    /**
     * NasaBannerAdManager.BannerManagerListener for BIDDING
     * Forward events upstream
     */
    private final NasaBannerAdManager.BannerManagerListener biddingBannerManagerListener = new NasaBannerAdManager.BannerManagerListener() {
        // Bidding events are relayed to their handlers. Its onAdViewVisibility is ignored, so only
        // deBanner events trigger the handover.
        @Override
        public void onAdLoaded(WAdConfig adInfo) {
            handleBiddingBannerLoaded(adInfo);
        }

        @Override
        public void onAdViewVisibility() {
            // Bidding banner visibility changes are not acted on
            NasaSetting.enableLog();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String error) {
            handleBiddingBannerLoadFailed(adUnitId, error);
        }

        @Override
        public void onAdDisplayed(WAdConfig adInfo) {
            handleBiddingBannerDisplayed(adInfo);
        }

        @Override
        public void onAdClicked(WAdConfig adInfo) {
            handleBiddingBannerClicked(adInfo);
        }

        @Override
        public void onAdHidden(WAdConfig adInfo) {
            handleBiddingBannerHidden(adInfo);
        }

        @Override
        public void onAdDisplayFailed(WAdConfig adInfo, String error) {
            handleBiddingBannerDisplayFailed(adInfo, error);
        }

        @Override
        public void onAdRevenuePaid(WAdConfig adInfo) {
            handleBiddingBannerRevenuePaid(adInfo);
        }

        @Override
        public void onAdExpanded(WAdConfig adInfo) {
            handleBiddingBannerExpanded(adInfo);
        }

        @Override
        public void onAdCollapsed(WAdConfig adInfo) {
            handleBiddingBannerCollapsed(adInfo);
        }
    };


    /**
     * NasaBannerAdManager.BannerManagerListener for DE_BANNER
     * Forward events upstream
     */
    private final NasaBannerAdManager.BannerManagerListener deBannerManagerListener = new NasaBannerAdManager.BannerManagerListener() {
        // Attached to the deBanner manager. Besides forwarding events, its onAdLoaded and
        // onAdViewVisibility callbacks drive the hiding of the bidding banner.
        @Override
        public void onAdLoaded(WAdConfig adInfo) {
            handleDeBannerLoaded(adInfo);
        }

        @Override
        public void onAdViewVisibility() {
            handleDeBannerViewVisibility();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String error) {
            handleDeBannerLoadFailed(adUnitId, error);
        }

        @Override
        public void onAdDisplayed(WAdConfig adInfo) {
            handleDeBannerDisplayed(adInfo);
        }

        @Override
        public void onAdClicked(WAdConfig adInfo) {
            handleDeBannerClicked(adInfo);
        }

        @Override
        public void onAdHidden(WAdConfig adInfo) {
            handleDeBannerHidden(adInfo);
        }

        @Override
        public void onAdDisplayFailed(WAdConfig adInfo, String error) {
            handleDeBannerDisplayFailed(adInfo, error);
        }

        @Override
        public void onAdRevenuePaid(WAdConfig adInfo) {
            handleDeBannerRevenuePaid(adInfo);
        }

        @Override
        public void onAdExpanded(WAdConfig adInfo) {
            handleDeBannerExpanded(adInfo);
        }

        @Override
        public void onAdCollapsed(WAdConfig adInfo) {
            handleDeBannerCollapsed(adInfo);
        }
    };

}

/*
 * Computes a floor price for one ad unit as a base price times baseFactor times a decay factor
 * that shrinks with each consecutive load failure or timeout. init reads the unit's corridor
 * policy config and sets the base price mode and tuning values. It then seeds lastShowRevenue and
 * loadRevenueById2 from stored history and subscribes five handlers on the event bus for the
 * unit's thread context. Those handlers keep the shared state current: revenue-paid events update
 * lastShowRevenue, loads of node id_2 update loadRevenueById2, displays and this node's loads
 * reset the failure count, and this node's failures and timeouts raise it. calculateFloorPrice
 * only reads that state, so it returns 0 until init has completed and a positive base price is
 * known.
 */
package com.sollalio.ad.nasa.policy.corridor;

import android.text.TextUtils;

import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.nasa.event.singlethread.NasaAdEventBus;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdDisplayedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadFailedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadTimeoutEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdLoadedEventForPolicy;
import com.sollalio.ad.nasa.event.singlethread.policy.NasaAdRevenuePaidEventForPolicy;
import com.sollalio.ad.nasa.model.NasaAdType;
import com.sollalio.ad.nasa.model.UnitAdInfo;
import com.sollalio.ad.nasa.model.config.NasaCorridorPolicyConfig;
import com.sollalio.ad.nasa.util.NasaMaxRevenueDeleteHelper;
import com.sollalio.ad.nasa.util.NasaMaxRevenueHelper;
import com.sollalio.ad.nasa.util.NasaRevenueFormatHelper;
import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.Arrays;
import java.util.List;

public class NasaCorridorPolicyByBasePriceWithDecay implements NasaCorridorPolicy {
    
    private static final String TAG = "NasaCorridorPolicyByBasePriceWithDecay";
    
    /**
     * Selects which remembered price getBasePrice uses; parseBasePriceType maps the config strings
     * last_ecpm, last_ecpm_or_id2 and max_last_ecpm_or_id2 to these values and falls back to
     * LAST_ECPM.
     */
    public enum BasePriceType {
        LAST_ECPM,              // 上一次返回的广告价格
        LAST_ECPM_OR_ID2,       // 上一次返回的广告价格，若无则用最新的第二价格
        MAX_LAST_ECPM_OR_ID2    // 上一次返回的广告价格&最新的第二价格中的最大值
    }
    
    /**
     * Fallbacks used when the config omits a value or gives one out of range: a negative base
     * factor, a decay count below 1 or a decay base of 0 or less.
     */
    private static final double DEFAULT_BASE_FACTOR = 2.0;
    private static final int DEFAULT_DECAY_COUNT = 1;
    private static final double DEFAULT_DECAY_BASE = 0.8;
    
    /**
     * Set by setupEventListeners and its helpers; each handler is a lambda that reads and writes
     * this instance's fields.
     */
    private NasaAdEventBus eventBus;
    private NasaAdEventBus.EventHandler<NasaAdDisplayedEventForPolicy> displayedEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdRevenuePaidEventForPolicy> revenuePaidEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdLoadedEventForPolicy> loadedEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdLoadFailedEventForPolicy> loadFailedEventHandler;
    private NasaAdEventBus.EventHandler<NasaAdLoadTimeoutEventForPolicy> loadTimeoutEventHandler;
    
    /**
     * nodeId decides which load, failure and timeout events belong to this unit, while adType
     * filters every handler through isSameAdType.
     */
    private String nodeId;
    private NasaAdType adType;
    /**
     * Stays null if init returns before parsing, which makes getBasePrice return 0 and so keeps
     * the floor at 0.
     */
    private BasePriceType basePriceType;
    private double baseFactor = DEFAULT_BASE_FACTOR;
    private int decayCount = DEFAULT_DECAY_COUNT;
    private double decayBase = DEFAULT_DECAY_BASE;
    
    /**
     * Failures and timeouts of this node since the last same-type display or the last successful
     * load of this node; calculateDecayFactor turns it into the exponent.
     */
    private int continuousFailureCount = 0;
    /**
     * Latest positive adRevenue from a same-type revenue-paid event, or the value restored from
     * history; 0 means no price is known yet.
     */
    private double lastShowRevenue = 0.0;
    /**
     * Latest positive adRevenue from a same-type loaded event whose nodeId is id_2, or the
     * restored value; 0 means no price is known yet.
     */
    private double loadRevenueById2 = 0.0;
    
    /**
     * A null UnitAdInfo, nodeId, adType or thread context, an invalid thread context or a missing
     * config makes init return before anything is subscribed. The policy then stays inert with a
     * floor of 0. nodeId and adType are assigned before their checks, so they can hold values even
     * when init stops early.
     */
    @Override
    public void init(UnitAdInfo unitAdInfo) {
        if (unitAdInfo == null) {
            return;
        }
        
        nodeId = unitAdInfo.getNodeId();
        adType = unitAdInfo.getAdType();
        NasaThreadContext threadContext = unitAdInfo.getThreadContext();
        
        if (nodeId == null) {
            return;
        }
        
        if (adType == null) {
            return;
        }
        
        if (threadContext == null || !threadContext.isValid()) {
            return;
        }
        
        NasaCorridorPolicyConfig corridorPolicyConfig = unitAdInfo.getCorridorPolicy();
        if (corridorPolicyConfig == null) {
            return;
        }
        
        // Parsed before restorePricesFromSP runs, because that method decides from basePriceType
        // which stored prices to load.
        basePriceType = parseBasePriceType(corridorPolicyConfig.getArgValue("base_price_type"));
        
        // A base_factor of 0 is accepted and makes every floor 0; negative or absent values fall
        // back to 2.0.
        Double baseFactorValue = corridorPolicyConfig.getArgValueAsDouble("base_factor");
        if (baseFactorValue != null && baseFactorValue >= 0.0) {
            baseFactor = baseFactorValue;
        } else {
            baseFactor = DEFAULT_BASE_FACTOR;
        }
        
        // decay_count is the number of failures that make one full step of decayBase, so it must
        // be at least 1, otherwise 1 is used.
        Integer decayCountValue = corridorPolicyConfig.getArgValueAsInt("decay_count");
        if (decayCountValue != null && decayCountValue > 0) {
            decayCount = decayCountValue;
        } else {
            decayCount = DEFAULT_DECAY_COUNT;
        }
        
        // Values above 1 are accepted and make the floor rise with failures: with decay_base 1.25
        // and decayCount 1, two failures give a factor of 1.5625.
        Double decayBaseValue = corridorPolicyConfig.getArgValueAsDouble("decay_base");
        if (decayBaseValue != null && decayBaseValue > 0.0) {
            decayBase = decayBaseValue;
        } else {
            decayBase = DEFAULT_DECAY_BASE;
        }
        
        // Runs after the tuning values are set and before subscribing, so the first floor can
        // already use a stored price, and later events overwrite it.
        restorePricesFromSP(unitAdInfo, corridorPolicyConfig);
        
        if (NasaSetting.enableLog()) {
            StringBuilder log = new StringBuilder();
            log.append("init: nodeId=").append(nodeId)
               .append(", basePriceType=").append(basePriceType)
               .append(", baseFactor=").append(baseFactor)
               .append(", decayCount=").append(decayCount)
               .append(", decayBase=").append(decayBase)
               .append(", lastShowRevenue=").append(lastShowRevenue)
               .append(", loadRevenueById2=").append(loadRevenueById2);
        }
        
        // Subscribed last, so no handler can run against fields that init has not yet set.
        setupEventListeners(threadContext);
    }
    
    /**
     * Config args base_price_by_session and base_price_by_day are comma-separated lists of the
     * names last_ecpm and id2, and only names the base price mode reads are loaded. Session
     * entries are tried first. Any name listed for session is not retried by day, even when the
     * session lookup found nothing.
     */
    private void restorePricesFromSP(UnitAdInfo unitAdInfo, NasaCorridorPolicyConfig corridorPolicyConfig) {
        if (unitAdInfo == null || corridorPolicyConfig == null) {
            return;
        }
        
        boolean needLastEcpm = false;
        boolean needId2 = false;
        
        // Every mode reads last_ecpm; only the two modes that can fall back to id2 or compare with
        // it need id2 as well.
        if (basePriceType != null) {
            switch (basePriceType) {
                case LAST_ECPM:
                    needLastEcpm = true;
                    break;
                case LAST_ECPM_OR_ID2:
                    needLastEcpm = true;
                    needId2 = true;
                    break;
                case MAX_LAST_ECPM_OR_ID2:
                    needLastEcpm = true;
                    needId2 = true;
                    break;
            }
        }
        
        if (!needLastEcpm && !needId2) {
            NasaSetting.enableLog();
            return;
        }
        
        String basePriceBySession = corridorPolicyConfig.getArgValue("base_price_by_session");
        String basePriceByDay = corridorPolicyConfig.getArgValue("base_price_by_day");
        
        List<String> sessionPriceTypes = parsePriceTypes(basePriceBySession);
        List<String> dayPriceTypes = parsePriceTypes(basePriceByDay);
        
        // With neither list given, both prices stay at 0 until events arrive.
        if ((sessionPriceTypes == null || sessionPriceTypes.isEmpty()) && 
            (dayPriceTypes == null || dayPriceTypes.isEmpty())) {
            NasaSetting.enableLog();
            return;
        }
        
        NasaMaxRevenueHelper maxRevenueHelper = NasaMaxRevenueHelper.getInstance();
        
        if (NasaSetting.enableLog()) {
            StringBuilder log = new StringBuilder();
            log.append("restorePricesFromSP: adType=").append(adType)
               .append(", needLastEcpm=").append(needLastEcpm)
               .append(", needId2=").append(needId2);
        }
        
        if (sessionPriceTypes != null && !sessionPriceTypes.isEmpty()) {
            for (String priceType : sessionPriceTypes) {
                // Skips empty pieces such as the middle one in "last_ecpm,,id2".
                if (TextUtils.isEmpty(priceType)) {
                    continue;
                }
                
                // Split pieces keep their spaces, so " last_ecpm, id2" yields " id2", which only
                // matches after this trim.
                priceType = priceType.trim();
                
                // Rejects names other than last_ecpm and id2, as well as names the current mode
                // does not read.
                boolean isNeeded = isPriceTypeNeeded(priceType, needLastEcpm, needId2);
                if (!isNeeded) {
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: skip priceType=").append(priceType)
                           .append(" (not needed by base_price_type)");
                    }
                    continue;
                }
                
                double savedPrice = 0.0;
                // The config name id2 maps to the stored key id_2. A positive session value is
                // then marked used through NasaMaxRevenueDeleteHelper.
                if ("last_ecpm".equals(priceType)) {
                    savedPrice = maxRevenueHelper.getHistoryShowRevenue(adType);
                    if (savedPrice > 0) {
                        NasaMaxRevenueDeleteHelper.markLastShowRevenueUsed(adType);
                    }
                } else if ("id2".equals(priceType)) {
                    savedPrice = maxRevenueHelper.getHistoryLoadRevenue(adType, "id_2");
                    if (savedPrice > 0) {
                        NasaMaxRevenueDeleteHelper.markLoadRevenueUsed(adType, "id_2");
                    }
                }
                
                // A result of 0 or less leaves the in-memory price unchanged.
                if (savedPrice > 0) {
                    restorePriceToMemory(priceType, savedPrice);
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: restored from session, priceType=").append(priceType)
                           .append(", price=").append(savedPrice)
                           .append(", adType=").append(adType);
                    }
                } else {
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: failed to restore from session, priceType=").append(priceType)
                           .append(", adType=").append(adType)
                           .append(" (not found or version mismatch)");
                    }
                }
            }
        }
        
        if (dayPriceTypes != null && !dayPriceTypes.isEmpty()) {
            for (String priceType : dayPriceTypes) {
                if (TextUtils.isEmpty(priceType)) {
                    continue;
                }
                
                priceType = priceType.trim();
                
                boolean isNeeded = isPriceTypeNeeded(priceType, needLastEcpm, needId2);
                if (!isNeeded) {
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: skip priceType=").append(priceType)
                           .append(" (not needed by base_price_type)");
                    }
                    continue;
                }
                
                // containsTrimmed is needed because the session list still holds untrimmed pieces
                // while priceType is trimmed here.
                if (sessionPriceTypes != null && containsTrimmed(sessionPriceTypes, priceType)) {
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: skip priceType=").append(priceType)
                           .append(" (already restored from session)");
                    }
                    continue;
                }
                
                // Day lookups use the ByDay helper variants and, unlike the session path, mark
                // nothing as used.
                double savedPrice = 0.0;
                if ("last_ecpm".equals(priceType)) {
                    savedPrice = maxRevenueHelper.getHistoryShowRevenueByDay(adType);
                } else if ("id2".equals(priceType)) {
                    savedPrice = maxRevenueHelper.getHistoryLoadRevenueByDay(adType, "id_2");
                }
                
                if (savedPrice > 0) {
                    restorePriceToMemory(priceType, savedPrice);
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: restored from day, priceType=").append(priceType)
                           .append(", price=").append(savedPrice)
                           .append(", adType=").append(adType);
                    }
                } else {
                    if (NasaSetting.enableLog()) {
                        StringBuilder log = new StringBuilder();
                        log.append("restorePricesFromSP: failed to restore from day, priceType=").append(priceType)
                           .append(", adType=").append(adType)
                           .append(" (not found, version mismatch, or not same day)");
                    }
                }
            }
        }
        
        if (NasaSetting.enableLog()) {
            StringBuilder log = new StringBuilder();
            log.append("restorePricesFromSP: final state, nodeId=").append(nodeId)
               .append(", lastShowRevenue=").append(lastShowRevenue)
               .append(", loadRevenueById2=").append(loadRevenueById2);
        }
    }
    
    /**
     * Expects a name that is already trimmed and matches it exactly, so " id2" or "ID2" returns
     * false.
     */
    private boolean isPriceTypeNeeded(String priceType, boolean needLastEcpm, boolean needId2) {
        if (TextUtils.isEmpty(priceType)) {
            return false;
        }
        
        if ("last_ecpm".equals(priceType)) {
            return needLastEcpm;
        } else if ("id2".equals(priceType)) {
            return needId2;
        }
        
        return false;
    }
    
    /**
     * Compares each entry after trimming, so " id2" in the list matches "id2"; null entries are
     * skipped.
     */
    private boolean containsTrimmed(List<String> priceTypes, String priceType) {
        for (String entry : priceTypes) {
            if (entry != null && entry.trim().equals(priceType)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns null for a null or empty string, and callers treat null like an empty list.
     * String.split drops trailing empty pieces, so "id2," yields a single entry.
     */
    private List<String> parsePriceTypes(String priceTypesStr) {
        if (TextUtils.isEmpty(priceTypesStr)) {
            return null;
        }
        
        return Arrays.asList(priceTypesStr.split(","));
    }
    
    /**
     * Writes a positive price into the field for its name; non-positive prices and unknown names
     * change nothing.
     */
    private void restorePriceToMemory(String priceType, double savedPrice) {
        if (TextUtils.isEmpty(priceType) || savedPrice <= 0.0) {
            return;
        }
        
        if ("last_ecpm".equals(priceType)) {
            lastShowRevenue = savedPrice;
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("restorePriceToMemory: restored last_ecpm=").append(savedPrice)
                   .append(", formattedLastEcpm=").append(NasaRevenueFormatHelper.formatRevenueForLog(savedPrice));
            }
        } else if ("id2".equals(priceType)) {
            loadRevenueById2 = savedPrice;
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("restorePriceToMemory: restored id2=").append(savedPrice)
                   .append(", formattedId2=").append(NasaRevenueFormatHelper.formatRevenueForLog(savedPrice));
            }
        } else {
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("restorePriceToMemory: unknown priceType=").append(priceType);
            }
        }
    }
    
    /**
     * Worked example: base price 0.01, baseFactor 2.0, decayCount 1, decayBase 0.8 and three
     * consecutive failures give a decay of 0.8^3 = 0.512 and a floor of 0.01 × 2.0 × 0.512 =
     * 0.01024. With no failures the same inputs give 0.02.
     */
    @Override
    public double calculateFloorPrice() {
        double basePrice = getBasePrice();
        
        if (basePrice <= 0) {
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("calculateFloorPrice: nodeId=").append(nodeId)
                   .append(", basePrice=").append(basePrice)
                   .append(", formattedBasePrice=").append(NasaRevenueFormatHelper.formatRevenueForLog(basePrice))
                   .append(", return 0");
            }
            return 0.0;
        }
        
        double decayFactor = calculateDecayFactor();
        
        double floorPrice = basePrice * baseFactor * decayFactor;
        
        if (NasaSetting.enableLog()) {
            StringBuilder log = new StringBuilder();
            log.append("calculateFloorPrice: nodeId=").append(nodeId)
               .append(", basePrice=").append(basePrice)
               .append(", formattedBasePrice=").append(NasaRevenueFormatHelper.formatRevenueForLog(basePrice))
               .append(", baseFactor=").append(baseFactor)
               .append(", continuousFailureCount=").append(continuousFailureCount)
               .append(", decayFactor=").append(decayFactor)
               .append(", floorPrice=").append(floorPrice)
               .append(", formattedFloorPrice=").append(NasaRevenueFormatHelper.formatRevenueForLog(floorPrice));
        }
        
        // Non-positive products and NaN, for which NaN > 0 is false, come back as 0.
        return floorPrice > 0 ? floorPrice : 0.0;
    }
    
    /**
     * NasaAdEventBus.getInstance is looked up by the unit's thread context; each setup method
     * stores its handler in a field and subscribes it to that bus.
     */
    private void setupEventListeners(NasaThreadContext threadContext) {
        eventBus = NasaAdEventBus.getInstance(threadContext);
        setupDisplayedEventListener();
        setupRevenuePaidEventListener();
        setupLoadedEventListener();
        setupLoadFailedEventListener();
        setupLoadTimeoutEventListener();
    }
    
    /**
     * No nodeId check here, so a display of any unit of the same ad type resets this unit's decay
     * to 1.0.
     */
    private void setupDisplayedEventListener() {
        displayedEventHandler = event -> {
            if (!isSameAdType(event.wAdConfig)) {
                return;
            }
            int oldFailureCount = continuousFailureCount;
            resetContinuousFailureCount();
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("onDisplayedEvent: nodeId=").append(nodeId)
                   .append(", eventNodeId=").append(event.nodeId)
                   .append(", oldFailureCount=").append(oldFailureCount)
                   .append(", newFailureCount=").append(continuousFailureCount);
            }
        };
        eventBus.subscribe(NasaAdDisplayedEventForPolicy.class, displayedEventHandler);
    }
    
    /**
     * Any same-type revenue event, from any node, replaces lastShowRevenue when its adRevenue is
     * positive; zero or negative revenue keeps the old value.
     */
    private void setupRevenuePaidEventListener() {
        revenuePaidEventHandler = event -> {
            if (!isSameAdType(event.wAdConfig)) {
                return;
            }
            double oldLastShowRevenue = lastShowRevenue;
            if (event.wAdConfig != null && event.wAdConfig.adRevenue > 0) {
                lastShowRevenue = event.wAdConfig.adRevenue;
            }
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("onRevenuePaidEvent: nodeId=").append(nodeId)
                   .append(", eventNodeId=").append(event.nodeId)
                   .append(", oldLastShowRevenue=").append(oldLastShowRevenue)
                   .append(", newLastShowRevenue=").append(lastShowRevenue);
            }
        };
        eventBus.subscribe(NasaAdRevenuePaidEventForPolicy.class, revenuePaidEventHandler);
    }
    
    /**
     * Two independent checks on the same event: a load of this node resets its failure count, and
     * a load of node id_2 records its price. When this unit is itself id_2, both happen.
     */
    private void setupLoadedEventListener() {
        loadedEventHandler = event -> {
            if (!isSameAdType(event.wAdConfig)) {
                return;
            }
            if (nodeId != null && nodeId.equals(event.nodeId)) {
                int oldFailureCount = continuousFailureCount;
                resetContinuousFailureCount();
                if (NasaSetting.enableLog()) {
                    StringBuilder log = new StringBuilder();
                    log.append("onLoadedEvent: nodeId=").append(nodeId)
                       .append(", eventNodeId=").append(event.nodeId)
                       .append(", oldFailureCount=").append(oldFailureCount)
                       .append(", newFailureCount=").append(continuousFailureCount);
                }
            }
            // The ad type was already matched above, so id_2 prices from other ad types are
            // ignored.
            if ("id_2".equals(event.nodeId) && event.wAdConfig != null && event.wAdConfig.adRevenue > 0) {
                double oldLoadRevenueById2 = loadRevenueById2;
                loadRevenueById2 = event.wAdConfig.adRevenue;
                if (NasaSetting.enableLog()) {
                    StringBuilder log = new StringBuilder();
                    log.append("onLoadedEvent: id_2 loaded, oldLoadRevenueById2=").append(oldLoadRevenueById2)
                       .append(", formattedOldLoadRevenueById2=").append(NasaRevenueFormatHelper.formatRevenueForLog(oldLoadRevenueById2))
                       .append(", newLoadRevenueById2=").append(loadRevenueById2)
                       .append(", formattedNewLoadRevenueById2=").append(NasaRevenueFormatHelper.formatRevenueForLog(loadRevenueById2));
                }
            }
        };
        eventBus.subscribe(NasaAdLoadedEventForPolicy.class, loadedEventHandler);
    }
    
    /**
     * Counts only this node's failures. An event with a null wAdConfig still counts, because the
     * ad type check runs only when a config is present.
     */
    private void setupLoadFailedEventListener() {
        loadFailedEventHandler = event -> {
            if (nodeId == null || !nodeId.equals(event.nodeId)) {
                return;
            }
            if (event.wAdConfig != null && !isSameAdType(event.wAdConfig)) {
                return;
            }
            int oldFailureCount = continuousFailureCount;
            incrementContinuousFailureCount();
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("onLoadFailedEvent: nodeId=").append(nodeId)
                   .append(", eventNodeId=").append(event.nodeId)
                   .append(", oldFailureCount=").append(oldFailureCount)
                   .append(", newFailureCount=").append(continuousFailureCount);
            }
        };
        eventBus.subscribe(NasaAdLoadFailedEventForPolicy.class, loadFailedEventHandler);
    }
    
    /**
     * A timeout is handled like a load failure: each timeout of this node adds one failure to the
     * decay exponent.
     */
    private void setupLoadTimeoutEventListener() {
        loadTimeoutEventHandler = event -> {
            if (nodeId == null || !nodeId.equals(event.nodeId)) {
                return;
            }
            if (event.wAdConfig != null && !isSameAdType(event.wAdConfig)) {
                return;
            }
            int oldFailureCount = continuousFailureCount;
            incrementContinuousFailureCount();
            if (NasaSetting.enableLog()) {
                StringBuilder log = new StringBuilder();
                log.append("onLoadTimeoutEvent: nodeId=").append(nodeId)
                   .append(", eventNodeId=").append(event.nodeId)
                   .append(", oldFailureCount=").append(oldFailureCount)
                   .append(", newFailureCount=").append(continuousFailureCount);
            }
        };
        eventBus.subscribe(NasaAdLoadTimeoutEventForPolicy.class, loadTimeoutEventHandler);
    }
    
    /**
     * With lastShowRevenue 0 and loadRevenueById2 0.03, LAST_ECPM gives 0 (so a floor of 0), while
     * both other modes give 0.03. With lastShowRevenue 0.01, LAST_ECPM_OR_ID2 gives 0.01 while
     * MAX_LAST_ECPM_OR_ID2 still gives 0.03.
     */
    private double getBasePrice() {
        if (basePriceType == null) {
            return 0.0;
        }
        
        double lastEcpm = lastShowRevenue;
        double id2Price = loadRevenueById2;
        
        switch (basePriceType) {
            case LAST_ECPM:
                return lastEcpm;
                
            case LAST_ECPM_OR_ID2:
                if (lastEcpm > 0) {
                    return lastEcpm;
                } else {
                    return id2Price;
                }
                
            case MAX_LAST_ECPM_OR_ID2:
                return Math.max(lastEcpm, id2Price);
                
            default:
                return lastEcpm;
        }
    }
    
    /**
     * With decayCount 2 and decayBase 0.8, one failure gives 0.8^0.5 ≈ 0.894 and four give 0.8^2 =
     * 0.64.
     */
    private double calculateDecayFactor() {
        if (continuousFailureCount <= 0 || decayCount <= 0) {
            return 1.0;
        }
        
        // decayBase ^ (failures / decayCount)
        double exponent = (double) continuousFailureCount / (double) decayCount;
        double decayFactor = Math.pow(decayBase, exponent);
        
        // Any result that is not positive, such as an underflow to 0 after very many failures, is
        // replaced by 1.0.
        return decayFactor > 0 ? decayFactor : 1.0;
    }
    
    /**
     * With decayCount 1, each call multiplies the next floor by decayBase once more; the handlers
     * make every change to the count through this method and resetContinuousFailureCount.
     */
    public void incrementContinuousFailureCount() {
        continuousFailureCount++;
    }
    
    public void resetContinuousFailureCount() {
        continuousFailureCount = 0;
    }
    
    /**
     * Matching is exact and case-sensitive. Null, empty and unknown values all give LAST_ECPM, so
     * basePriceType is never null once init reaches this call.
     */
    private BasePriceType parseBasePriceType(String value) {
        if (value == null || value.isEmpty()) {
            return BasePriceType.LAST_ECPM;
        }
        
        switch (value) {
            case "last_ecpm":
                return BasePriceType.LAST_ECPM;
            case "last_ecpm_or_id2":
                return BasePriceType.LAST_ECPM_OR_ID2;
            case "max_last_ecpm_or_id2":
                return BasePriceType.MAX_LAST_ECPM_OR_ID2;
            default:
                return BasePriceType.LAST_ECPM;
        }
    }
    
    /**
     * Returns false when either side is missing or the event's type has no mapping, so the
     * displayed, revenue-paid and loaded handlers ignore events without a config.
     */
    private boolean isSameAdType(WAdConfig wAdConfig) {
        if (wAdConfig == null || wAdConfig.adType == null || adType == null) {
            return false;
        }
        NasaAdType eventAdType = convertWAdConfigAdTypeToNasaAdType(wAdConfig.adType);
        if (eventAdType == null) {
            return false;
        }
        return eventAdType == adType;
    }
    
    /**
     * Only interAd, rewardAd and bannerAd are mapped; any other value returns null, so events of
     * that type never match this policy.
     */
    private NasaAdType convertWAdConfigAdTypeToNasaAdType(WAdConfig.AdType wAdConfigAdType) {
        if (wAdConfigAdType == null) {
            return null;
        }
        switch (wAdConfigAdType) {
            case interAd:
                return NasaAdType.INSERT;
            case rewardAd:
                return NasaAdType.REWARD;
            case bannerAd:
                return NasaAdType.BANNER;
            default:
                return null;
        }
    }
    
}

/*
 * Fans each lifecycle event out to every template currently in the host handler's cache, passing
 * the host along. Each method takes a fresh snapshot list, so a template added during a broadcast
 * is reached only from the next event. Every call is wrapped, so one template's exception neither
 * reaches the caller nor stops the remaining templates. Templates are visited in whatever order
 * the cache lists its values, which is not tied to creation order.
 */
package com.sollalio.ad.almax.abeach.template.base;

import android.content.Context;

import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.List;

public class CampaignTemplateLifecycleManager {
    private final CampaignHandlerBase base;

    public CampaignTemplateLifecycleManager(CampaignHandlerBase base) {
        this.base = base;
    }

    public void onBeforeGameLoad(Context context) {
        // Runs on the calling thread, one template after another.
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onBeforeGameLoad(base, context));
        }
    }

    public void onUserEcpmResult(boolean success, UserEcpmAdResult result, boolean fromCache, String errorMsg) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onUserEcpmResult(base, success, result, fromCache, errorMsg));
        }
    }

    public void onLoadStart(String adUnitId) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onLoadStart(base, adUnitId));
        }
    }

    public void onAdLoaded(MaxAd ad) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onAdLoaded(base, ad));
        }
    }

    public void onAdLoadFailed(String adUnitId, MaxError error, int retryAttempt) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onAdLoadFailed(base, adUnitId, error, retryAttempt));
        }
    }

    public void onReload(int attempt) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onReload(base, attempt));
        }
    }

    public void onAdRevenuePaid(MaxAd ad) {
        List<CampaignTemplate> set = base.getAllCachedTemplatesSnapshot();
        for (CampaignTemplate t : set) {
            safeCall(() -> t.onAdRevenuePaid(base, ad));
        }
    }

    /**
     * Catches every Throwable, including Errors, and drops it silently; nothing is logged.
     */
    private static void safeCall(Runnable r) {
        try {
            r.run();
        } catch (Throwable ignored) {}
    }
}

/*
 * Requests a user eCPM result for one fixed ad type from EcpmApiManager and caches the result of
 * each success. Normal requests run one at a time: while one is in flight, the others are dropped.
 * After a success they answer from the cache with isCacheResult true, and each attempt that
 * reaches the network counts toward a limit. Forced requests skip the success check and the limit.
 * If one arrives while a request is in flight it is queued and started when that request finishes,
 * on success or failure. inFlight is the shared lock, and every completion path clears it.
 */
package com.sollalio.ad.almax.abeach.template.base;

import android.content.Context;

import com.al.ecpm.EcpmApiManager;
import com.al.ecpm.userecpm.UserEcpmAdResult;
import com.al.ecpm.userecpm.request.UserEcpmBusinessParams;
import com.sollalio.common.utils.VSPUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class UserEcpmRequestManager {

    private static final String TAG = "UserEcpmRequestManager";

    /**
     * Sent as ad_type in every request's params and set by the public constructor.
     */
    private int fixedAdType;

    private UserEcpmRequestManager() {

    }

    public UserEcpmRequestManager(final int adType, final int maxAttempt) {
        this.fixedAdType = adType;

        // Sets a floor of 3 on the limit: passing 1 still allows three normal attempts, and
        // passing 5 allows five.
        this.maxAttempt = Math.max(3, maxAttempt);
    }

    /**
     * The caller that wins compareAndSet on this flag owns the single running request; every exit
     * of doRequest and its listener clears it.
     */
    private final AtomicBoolean inFlight = new AtomicBoolean(false);
    /**
     * Once true, normal requests stop calling the network and answer from lastSuccessResult
     * instead.
     */
    private final AtomicBoolean succeeded = new AtomicBoolean(false);

    /**
     * At most one forced request waits. A second forced call while busy overwrites forceContext
     * and forceCallback, so only the latest callback is kept.
     */
    private final AtomicBoolean forceQueued = new AtomicBoolean(false);
    private volatile Context forceContext;
    private volatile Callback forceCallback;

    /**
     * Counts normal attempts only and is never reset. After maxAttempt counted attempts, normal
     * requests fail with attempt_overflow for the life of this object.
     */
    private final AtomicInteger attemptCount = new AtomicInteger(0);
    private int maxAttempt = 3;

    /**
     * Holds the latest successful result; a forced request that succeeds replaces it.
     */
    private final AtomicReference<UserEcpmAdResult> lastSuccessResult = new AtomicReference<>(null);

    /** Get Config Result */
    public interface Callback {

        void onSuccess(UserEcpmAdResult result, boolean isCacheResult);

        void onFailure(String errorMsg);

    }

    public void request(Context context) {
        request(context, false);
    }

    public void request(Context context, boolean force) {
        request(context, force, null);
    }

    /**
     * force and callback choose the path: forced requests run or queue, and normal requests return
     * the cached result, are dropped, fail on the limit, or run.
     */
    public void request(Context context, boolean force, Callback callback) {
        // A null context ends the call without invoking the callback.
        if (context == null) {
            return;
        }

        /** 提权请求：强制触发（无论成功/失败都允许再请求） */
        if (force) {
            // Kept for a possible queued run; the application context is used when it is non-null,
            // otherwise the given context.
            final Context appCtx = context.getApplicationContext();
            forceContext = (appCtx != null) ? appCtx : context;

            // Busy, so this forced request is queued; runQueuedForceIfNeeded starts it after the
            // current request completes.
            if (inFlight.get()) {
                forceQueued.set(true);
                forceCallback = callback;
                return;
            }

            // compareAndSet covers a request that another thread starts after the check above;
            // losing that race queues this request instead.
            if (inFlight.compareAndSet(false, true)) {
                doRequest(forceContext, true, callback);
            } else {
                forceQueued.set(true);
                forceCallback = callback;
            }
            return;
        }

        /** 普通重试：不强制 */
        if (succeeded.get()) {
            // A callback receives the cached result only when both it and the result are non-null;
            // otherwise the call does nothing.
            final UserEcpmAdResult result = lastSuccessResult.get();

            /** 已成功：普通重试直接返回缓存结果 */
            if (callback != null && result != null) {
                safeSuccess(callback, result, true);
            }
            return;
        }

        // A normal call made while any request runs is dropped, and its callback is never invoked.
        if (!inFlight.compareAndSet(false, true)) {
            return;
        }

        // The count rises only after the lock is won, so dropped calls use no attempts. With
        // maxAttempt 3, the fourth call to get this far fails. inFlight is released first so later
        // calls can still run.
        if (attemptCount.incrementAndGet() > maxAttempt) {
            inFlight.set(false);

            if (callback != null) {
                safeFailure(callback, "attempt_overflow");
            }

            return;
        }

        doRequest(context, false, callback);
    }

    /**
     * The caller must already hold inFlight. Both listener paths update the state and release
     * inFlight before the callback runs, then start any queued forced request.
     */
    private void doRequest(final Context context, final boolean force, final Callback callback) {
        if (context == null) {
            inFlight.set(false);

            if (callback != null) {
                callback.onFailure("context_null");
            }

            return;
        }

        // Params are rebuilt for each request, so the stored attribution values are read at send
        // time.
        final UserEcpmBusinessParams userEcpmBusinessParams = buildDefaultParams();

        EcpmApiManager.getInstance().getEcpmForUserEcpm(context, userEcpmBusinessParams, new EcpmApiManager.EcpmApiListener() {

            @Override
            public void onSuccess(String json) {
                // The success is recorded before the callback, so a callback that calls request
                // again sees succeeded and receives the cached result.
                final UserEcpmAdResult adResult = UserEcpmAdResult.transformFromJson(json);

                lastSuccessResult.set(adResult);
                succeeded.set(true);
                inFlight.set(false);

                if (callback != null) {
                    safeSuccess(callback, adResult, false);
                }

                // Runs after the callback, so a queued forced request starts only once this one
                // has been reported.
                runQueuedForceIfNeeded();
            }

            @Override
            public void onFailure(String error) {
                // A failure leaves succeeded and the cached result unchanged, so a later normal
                // call can retry while attempts remain.
                inFlight.set(false);

                if (callback != null) {
                    safeFailure(callback, error);
                }

                runQueuedForceIfNeeded();
            }

        });
    }

    /**
     * Claims the queue flag with compareAndSet, so only one completing request takes the queued
     * forced request.
     */
    private void runQueuedForceIfNeeded() {
        if (!forceQueued.compareAndSet(true, false)) {
            return;
        }

        final Context ctx = forceContext;
        // A null stored context drops the queued request, and its flag stays cleared.
        if (ctx == null) {
            return;
        }

        final Callback pending = forceCallback;
        // Cleared before the start, so the pending callback is handed to one request.
        forceCallback = null;

        if (inFlight.compareAndSet(false, true)) {
            doRequest(ctx, true, pending);
        } else {
            /** 极端并发兜底：重新入队 */
            forceQueued.set(true);
            forceCallback = pending;
        }
    }

    /**
     * Null until the first success.
     */
    public UserEcpmAdResult getResultSnapshot() {
        return lastSuccessResult.get();
    }

    public boolean hasSucceeded() {
        return succeeded.get();
    }

    public boolean isInFlight() {
        return inFlight.get();
    }

    public int getAttemptCount() {
        return attemptCount.get();
    }

    /**
     * Reads af_status, media_source and campaign from stored preferences, with an empty default
     * for each.
     */
    private UserEcpmBusinessParams buildDefaultParams() {
        final UserEcpmBusinessParams userEcpmBusinessParams = new UserEcpmBusinessParams();
        userEcpmBusinessParams.ad_type = fixedAdType;
        userEcpmBusinessParams.af_status = VSPUtils.getInstance().getString("af_status", "");
        userEcpmBusinessParams.media_source = VSPUtils.getInstance().getString("media_source", "");
        userEcpmBusinessParams.campaign = VSPUtils.getInstance().getString("campaign", "");
        return userEcpmBusinessParams;
    }

    /**
     * Swallows any Throwable from the callback, so runQueuedForceIfNeeded still runs after it in
     * the listener.
     */
    private static void safeSuccess(final Callback callback, final UserEcpmAdResult result, final boolean isCacheResult) {
        try {
            callback.onSuccess(result, isCacheResult);
        } catch (Throwable ignored) {

        }
    }

    private static void safeFailure(final Callback callback, final String msg) {
        try {
            callback.onFailure(msg);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Cuts the string at 3500 chars and adds the full length: a 5000-char input becomes its first
     * 3500 chars plus ...(len=5000). Null becomes the text null.
     */
    private static String shrink(final String s) {
        if (s == null) {
            return "null";
        }

        final int max = 3500;
        if (s.length() <= max) {
            return s;
        }

        return s.substring(0, max) + "...(len=" + s.length() + ")";
    }

}

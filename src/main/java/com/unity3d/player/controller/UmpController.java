/*
 * Runs the Google UMP consent flow and starts AppsFlyer from its result. googleUMP counts attempts
 * in persistent storage and requests a consent info update. On success it loads and shows the form
 * if one is required, then records canRequestAds in two static flags, calls initAFDAM, sends a
 * tracking event, and calls the listener. A request failure only sends an event. The static
 * isStartAf flag links this path to startAFSDKTimerTask, which starts AppsFlyer after 15 seconds
 * if nothing has started it by then.
 */
package com.unity3d.player.controller;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc   : Google UMP 用户同意管理
 * <p>
 * Consent SDK 在关闭前一直处于阻塞状态。即使 SDK 的关闭通常会很快发生，但 Consent SDK 可能仍会短暂地
 * 阻塞其他操作。因此，你应在推出应用前查阅用户同意的结果。
 * <p>
 * 当应用转入后台时，Consent SDK 会取消该信息请求。建议在信息请求运行之前暂时推迟打开新的 Activity，
 * 以确保用户看到所有表单。
 */
public class UmpController {
    private static final String TAG = "UmpController";

    private UmpController() {
    }

    public static UmpController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final UmpController INSTANCE = new UmpController();

        private SingletonHolder() {
        }
    }

    /**
     * Called after the form step ends, with or without a form error; it is not called on request
     * failure or on an exception.
     */
    public interface OnUmpConsentListener {
        void onConsent();
    }

    /**
     * Shared by the consent path and the timer; set true after either one starts AppsFlyer.
     */
    public static AtomicBoolean isStartAf = new AtomicBoolean(false);

    /**
     * Both flags are static and are only changed in the form callback; before that, initAFDAM does
     * nothing, because consentRequired is true and finished is false.
     */
    private static boolean consentRequired = true;
    // 同意收集结束则为 true 否则为 false
    private static boolean consentCollectionFinished = false;

    private ConsentInformation consentInformation;

    public void googleUMP(final Activity activity, OnUmpConsentListener consentListener) {
        // Persistent attempt counter, incremented before the request, so the first call reports 1
        // and the second reports 2.
        final int umpIndex = VSPUtils.getInstance().getMMKV().getInt("google_ump_index", 0) + 1;
        VSPUtils.getInstance().getMMKV().putInt("google_ump_index", umpIndex);
        try {
            final ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false).build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            // The two callbacks run later, so the event sent after this call goes out first.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (FormError formError) -> {
                        // Both flags get the same value, so initAFDAM starts AppsFlyer either way.
                        // True goes through initConsentCollection with finished true, and false
                        // takes the else branch.
                        consentRequired = consentInformation.canRequestAds();
                        consentCollectionFinished = consentInformation.canRequestAds();
                        initAFDAM(activity);
                        if (formError != null) {
                            final JsonBuilder builder = new JsonBuilder();
                            builder.put("s_ump_index", umpIndex);
                            builder.put("s_can_request_ad", consentInformation.canRequestAds());
                            builder.put("s_request_status", consentInformation.getPrivacyOptionsRequirementStatus());
                            builder.put("s_consent_status", consentInformation.getConsentStatus());
                            builder.put("s_error_code", formError.getErrorCode());
                            builder.put("s_error_msg", formError.getMessage());
                            builder.put("s_error_type", "show");
                            GlDataManager.thinking.eventTracking("s_google_ump", builder.builder());
                        } else {
                            final JsonBuilder builder = new JsonBuilder();
                            builder.put("s_ump_index", umpIndex);
                            builder.put("s_can_request_ad", consentInformation.canRequestAds());
                            builder.put("s_request_status", consentInformation.getPrivacyOptionsRequirementStatus());
                            builder.put("s_consent_status", consentInformation.getConsentStatus());
                            builder.put("s_error", "null");
                            builder.put("s_error_type", "show");
                            GlDataManager.thinking.eventTracking("s_google_ump", builder.builder());
                        }

                        if (consentListener != null) {
                            consentListener.onConsent();
                        }
                    }),
                    (FormError formError) -> {
                        final JsonBuilder builder = new JsonBuilder();
                        builder.put("s_ump_index", umpIndex);
                        builder.put("s_can_request_ad", consentInformation.canRequestAds());
                        builder.put("s_request_status", consentInformation.getPrivacyOptionsRequirementStatus());
                        builder.put("s_consent_status", consentInformation.getConsentStatus());
                        builder.put("s_error_type", "request");
                        builder.put("s_error_code", formError.getErrorCode());
                        builder.put("s_error_msg", formError.getMessage());
                        GlDataManager.thinking.eventTracking("s_google_ump", builder.builder());
                    }
            );
            // Records the state right after the request is issued, before any callback.
            final JsonBuilder builder = new JsonBuilder();
            builder.put("s_ump_index", umpIndex);
            builder.put("s_can_request_ad", consentInformation.canRequestAds());
            builder.put("s_request_status", consentInformation.getPrivacyOptionsRequirementStatus());
            GlDataManager.thinking.eventTracking("s_google_ump", builder.builder());
        } catch (Exception e) {
            final JsonBuilder builder = new JsonBuilder();
            builder.put("s_ump_index", umpIndex);
            builder.put("s_error_msg", e.getMessage());
            builder.put("s_error_type", "exception");
            GlDataManager.thinking.eventTracking("s_google_ump", builder.builder());
        }

    }


    /// region AFDAM 初始化
    public void initAFDAM(Activity activity) {
        if (consentRequired) {
            initConsentCollection(activity);
        } else {
            onConsentCollectionFinished(activity);
        }
    }

    private void initConsentCollection(Activity activity) {
        if (consentCollectionFinished) {
            onConsentCollectionFinished(activity);
        }
    }

    public void onConsentCollectionFinished(Activity activity) {
        AppsFlyerLib.getInstance().start(activity);
        isStartAf.set(true);
    }

    /**
     * Returns early only if AppsFlyer has already started. The scheduled task does not check
     * isStartAf again, so it calls start even if the consent path started AppsFlyer during the
     * 15000 ms wait.
     */
    public static void startAFSDKTimerTask(Activity activity) {
        if (isStartAf.get()) {
            return;
        }
        // 15s 后主动拉起 AF
        ThreadPoolUtils.getInstance().schedule(() -> {
            // The activity is captured when scheduling; if start throws, the exception is ignored
            // and isStartAf stays false.
            if (activity != null) {
                try {
                    AppsFlyerLib.getInstance().start(activity);
                    isStartAf.set(true);
                } catch (Exception ignore) {
                }
            }
        }, 15 * 1000, TimeUnit.MILLISECONDS);
    }
}

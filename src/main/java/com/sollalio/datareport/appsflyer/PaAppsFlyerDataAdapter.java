/*
 * Wraps the AppsFlyer SDK in one shared adapter. initAF registers conversion, deep-link and
 * purchase-validation listeners and initialises the SDK, and start is then called to begin
 * tracking. Each callback forwards its result to the caller's IntDataAFInterface. Callbacks also
 * send diagnostic events to AppsFlyer through eventTracking and, through thinkingTracking, to a
 * reflectively loaded adapter and to GlDataManager.PrisaVan. eventTracking and adRevenue depend on
 * the appsFlyer field and appContext that initAF sets. Counters kept across callback invocations
 * cap how often each callback result is reported.
 */
package com.sollalio.datareport.appsflyer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.sollalio.common.utils.AptLog;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.SuyAppStatus;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.IntDataAFInterface;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.core.mediation.ADataFuncMediation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaAppsFlyerDataAdapter extends ADataFuncMediation {
    private static final String TAG = PaAppsFlyerDataAdapter.class.getSimpleName();
    private Context appContext;
    /**
     * Counts onConversionDataSuccess calls. Only a call that finds the counter at 0 is forwarded
     * and reported, and every call increments it. For example, the first call sees 0 and is
     * handled, leaving 1, so a second call is skipped.
     */
    private int onConversionDataSuccess_isUpdate = 0; //是否已经上报过，0表示未上报过，1表示上报过
    /**
     * Counts onConversionDataFail calls. Calls made while the counter is below 3 are handled,
     * which is the first three.
     */
    private int onConversionDataFail_isUpdate = 0; //获取归因失败的测试数据
    /**
     * Counts onAttributionFailure calls. It caps only the diagnostic event, because every call is
     * still forwarded to the listener.
     */
    private int onAttributionFailure_isUpdate = 0; //获取归因失败的测试数据
    /**
     * Stays null until initAF assigns it. eventTracking, adRevenue and getPlatformVersion check
     * it, so events sent before initAF are dropped.
     */
    private AppsFlyerLib appsFlyer;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call. JVM class initialisation makes that creation happen once even across
     * threads.
     */
    public static class SingletonHolder {
        private static PaAppsFlyerDataAdapter instance = new PaAppsFlyerDataAdapter();

        private SingletonHolder() {
        }
    }

    public static PaAppsFlyerDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private PaAppsFlyerDataAdapter() {

    }

    /**
     * afListenerInterface is called from every callback without a null check, so it must be
     * non-null. appContext is replaced on each call and is used later by eventTracking and the UID
     * lookups.
     */
    public void initAF(Context context, String afKey, String cId, IntDataAFInterface afListenerInterface) {
        appContext = context;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Only the first success is processed, but the counter still increments below on
                // every call.
                if (onConversionDataSuccess_isUpdate < 1) {
                    try {
                        AppsFlyerLib appsFlyer;
                        appsFlyer = AppsFlyerLib.getInstance();
                        String afuid = appsFlyer.getAppsFlyerUID(appContext);
                        // The UID is added under s_uid_af to the map the SDK passed in, before
                        // that map goes to the listener. Any exception while fetching or inserting
                        // it is swallowed, so the listener is still called.
                        if (afuid != null && !"".equals(afuid)) {
                            conversionData.put("s_uid_af", afuid);
                        }
                    } catch (Exception e) {

                    }
                    afListenerInterface.onConversionDataSuccess(conversionData);

                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("s_moudle_version", getAdapterVersion());
                    eventTracking("s_moudle_data_af_init", trackParams);

                    // The diagnostic JSON carries the whole conversion map as text. If building it
                    // throws, the exception text is stored as the message instead.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_moudle_version", getAdapterVersion());
                        json.put("s_moudle_result_msg", conversionData.toString());
                    } catch (Exception e) {
                        try {
                            json.put("s_moudle_result_msg", e.toString());
                        } catch (JSONException e1) {
                        }
                    }
                    try {
                        String s = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
                        json.put("s_moudle_result_afuid", s);
                    } catch (Exception e) {
                        try {
                            json.put("s_moudle_result_afuid", e.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        // block_distinct_id is added only when both keys are present. A null
                        // distinct_id value throws on toString, and that exception is caught so
                        // the event is still sent.
                        if (conversionData.containsKey("bundle_id") && conversionData.containsKey("distinct_id")) {
                            json.put("block_distinct_id", conversionData.get("distinct_id").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    thinkingTracking("s_moudle_data_af_conversion_success", json);
                }
                onConversionDataSuccess_isUpdate++;
            }

            @Override
            public void onConversionDataFail(String errorMessage) {

                // The fourth and later failures are ignored completely, and the listener is not
                // told about them either. For example, a counter of 2 passes, but 3 does not.
                if (onConversionDataFail_isUpdate < 3) {//失败时需要做兼容，直接返回AF_Info为空
                    afListenerInterface.onConversionDataFail(errorMessage);

                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_moudle_version", getAdapterVersion());
                        json.put("s_moudle_result_msg", errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    thinkingTracking("s_moudle_data_af_conversion_fail_test", json);
                }
                onConversionDataFail_isUpdate += 1;
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                if (AptLog.debug) {
                    for (String attrName : conversionData.keySet()) {
                        AptLog.d(TAG, "af_proc_onAppOpenAttribution:" + " key: " + attrName + " value: " + conversionData.get(attrName));
                    }
                }
                afListenerInterface.onAppOpenAttribution(conversionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                AptLog.d(TAG, "error onAttributionFailure : " + errorMessage);
                // Unlike onConversionDataFail, this forwards every failure to the listener, and
                // only the diagnostic event is limited to three.
                afListenerInterface.onAttributionFailure(errorMessage);
                if (onAttributionFailure_isUpdate < 3) {//失败时需要做兼容，直接返回AF_Info为空
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_moudle_version", getAdapterVersion());
                        json.put("s_moudle_result_msg", errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    thinkingTracking("s_moudle_data_af_attribution_fail_test", json);
                }
                onAttributionFailure_isUpdate += 1;
            }
        };
        // Verbose SDK logging is turned on only when SuyAppStatus reports a debug build.
        if (SuyAppStatus.isDebug(context)) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // The customer user id and ta_distinct_id are set before init, so they accompany the SDK's
        // data from the first request.
        if (cId != null) {
            HashMap<String, Object> tadata = new HashMap<>();
            tadata.put("ta_distinct_id", cId);
            AppsFlyerLib.getInstance().setAdditionalData(tadata);
            AppsFlyerLib.getInstance().setCustomerUserId(cId);
        }
        // The field is assigned before init, so eventTracking calls made from the callbacks find a
        // non-null instance.
        appsFlyer = AppsFlyerLib.getInstance();
        AppsFlyerLib.getInstance().init(afKey, conversionListener, context);
        AppsFlyerLib.getInstance().enableTCFDataCollection(true);

        // Both validation callbacks are empty, so in-app purchase validation results have no
        // effect here.
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
            }

            @Override
            public void onValidateInAppFailure(String error) {
            }
        });

        DeepLinkListener listener = new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                AptLog.d(TAG, "Deep link result: " + deepLinkResult.toString());

                JSONObject json = new JSONObject();
                try {
                    json.put("s_moudle_version", getAdapterVersion());
                    json.put("s_moudle_result_msg", deepLinkResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The params map is filled step by step. If getDeepLink() or getClickEvent()
                // returns null, the exception stops filling at that point and the keys already
                // added are kept. For example, with no deep link, only the version and message are
                // sent.
                Map<String, Object> params = new HashMap<>();
                try {
                    params.put("s_moudle_version", getAdapterVersion());
                    params.put("s_moudle_result_msg", deepLinkResult.toString());
                    params.put("af_campaign", deepLinkResult.getDeepLink().getCampaign());
                    params.put("af_mediaSource", deepLinkResult.getDeepLink().getMediaSource());
                    params.put("af_clickEvent", deepLinkResult.getDeepLink().getClickEvent().toString());
                    params.put("af_deepLinkValue", deepLinkResult.getDeepLink().getDeepLinkValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same event name goes to both channels, but the JSON copy holds only the
                // version and the result text.
                thinkingTracking("s_deep_link", json);
                eventTracking("s_deep_link", params);
            }
        };

        AppsFlyerLib.getInstance().subscribeForDeepLink(listener);
    }

    /**
     * Loading the adapter by reflection lets this module work without it; a missing class or
     * method is ignored. Errors from getInstance or eventTracking are swallowed too. hsTracking
     * runs afterwards in every case, so the event always reaches that path as well.
     */
    public void thinkingTracking(String eventName, JSONObject properties) {
        // Forwards to the ThinkingData adapter when that module is present
        try {
            Class<?> t = Class.forName("com.sollalio.datareport.thinkingdata.WThinkingDataAdapter");
            Method m = t.getDeclaredMethod("getInstance");
            Object tObj;
            try {
                tObj = m.invoke(null);
            } catch (Throwable e) {
                tObj = null;
            }
            if (tObj != null) {
                // getMethod finds only a public eventTracking(String, Object). If none exists, the
                // outer catch ends the forwarding.
                Method e = t.getMethod("eventTracking", String.class, Object.class);
                try {
                    e.invoke(tObj, eventName, properties);
                } catch (Throwable ignored) {
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }

        hsTracking(eventName, properties);
    }

    /**
     * A new PrisaVan is built through its private constructor on every call. Any failure is only
     * printed, and the event is lost.
     */
    public void hsTracking(String eventName, JSONObject properties) {
        try {
            //对于私有函数
            Constructor<GlDataManager.PrisaVan> constructor = GlDataManager.PrisaVan.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            GlDataManager.PrisaVan prisaVan = constructor.newInstance();
            // The method is looked up among PrisaVan's own declared methods, with parameters
            // (String, JSONObject), and made accessible so a private method can be called.
            Method m = GlDataManager.PrisaVan.class.getDeclaredMethod(
                    "hseventTracking", new Class[]{String.class, JSONObject.class});
            m.setAccessible(true);
            m.invoke(prisaVan, eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null properties value becomes an empty map. Any non-null value is cast to Map<String,
     * Object>, so another type throws ClassCastException to the caller.
     */
    @Override
    public void eventTracking(String eventName, Object properties) {
        if (appsFlyer != null) {
            if (properties == null) {
                appsFlyer.logEvent(appContext, eventName, new HashMap<>());
            } else {
                appsFlyer.logEvent(appContext, eventName, (Map<String, Object>) properties);
            }
        }
    }

    /**
     * Works like the two-argument version but passes requestListener to the SDK, which reports
     * success or failure of the upload to it.
     */
    public void eventTracking(String eventName, Object properties, AppsFlyerRequestListener requestListener) {
        if (appsFlyer != null) {
            if (properties == null) {
                appsFlyer.logEvent(appContext, eventName, new HashMap<>(), requestListener);
            } else {
                appsFlyer.logEvent(appContext, eventName, (Map<String, Object>) properties, requestListener);
            }

        }
    }

    /**
     * This string is sent as s_moudle_version in every diagnostic event built in this class.
     */
    public String getAdapterVersion() {
        return "AppFlyer_V" + "6.17.5";
    }

    @Override
    public String getPlatformName() {
        return ("AppsFlyer");
    }

    @Override
    public String getPlatformVersion() {
        // Before initAF, the fixed string is returned instead of the SDK's own version.
        if (appsFlyer != null) {
            return appsFlyer.getSdkVersion();
        } else
            return "6.2.3";
    }


    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void unsetSuperProperty(String key) {

    }

    @Override
    public void setSuperProperties(Object properties) {

    }

    /**
     * Revenue is recorded twice: through the SDK's ad-revenue API and as the plain events
     * ad_revenue2 and ad_revenue4. Only ad_revenue4 reports upload errors.
     */
    @Override
    public void adRevenue(Map<String, String> event, String rawAdData, double revenue) {
        try {
            // Before initAF, nothing reaches the SDK; an error event with code 121216 is reported
            // instead.
            if (appsFlyer == null) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_stage", "af_install_error");
                jsonBuilder.put("s_catch_msg", "af instance is null");
                jsonBuilder.put("s_catch_code", "121216");
                thinkingTracking("s_app_listener_catch", jsonBuilder.builder());
                return;
            }
            String out_use = VSPUtils.getInstance().getLastVersionCode();
            if (event == null) {
                event = new HashMap<>();
            }
            // The caller's map is copied, so adding placement does not change it. That key
            // replaces any placement the caller supplied. For example, {a=b} becomes {a=b,
            // placement=<last version code>}.
            Map<String, Object> eventParams = new HashMap<>(event);
            eventParams.put("placement", out_use);
            AFAdRevenueData data = new AFAdRevenueData(rawAdData, MediationNetwork.APPLOVIN_MAX, "USD", revenue);
            AppsFlyerLib.getInstance().logAdRevenue(data, eventParams);

            Map<String, Object> bq_map = new HashMap<>();
            bq_map.put("event_revenue_currency", "USD");
            bq_map.put("app_version_code", out_use);
            bq_map.put("mediation_network", "applovinmax");
            bq_map.put("event_revenue", revenue);
            eventTracking("ad_revenue2", bq_map);
            eventTracking("ad_revenue4", bq_map, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int errCode, @NonNull String errMsg) {
                    // The revenue is included so that a failed upload can be matched to the amount
                    // that was lost.
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("s_stage", "af_logEvent_error");
                    jsonBuilder.put("s_catch_msg", errMsg);
                    jsonBuilder.put("ad_revenue", revenue);
                    jsonBuilder.put("s_catch_code", "121217");
                    thinkingTracking("s_app_listener_catch", jsonBuilder.builder());
                }
            });
        } catch (Exception e) {
            // Any exception thrown in the try block, including one from the SDK calls, is reported
            // under code 121212 instead of reaching the caller.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "af_ad_log_error");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_catch_code", "121212");
            thinkingTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    /**
     * Initialisation for this platform happens through initAF instead, so this override does
     * nothing.
     */
    @Override
    public void initSDK(Context application, LizDataInitConfig initConfig) {

    }

    public void start(Context context) {
        // start should follow initAF, so the key and the conversion and deep-link listeners are
        // already registered when the SDK begins reporting.
        AppsFlyerLib.getInstance().start(context);
    }

}

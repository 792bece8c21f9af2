/*
 * Forwards analytics calls from the app to up to three reporting adapters through one process-wide
 * singleton. The constructor only records adapter class names, and initPlatform turns them into
 * live adapter objects, either by reflection or by direct getInstance calls, caching them in
 * fields. During initPlatform the distinct id from the thinking adapter is stored and passed on to
 * the AppsFlyer adapter. Later calls either use those cached objects or look the adapter up again
 * by class name on every call, and a null class name switches that adapter off. thadRevenue builds
 * the largest payload: ad revenue fields plus nested statistics read from, and partly cleared in,
 * the shared VSPUtils and MMKV state, sent to the thinking adapter and to HSTracker. initPlatform
 * should run before tracking calls, because the cached objects stay null until it does and
 * isInited gates the deprecated broadcast.
 */
package com.sollalio.datareport.core.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.sollalio.common.utils.AdInsertSeriesIdManager;
import com.sollalio.common.utils.AdRewardSeriesIdManager;
import com.sollalio.common.utils.AdShowCountHelper;
import com.sollalio.common.utils.EmmInitInfoUtils;
import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.appsflyer.PaAppsFlyerDataAdapter;
import com.hs.adx.datareportapi.HSTracker;
import com.sollalio.datareport.core.api.FatDataThinkingInterface;
import com.sollalio.datareport.core.api.GlDataManager;
import com.sollalio.datareport.core.api.IntDataAFInterface;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.firebase.SFireBaseDataAdapter;
import com.sollalio.datareport.thinkingdata.WThinkingDataAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all adapter state for the process; every field below is shared by all callers of
 * getInstance, and only getInstance itself is synchronized.
 */
public class ADataSDKContext {
    /**
     * MMKV keys under which putAdLastShowEcpm keeps the last reported ecpm per ad format, so the
     * previous value carries over to the next report, across launches too.
     */
    private static final String KEY_INSERT_LAST_SHOW_ECPM = "key_local_insert_last_show_ecpm";
    private static final String KEY_REWARD_LAST_SHOW_ECPM = "key_local_reward_last_show_ecpm";
    /**
     * Adapters reached by the broadcast methods (eventTracking, the super-property methods and the
     * deprecated initializer's loop); the constructor puts only the Firebase and thinking names
     * here, never the AppsFlyer one.
     */
    List<String> initClassNames = new ArrayList<>();
    /**
     * A null class name disables every method for that adapter; the four-argument initPlatform
     * nulls these from config flags, but initClassNames is never changed, so broadcasts still
     * reach a disabled adapter.
     */
    String thinkingClassName = null;
    String appsFlyerClassName = null;
    /**
     * Cached adapter objects set by initPlatform; until then the methods that use them return
     * without effect.
     */
    WThinkingDataAdapter thinkingObjet = null;
    PaAppsFlyerDataAdapter appsFlyerObjet = null;
    private static ADataSDKContext mInstance = null;
    private static final String TAG = "ADataSDKContext";
    /**
     * Only the deprecated eventTracking reads this flag; both initializers set it to true at their
     * end even when no adapter started.
     */
    Boolean isInited = false;
    /**
     * Distinct id returned by the thinking adapter during initialization; thDistinctId returns it
     * directly when it is non-null.
     */
    String thdistinctId = null;
    String firebaseClassName = null;
    SFireBaseDataAdapter firebaseObjet = null;
    /**
     * Show counters for revenue reports in the appLovin branch of thadRevenue, written as bx6;
     * they live only as long as the singleton, so they start again at zero in every new process.
     */
    int interShowNum = 0;
    int rewardShowNum = 0;

    /**
     * Only stores string names, so building the singleton never loads an adapter class; loading
     * happens later in initPlatform or in the reflective lookups.
     */
    private ADataSDKContext() {

        //firebase SDK
        try {
            initClassNames.add("com.sollalio.datareport.firebase.SFireBaseDataAdapter");
            firebaseClassName = "com.sollalio.datareport.firebase.SFireBaseDataAdapter";
        } catch (Exception e) {
        }

        //thinking data SDK
        try {
            initClassNames.add("com.sollalio.datareport.thinkingdata.WThinkingDataAdapter");
            thinkingClassName = "com.sollalio.datareport.thinkingdata.WThinkingDataAdapter";
        } catch (Exception e) {
        }

        //APPSFLYER SDK，单独初始化，不加入initClassNames
        try {
            appsFlyerClassName = "com.sollalio.datareport.appsflyer.PaAppsFlyerDataAdapter";
        } catch (Exception e) {
        }

    }

    /**
     * Lazily creates the single instance on first call; the synchronized method already serialises
     * callers, so at most one instance is created.
     */
    public static synchronized ADataSDKContext getInstance() {
        if (mInstance == null) {
            synchronized (ADataSDKContext.class) {
                mInstance = new ADataSDKContext();
            }
        }
        return mInstance;
    }

    /**
     * Fixed SDK version string reported to callers.
     */
    public String dataSDKVersion(){
        return "1.0.2.7";
    }

    /**
     * Initializes entirely by reflection: the thinking adapter first through initSS(Context,
     * String), whose result becomes the distinct id, then AppsFlyer through initAF with that id,
     * then every other ADataFuncMediation in initClassNames through initSDK. dataInitConfig must
     * be non-null because its fields are read without a check.
     */
    @Deprecated
    /**
     *  初始化SDK
     */
    public void initPlatform(Context context, LizDataInitConfig dataInitConfig, IntDataAFInterface appsFlyeInit) {
        // Never true after the constructor, which always adds two names; the check only guards the
        // loops below.
        if(this.initClassNames.isEmpty()) return;

        String thdistinctId = null;
        if (this.thinkingClassName != null && dataInitConfig.thinkingAppId != null) {
            try {
                // A missing class throws ClassNotFoundException, caught by the outer catch, so the
                // thinking step is skipped and the id below stays null.
                Class<?> adapterClass = Class.forName(thinkingClassName);
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    // The receiver is null because getInstance is static. If the call throws, adapter
                    // stays null and this adapter is skipped.
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter == null) {
                    thdistinctId = null;
                } else {

                    // getMethod finds only a public initSS with exactly (Context, String); if it
                    // is missing, NoSuchMethodException goes to the outer catch and thinkingObjet
                    // stays unset.
                    Method adapterMethod = adapterClass.getMethod("initSS", new Class[]{Context.class, String.class});
                    try {
                        // A null result stays null, so thDistinctId() asks the adapter again later.
                        Object idResult = adapterMethod.invoke(adapter, context, dataInitConfig.thinkingAppId);
                        thdistinctId = idResult == null ? null : String.valueOf(idResult);
                        // The cast holds because the object came from getInstance on the class
                        // named by thinkingClassName.
                        this.thinkingObjet = (WThinkingDataAdapter) adapter;
                        this.isInited = true;
                    } catch (Throwable e2) {
                        thdistinctId = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }

        }
        // Written even when null, so a failed thinking step clears any id from an earlier
        // initialization.
        this.thdistinctId = thdistinctId;

        // Non-null here unless the four-argument initializer ran earlier with AppsFlyer disabled.
        if (this.appsFlyerClassName != null) {
            //当前有appsflyer才初始化
            if (appsFlyeInit == null)
                return;

            // Returning here, or on a null appsFlyeInit just above, also skips the Firebase loop
            // and the final isInited assignment, so isInited is true only if the thinking step
            // succeeded.
            if (dataInitConfig.appsflyerAppId == null)
                return;
            try {
                Class<?> adapterClass = Class.forName(appsFlyerClassName);
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    Method adapterMethod = adapterClass.getMethod("initAF", new Class[]{Context.class, String.class, String.class, IntDataAFInterface.class});
                    try {
                        // thdistinctId may be null here when the thinking step was skipped or
                        // failed; initAF receives it as is.
                        adapterMethod.invoke(adapter, context, dataInitConfig.appsflyerAppId, thdistinctId, appsFlyeInit);
                        this.appsFlyerObjet = (PaAppsFlyerDataAdapter) adapter;
                        this.isInited = true;
                    } catch (Throwable e2) {
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }

        }

        // The == comparisons match because the fields and the list entries were assigned the same
        // string literals, which Java interns to one object. If the four-argument initializer had
        // nulled thinkingClassName, the thinking entry no longer matches and is initialized here
        // through initSDK instead.
        for (String className : this.initClassNames) {
            //当前是thinking
            if (className == this.thinkingClassName) {
                continue;
            }

            //当前是appsflyer
            if (className == this.appsFlyerClassName) {
                continue;
            }
            try {
                Class<?> adapterClass = Class.forName(className);
                //反射获取局部方法
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    // Adapters that do not implement ADataFuncMediation are skipped silently;
                    // exceptions from initSDK are caught below and the loop moves to the next
                    // name.
                    if (adapter instanceof ADataFuncMediation) {
                        ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                        mediation.initSDK(context, dataInitConfig);
                        // Only the Firebase adapter is cached from this loop; other entries are
                        // initialized but not kept.
                        if (className == this.firebaseClassName)
                            this.firebaseObjet = (SFireBaseDataAdapter) adapter;
                        this.isInited = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
        // Set even when every step above failed, which lets eventTracking run its broadcast
        // anyway.
        this.isInited = true;
    }

    /**
     * Newer initializer: the config flags first null out the class names of disabled adapters for
     * the rest of the singleton's life, then thinking, the distinct-id callback, AppsFlyer and
     * Firebase run in that order, mostly through direct calls.
     */
    public void initPlatform(Context context, LizDataInitConfig dataInitConfig, FatDataThinkingInterface fatDataThinkingInterface, IntDataAFInterface appsFlyeInit) {
        if(this.initClassNames.isEmpty()) return;

        // Once nulled, the name stays null, so later calls such as fbeventTracking return at once
        // even if another initializer runs afterwards.
        if (!dataInitConfig.isInitFirebase) {
            this.firebaseClassName = null;
        }

        if (!dataInitConfig.isInitAppsFlyer) {
            this.appsFlyerClassName = null;
        }

        if (!dataInitConfig.isInitThinking) {
            this.thinkingClassName = null;
        }
        String thdistinctId = null;
        if (this.thinkingClassName != null && dataInitConfig.thinkingAppId != null) {
            // A missing app id skips only the thinking setup; AppsFlyer and Firebase still run.
            // thinkingObjet is assigned here or by the deprecated initializer. Until one of them
            // runs, user_set, theventTracking, thFlush and getThinkingObjet do nothing or return null.
            this.thinkingObjet = WThinkingDataAdapter.getInstance();
            // Unlike the Firebase step below, exceptions from getInstance or initSS are not caught
            // here and propagate to the caller, so AppsFlyer and Firebase are then not
            // initialized.
            thdistinctId = this.thinkingObjet.initSS(context, dataInitConfig.thinkingAppId);
            this.isInited = true;
        }

        this.thdistinctId = thdistinctId;
        // The callback receives the id even when it is null, for example when thinking is disabled
        // or has no app id.
        if(fatDataThinkingInterface!=null){
            fatDataThinkingInterface.getDistinctId(thdistinctId);
        }

        if (this.appsFlyerClassName != null) {
            //当前有appsflyer才初始化
            if (appsFlyeInit == null) return;
            // Returning here, or on a null appsFlyeInit on the line above, skips the Firebase step
            // and the final isInited assignment.
            if (dataInitConfig.appsflyerAppId == null)return;
            // appsFlyerObjet is assigned here or by the deprecated initializer. Until one of them
            // runs, afeventTracking, afAdRevenue and start do nothing.
            this.appsFlyerObjet = PaAppsFlyerDataAdapter.getInstance();
            this.appsFlyerObjet.initAF(context, dataInitConfig.appsflyerAppId, thdistinctId, appsFlyeInit);
            this.isInited = true;
        }

        // Any exception from Firebase setup is caught and printed, and isInited is still set
        // below.
        if (this.firebaseClassName != null) {
            try {
                // firebaseObjet is assigned here or by the deprecated initializer. Before one of
                // them runs, fbeventTracking falls back to reflection and fbSetConsentTypes does nothing.
                this.firebaseObjet = SFireBaseDataAdapter.getInstance();
                this.firebaseObjet.initSDK(context, dataInitConfig);
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }

        }
        // Reached only when no early AppsFlyer return happened; it marks the context initialized
        // regardless of which adapters started.
        this.isInited = true;
    }

    /**
     * Broadcasts one event to every ADataFuncMediation named in initClassNames, resolving each
     * adapter by reflection on every call; a failure in one adapter is caught so the others still
     * receive the event.
     */
    @Deprecated
    public void eventTracking(String eventName, Map<String, Object> pars) {
        if (!this.isInited) return;
        try {
            if(this.initClassNames.isEmpty()) return;
            for (String className : this.initClassNames) {
                try {
                    Class<?> adapterClass = Class.forName(className);
                    //反射获取局部方法
                    Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                    Object adapter = null;
                    try {
                        adapter = getInstanceMethod.invoke(null);
                    } catch (Throwable e2) {
                        e2.getLocalizedMessage();
                    }
                    if (adapter != null) {
                        if (adapter instanceof ADataFuncMediation) {
                            ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                            mediation.eventTracking(eventName, pars);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
            }
        } catch (Exception e3) {
            e3.getLocalizedMessage();
        }
    }

    /**
     * Hands each ADataFuncMediation adapter to dataAction so the caller can set properties per
     * adapter; there is no isInited check, and a null dataAction throws inside the per-adapter try
     * and is only printed.
     */
    public void eachInstanceSuperProperties(IADataFuncMediationDoAction dataAction) {
        if(this.initClassNames.isEmpty()) return;
        for (String className : this.initClassNames) {
            try {
                Class<?> adapterClass = Class.forName(className);
                //反射获取局部方法
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    if (adapter instanceof ADataFuncMediation) {
                        ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                        dataAction.setSuperProperties(mediation);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }


    /**
     * 设置事件的公共属性
     *
     * @param superProperties
     */
    public void setSuperProperties(Object superProperties) {
        // The value is cast to JSONObject inside the per-adapter try, so any other type fails for
        // each adapter and sets nothing, while null passes the cast and is forwarded.
        if(this.initClassNames.isEmpty()) return;
        for (String className : this.initClassNames) {
            try {
                Class<?> adapterClass = Class.forName(className);
                //反射获取局部方法
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    if (adapter instanceof ADataFuncMediation) {
                        ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                        mediation.setSuperProperties((JSONObject) superProperties);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }

    /**
     * 删除设置事件的公共属性
     *
     * @param superPropertyName
     */
    public void unsetSuperProperty(String superPropertyName) {
        // Removes one super property from every mediation adapter; resolution and error handling
        // follow setSuperProperties.
        if(this.initClassNames.isEmpty()) return;
        for (String className : this.initClassNames) {
            try {
                Class<?> adapterClass = Class.forName(className);
                //反射获取局部方法
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    if (adapter instanceof ADataFuncMediation) {
                        ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                        mediation.unsetSuperProperty(superPropertyName);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }

    /**
     * 清除公共事件的属性
     */
    public void clearSuperProperties() {
        // Clears all super properties in every mediation adapter, with the same per-adapter lookup
        // and error handling.
        if(this.initClassNames.isEmpty()) return;
        for (String className : this.initClassNames) {
            try {
                Class<?> adapterClass = Class.forName(className);
                //反射获取局部方法
                Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                Object adapter = null;
                try {
                    adapter = getInstanceMethod.invoke(null);
                } catch (Throwable e2) {
                    e2.getLocalizedMessage();
                }
                if (adapter != null) {
                    if (adapter instanceof ADataFuncMediation) {
                        ADataFuncMediation mediation = (ADataFuncMediation) adapter;
                        mediation.clearSuperProperties();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }

    /**
     * Returns null until an initializer has cached the thinking adapter.
     */
    public Object getThinkingObjet() {
        return this.thinkingObjet;
    }


    /**
     * 用户属性上报
     *
     * @param properties
     */
    public void user_set(JSONObject properties) {
        // Uses the cached adapter, so nothing is sent before initialization; if the direct call
        // throws, the same call is tried once more through reflection on a freshly resolved
        // instance.
        if (this.thinkingClassName == null) return;
        //thinking
        try {
            if (this.thinkingObjet != null) {
                if (this.thinkingObjet instanceof ADataFuncMediation) {
                    this.thinkingObjet.user_set(properties);
                }
            }
        } catch (Exception e) {
            //失败时通过反射调用
            this.execThinkingDataFunc("user_set", properties);
        }
    }

    /**
     * 只设置一次的用户属性上报
     *
     * @param properties
     */
    public void user_setOnce(JSONObject properties) {
        // Goes through reflection, so it works even before initPlatform as long as
        // thinkingClassName is non-null.
        this.execThinkingDataFunc("user_setOnce", properties);
    }

    /**
     * 增加对象的某个值
     *
     * @param properties
     */
    public void user_add(JSONObject properties) {
        // Same reflective path as user_setOnce, targeting user_add(JSONObject).
        this.execThinkingDataFunc("user_add", properties);
    }

    /**
     * 删除用户属性
     *
     * @param properties
     */
    public void user_unset(String properties) {
        // Reflective call to user_unset(String); a null adapter returns quietly, and exceptions
        // thrown by the adapter method are swallowed.
        if (this.thinkingClassName == null) return;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
                e2.getLocalizedMessage();
            }
            if (adapter == null) return;

            Method adapterMethod = adapterClass.getMethod("user_unset", new Class[]{String.class});
            try {
                adapterMethod.invoke(adapter, properties);
            } catch (Throwable e2) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * 列表上报
     *
     * @param properties
     */
    public void user_append(JSONObject properties) {
        // Same reflective path as user_setOnce, targeting user_append(JSONObject).
        this.execThinkingDataFunc("user_append", properties);
    }

    /**
     * 开启td的自动上报
     */
    public void enableOpenTrack() {
        // Calls the adapter's public no-argument enableOpenTrack by reflection; it needs no prior
        // initialization of this context.
        if (this.thinkingClassName == null) return;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
                e2.getLocalizedMessage();
            }
            if (adapter == null) return;

            Method adapterMethod = adapterClass.getMethod("enableOpenTrack");
            try {
                adapterMethod.invoke(adapter);
            } catch (Throwable e2) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * 记录事件开始
     *
     * @param event
     */
    public void eventStart(String event) {
        // Reflective call to eventStart(String) on the thinking adapter, with the same silent
        // handling of failures.
        if (this.thinkingClassName == null) return;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
                e2.getLocalizedMessage();
            }
            if (adapter == null) return;

            Method adapterMethod = adapterClass.getMethod("eventStart", new Class[]{String.class});
            try {
                adapterMethod.invoke(adapter, event);
            } catch (Throwable e2) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * 事件结束上报
     *
     * @param event
     * @param properties
     */
    public void eventEnd(String event, JSONObject properties) {
        // Reflective call to eventEnd(String, JSONObject); it pairs with eventStart by event name
        // inside the adapter.
        if (this.thinkingClassName == null) return;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
                e2.getLocalizedMessage();
            }
            if (adapter == null) return;

            Method adapterMethod = adapterClass.getMethod("eventEnd", new Class[]{String.class, JSONObject.class});
            try {
                adapterMethod.invoke(adapter, event, properties);
            } catch (Throwable e2) {

            }

        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Generic reflective dispatcher: it resolves the thinking adapter and calls the public method
     * named methodName that takes a single JSONObject. For example, user_add resolves
     * adapter.user_add(JSONObject). A wrong name raises NoSuchMethodException, which is printed,
     * while exceptions thrown by the target method are dropped silently.
     */
    public void execThinkingDataFunc(String methodName, JSONObject properties) {
        if (this.thinkingClassName == null) return;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
                e2.getLocalizedMessage();
            }
            if (adapter == null) return;

            Method adapterMethod = adapterClass.getMethod(methodName, JSONObject.class);
            try {
                adapterMethod.invoke(adapter, properties);
            } catch (Throwable e2) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * firebase埋点上报
     *
     * @param eventName
     * @param pars
     */
    public void fbeventTracking(String eventName, Object pars) {
        // Prefers the cached Firebase adapter and returns after it; before initialization it falls
        // back to reflection, which needs a public eventTracking(String, Object) on the adapter.
        if (this.firebaseClassName == null) return;
        try {
            if (this.firebaseObjet != null) {
                this.firebaseObjet.eventTracking(eventName, pars);
                return;
            } else {
                try {
                    Class<?> adapterClass = Class.forName(this.firebaseClassName);
                    //反射获取局部方法
                    Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
                    Object adapter = null;
                    try {
                        adapter = getInstanceMethod.invoke(null);
                    } catch (Throwable e2) {
                    }
                    if (adapter == null) return;

                    Method adapterMethod = adapterClass.getMethod("eventTracking", new Class[]{String.class, Object.class});
                    try {
                        adapterMethod.invoke(adapter, eventName, pars);
                    } catch (Throwable e2) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * firebase设置消息权
     * @param isGranted 是否授权
     */
    public void fbSetConsentTypes(boolean isGranted) {
        // Works only after initialization; without a cached adapter the consent flag is dropped,
        // since there is no reflective fallback here.
        if (this.firebaseClassName == null) return;
        try {
            if (this.firebaseObjet != null) {
                this.firebaseObjet.setConsentTypes(isGranted);;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * thinking事件埋点上报
     *
     * @param eventName
     * @param pars
     */
    public void theventTracking(String eventName, JSONObject pars) {
        // Sends only through the cached adapter, so events sent before initialization, or after
        // thinking was disabled, are dropped; thadRevenue relies on this method for its final
        // send.
        if (this.thinkingClassName == null) return;
        try {
            if (this.thinkingObjet != null) {
                if (this.thinkingObjet instanceof ADataFuncMediation) {
                    this.thinkingObjet.eventTracking(eventName, pars);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * thinking立即上报
     */
    public void thFlush() {
        // Asks the cached thinking adapter to send its buffered events now; it does nothing before
        // initialization.
        if (this.thinkingClassName == null) return;
        try {
            if (this.thinkingObjet != null) {
                if (this.thinkingObjet instanceof ADataFuncMediation) {
                    this.thinkingObjet.flush();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * @param methodKey     事件名
     * @param revenue
     * @param countryCode
     * @param networkName
     * @param adUnitId
     * @param adFormat
     * @param placementName
     * @param creativeId
     * @param s_ad_review_id
     */
    public void thadRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placementName, String creativeId, String s_ad_review_id) {
        // Delegates with an empty sceneIdChannel, which is non-null, so sceneID and s_ad_sceneid
        // are still written, with empty values.
        thadRevenue(methodKey, revenue, countryCode, networkName, adUnitId, adFormat, placementName, creativeId, s_ad_review_id, "");
    }

    /**
     * 广告收益上报
     *
     * @param methodKey     事件名
     * @param revenue
     * @param countryCode
     * @param networkName
     * @param adUnitId
     * @param adFormat
     * @param placementName
     * @param creativeId
     * @param s_ad_review_id
     * @param sceneIdChannel 场景id
     */
    public void thadRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placementName, String creativeId, String s_ad_review_id, String sceneIdChannel) {
        // Builds one revenue payload and sends it to the thinking adapter and, when its SDK is
        // initialized, to HSTracker. Depending on methodKey it adds a nested s_event_list
        // (appLovin key) or s_admob_list (admob key), and any other key sends only the base
        // fields. The appLovin branch also consumes one-shot values stored in VSPUtils and MMKV.
        if (this.thinkingClassName == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                // Network name, ad unit and format are each written under two key names, so
                // readers of either naming find them.
                jsonObject.put("revenue", revenue);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("networkName", networkName);
                jsonObject.put("adUnitId", adUnitId);
                jsonObject.put("adFormat", adFormat);
                jsonObject.put("ad_network", networkName);
                jsonObject.put("s_ad_unit", adUnitId);
                jsonObject.put("s_ad_type", adFormat);

                jsonObject.put("placement", placementName);
                if (sceneIdChannel != null) {
                    //新字段和旧字段同时存储
                    jsonObject.put("sceneID", sceneIdChannel);
                    jsonObject.put("s_ad_sceneid", sceneIdChannel);
                }
                // A null creative or review id is written as the literal string "null", so these
                // two keys are always present.
                if (creativeId != null)
                    jsonObject.put("s_ad_create_id", creativeId);
                else
                    jsonObject.put("s_ad_create_id", "null");
                if (s_ad_review_id != null)
                    jsonObject.put("s_ad_review_id", s_ad_review_id);
                else
                    jsonObject.put("s_ad_review_id", "null");
                // Read at report time, so the value reflects the network state when the revenue
                // callback arrives, not when the ad loaded.
                String netWoStateType = VSPUtils.getInstance().getNetworkType(); //广告网络类型
                jsonObject.put("s_network_state", netWoStateType);

                // Exact, case-sensitive match on the event name; only this key gets series ids,
                // the nested statistics and the three put* helpers.
                if (StringUtils.equals("appLovin_sdk_ad_revenue", methodKey)) {
                    try {
                        // Series ids come from a per-format manager keyed by ad unit; its failures
                        // are ignored so the rest of the payload is still built.
                        if (TextUtils.equals("INTER", adFormat)) {
                            //添加序列id
                            AdInsertSeriesIdManager.getInstance().addSeriesIdToReportByAdUnitId(jsonObject,adUnitId);
                            AdInsertSeriesIdManager.getInstance().addAdUnitIndexToReportByAdUnitId(jsonObject,adUnitId);
                        }else if(TextUtils.equals("REWARDED", adFormat)){
                            //添加序列id
                            AdRewardSeriesIdManager.getInstance().addSeriesIdToReportByAdUnitId(jsonObject,adUnitId);
                            AdRewardSeriesIdManager.getInstance().addAdUnitIndexToReportByAdUnitId(jsonObject,adUnitId);
                        }
                    } catch (Exception ignore) {

                    }

                    // a1 and a3 are constants for this branch, and a10 scales revenue by 1000, so
                    // a revenue of 0.0025 gives 2.5; a13 falls back to "n" when no keywords are
                    // stored.
                    JSONObject json1 = new JSONObject();
                    json1.put("a1", "v3");
                    json1.put("a2", VSPUtils.getInstance().getAdwaynum());
                    json1.put("a3", "max");
                    json1.put("a4", networkName);
                    json1.put("a5", adUnitId);
                    json1.put("a6", placementName);
                    json1.put("a7", adFormat);
                    json1.put("a8", VSPUtils.getInstance().getInterTimes());
                    json1.put("a9", VSPUtils.getInstance().getRewardTimes());
                    json1.put("a10", 1000 * revenue);
                    json1.put("a11", EmmInitInfoUtils.getCountry());
                    json1.put("a12", EmmInitInfoUtils.getModelName());
                    json1.put("a13", VSPUtils.getInstance().getKeywords() == null ? "n" : VSPUtils.getInstance().getKeywords().toString());
                    json1.put("a14", VSPUtils.getInstance().getLanguage());
                    json1.put("a15", EmmInitInfoUtils.getTimezone());
                    json1.put("a16", "9999");
                    json1.put("a18", VSPUtils.getInstance().getsFrom());

                    // Any format other than "INTER" takes the reward branch. The stored pre-ecpm
                    // is read and then reset to "", so each stored value is reported once.
                    if (StringUtils.equals("INTER", adFormat)) {
                        json1.put("ar19", VSPUtils.getInstance().getInterPreEcpm());
                        VSPUtils.getInstance().setInterPreEcpm("");
                        // lastsession_is is added only when the stored average is positive, so a
                        // value of 0 or below leaves the key absent.
                        double forPriceAver = VSPUtils.getInstance().getLastSessionIsAverage();
                        if (forPriceAver > 0) {
                            json1.put("lastsession_is", forPriceAver);
                        }

                    } else {
                        json1.put("ar19", VSPUtils.getInstance().getRewardPreEcpm());
                        VSPUtils.getInstance().setRewardPreEcpm("");
                    }
                    // ar20 to ar22 follow the same read-then-clear pattern, so a second report
                    // without fresh values sends "".
                    json1.put("ar20", VSPUtils.getInstance().getPreValue());
                    VSPUtils.getInstance().setPreValue("");
                    json1.put("ar21", VSPUtils.getInstance().getReqId());
                    VSPUtils.getInstance().setReqId("");
                    json1.put("ar22", VSPUtils.getInstance().getReqCode());
                    VSPUtils.getInstance().setReqCode("");
                    // Counting happens before bx6 is written, so the first report in a process
                    // carries bx6 = 1.
                    if (StringUtils.equals(adFormat, "INTER")) {
                        interShowNum++;
                    } else {
                        rewardShowNum++;
                    }
                    //插屏补充部分内容
                    if (StringUtils.equals(adFormat, "INTER")) {
                        // bx1 to bx4 are sent only on the first interstitial show; the flag is
                        // then cleared, so later reports omit them.
                        if (VSPUtils.getInstance().isInterFirstShow()) {
                            json1.put("bx1", "yes");
                            json1.put("bx2", VSPUtils.getInstance().getBx2Inter());
                            json1.put("bx3", VSPUtils.getInstance().getBx3Inter());
                            json1.put("bx4", VSPUtils.getInstance().getBx4Inter());
                            VSPUtils.getInstance().setInterFirstShow(false);
                        }
                        // bx5 carries the current first-load value, and a "yes" is then switched
                        // to "no", so only the first report after it was set carries "yes".
                        json1.put("bx5", VSPUtils.getInstance().getIsFirstLoadInter());
                        json1.put("bx6", interShowNum);
                        if (StringUtils.equals("yes", VSPUtils.getInstance().getIsFirstLoadInter()))
                            VSPUtils.getInstance().setIsFirstLoadInter("no");
                        // bx7 is "less_24h" within the first day; later it is "more_24h_less_10"
                        // only while interTimes is 10 or less, so day 2 with 12 interstitials
                        // sends no bx7.
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 1) {
                            json1.put("bx7", "less_24h");
                        } else {
                            if (VSPUtils.getInstance().getInterTimes() < 11) {
                                json1.put("bx7", "more_24h_less_10");
                            }
                        }
                    } else {
                        // Reward mirror of the interstitial block, using the reward first-show
                        // flag, reward getters and rewardShowNum.
                        if (VSPUtils.getInstance().isRewardFirstShow()) {
                            json1.put("bx1", "yes");
                            json1.put("bx2", VSPUtils.getInstance().getBx2Reward());
                            json1.put("bx3", VSPUtils.getInstance().getBx3Reward());
                            json1.put("bx4", VSPUtils.getInstance().getBx4Reward());
                            VSPUtils.getInstance().setRewardFirstShow(false);
                        }
                        //激励视频
                        json1.put("bx5", VSPUtils.getInstance().getIsFirstLoadReward());
                        json1.put("bx6", rewardShowNum);
                        if (StringUtils.equals("yes", VSPUtils.getInstance().getIsFirstLoadReward()))
                            VSPUtils.getInstance().setIsFirstLoadReward("no");
                        // Same bx7 rule as for interstitials, but bounded by getRewardTimes.
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 1) {
                            json1.put("bx7", "less_24h");
                        } else {
                            if (VSPUtils.getInstance().getRewardTimes() < 11) {
                                json1.put("bx7", "more_24h_less_10");
                            }
                        }
                    }
                    // The helpers run after the nested object is attached; each swallows its own
                    // exceptions, so a failure there does not trigger the error event below.
                    jsonObject.put("s_event_list", json1);
                    putAdShowCount(adFormat, jsonObject);
                    putAdLastShowEcpm(adFormat, revenue, jsonObject);
                    putAdunitRprm(adFormat,jsonObject);
                }

                // Smaller nested object for the admob key; bx1 here reads the stored pre-ecpm
                // without clearing it, unlike ar19 in the appLovin branch.
                if (StringUtils.equals("admob_sdk_ad_revenue", methodKey)) {
                    //json节点内容
                    JSONObject json1 = new JSONObject();
                    json1.put("a1", "v1");
                    json1.put("a2", VSPUtils.getInstance().getAdwaynum());
                    json1.put("a3", "admob");
                    json1.put("a4", networkName);
                    json1.put("a5", adUnitId);
                    json1.put("a6", placementName);
                    json1.put("a7", adFormat);
                    json1.put("a8", VSPUtils.getInstance().getInterTimes());
                    json1.put("a9", VSPUtils.getInstance().getRewardTimes());
                    json1.put("a10", 1000 * revenue);
                    if (StringUtils.equals("INTER", adFormat)) {
                        json1.put("bx1", VSPUtils.getInstance().getInterPreEcpm());
                    } else {
                        json1.put("bx1", VSPUtils.getInstance().getRewardPreEcpm());
                    }
                    jsonObject.put("s_admob_list", json1);
                }
            } catch (Exception e) {
                // Any exception while building fields is reported as a separate error event
                // through GlDataManager.thinking with a fixed stage and code; execution then
                // continues to the send below with the fields added so far.
                e.printStackTrace();
                //error点
                JSONObject json1 = new JSONObject();
                try {
                    json1.put("s_stage", "revenue_failure");
                    json1.put("s_catch_msg", e.toString());
                    json1.put("s_catch_code", "2904");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", json1);
                } catch (JSONException e2) {
                    e.printStackTrace();
                }

            }
            //组装失败时仍上报已有字段
            theventTracking(methodKey, jsonObject);

            // The same jsonObject goes to HSTracker, including the nested lists, only when that
            // SDK reports itself initialized.
            if(HSTracker.isInitSdk()){
                HSTracker.getInstance().track(methodKey,jsonObject);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reports the previous ecpm for this format, or -1 when none is stored, then stores the
     * current revenue times 1000. Example: a first INTER report of 0.002 sends -1 and stores 2.0,
     * and the next INTER report sends 2.0. All non-INTER formats share the reward key.
     */
    private void putAdLastShowEcpm(String adFormat, double revenue, JSONObject jsonObject) {
        try {
            if (StringUtils.equals(adFormat, "INTER")) {
                double lastEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_INSERT_LAST_SHOW_ECPM, -1);
                jsonObject.put("s_ad_last_ecpm", lastEcpm);
                VSPUtils.getInstance().getMMKV().encode(KEY_INSERT_LAST_SHOW_ECPM, revenue * 1000);
            } else {
                double lastEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_REWARD_LAST_SHOW_ECPM, -1);
                jsonObject.put("s_ad_last_ecpm", lastEcpm);
                VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM, revenue * 1000);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Adds new-install and existing-user show counts from AdShowCountHelper, chosen by format; any
     * non-INTER format uses the reward counts.
     */
    private void putAdShowCount(String adFormat, JSONObject jsonObject) {
        try {
            if (StringUtils.equals(adFormat, "INTER")) {
                jsonObject.put("s_ad_show_count_new", AdShowCountHelper.getNewInstallInsertShowCount());
                jsonObject.put("s_ad_show_count_old", AdShowCountHelper.getOldUserInsertShowCount());
            } else {
                jsonObject.put("s_ad_show_count_new", AdShowCountHelper.getNewInstallRewardCount());
                jsonObject.put("s_ad_show_count_old", AdShowCountHelper.getOldUserRewardShowCount());
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Copies the per-format ad unit value held in VSPUtils fields; non-INTER formats use the
     * reward field.
     */
    private void putAdunitRprm(String adFormat, JSONObject jsonObject) {
        try {
            if (StringUtils.equals(adFormat, "INTER")) {
                jsonObject.put("ad_adunit_rprm", VSPUtils.getInstance().insertAdunitRprm);
            } else {
                jsonObject.put("ad_adunit_rprm", VSPUtils.getInstance().rewardAdunitRprm);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Sends banner revenue straight through GlDataManager.PrisaVan without checking any class-name
     * field; the builder gets adPlan, review id and creative id in that order, and exceptions are
     * only printed.
     */
    public void hsAdBannerRevenue(String methodKey, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placementName, String adPlan, String s_ad_review_id, String creativeId) {
        try {
            GlDataManager.PrisaVan.hseventTracking(methodKey, new JsonBuilder()
                    .put("revenue", revenue)
                    .put("countryCode", countryCode)
                    .put("networkName", networkName)
                    .put("adUnitId", adUnitId)
                    .put("adFormat", adFormat)
                    .put("s_ad_unit", adUnitId)
                    .put("ad_network", networkName)
                    .put("placement", placementName)
                    .put("adPlan", adPlan)
                    .put("s_ad_review_id", s_ad_review_id)
                    .put("s_ad_create_id", creativeId)
                    .builder());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 1 marks "not loaded yet" and 0 marks "load failed"; getInstallTime switches between them.
     */
    public static long installTime = 1;

    /**
     * Loads the first-open time from VSPUtils once. If the key is missing the default 1 is kept
     * and the read is tried again on the next call. After an exception the value becomes 0, which
     * is never retried because only 1 triggers a reload.
     */
    public static long getInstallTime() {
        try {
            if (installTime == 1) {
                installTime = VSPUtils.getInstance().getLong("s_is_first_open_time", 1);
            }
        } catch (Exception e) {
            installTime = 0;
        }
        return installTime;
    }

    /**
     * Sends only through the cached AppsFlyer adapter, so events before initialization, or when
     * AppsFlyer is disabled, are dropped.
     */
    public void afeventTracking(String eventName, Map<String, Object> pars) {
        if (this.appsFlyerClassName == null) return;
        try {
            if (this.appsFlyerObjet != null) {
                if (this.appsFlyerObjet instanceof ADataFuncMediation) {
                    this.appsFlyerObjet.eventTracking(eventName, pars);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id cached at initialization; otherwise it asks the adapter's getIdentify by
     * reflection on each call without caching the answer, so a null result is fetched again next
     * time.
     */
    public String thDistinctId() {
        if (this.thinkingClassName == null) return null;
        if (this.thdistinctId != null) return this.thdistinctId;

        String idString = null;
        try {
            Class<?> adapterClass = Class.forName(this.thinkingClassName);
            //反射获取局部方法
            Method getInstanceMethod = adapterClass.getDeclaredMethod("getInstance");
            Object adapter = null;
            try {
                adapter = getInstanceMethod.invoke(null);
            } catch (Throwable e2) {
            }
            if (adapter == null) return null;

            // A null parameter array makes getMethod look for a getIdentify with no parameters.
            Method adapterMethod = adapterClass.getMethod("getIdentify", null);
            try {
                // As with initialization, a null identity stays null.
                Object idResult = adapterMethod.invoke(adapter);
                idString = idResult == null ? null : String.valueOf(idResult);
            } catch (Throwable e2) {
                idString = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            idString = null;
        }

        return idString;
    }

    /**
     * Forwards revenue to the cached AppsFlyer adapter only; before initialization the call has no
     * effect.
     */
    public void afAdRevenue(Map<String, String> pars, String eventName, double ecpm) {
        if (this.appsFlyerClassName == null) return;
        try {
            if (this.appsFlyerObjet != null)
                this.appsFlyerObjet.adRevenue(pars,eventName,ecpm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts AppsFlyer through the cached adapter, so it needs the AppsFlyer step of initPlatform
     * to have completed first.
     */
    public void start(Context context) {
        if (this.appsFlyerClassName == null) return;
        try {
            if (this.appsFlyerObjet != null)
                this.appsFlyerObjet.start(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

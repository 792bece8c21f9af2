/*
 * Lets the SDK observe every activity launch made through the current process's Instrumentation.
 * hookInstrumentation reflectively reads the ActivityThread's mInstrumentation field and swaps in
 * an AdInterceptInstrumentation that wraps the original. For each launch, the wrapper logs the
 * intent, notifies the optional listener, then forwards to the original's hidden execStartActivity
 * by reflection. Failures in that path go to reportEventData, which gathers intent details and ad
 * timing from AdTimeManager before uploading an exception event through TalneTixManager.
 */
package com.fenletra.sdk.intervention.jump;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.analysis.AdqKeyCommonType;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.fenletra.sdk.utils.L;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *   描述：跳转监控管理类
 */
@Keep
public class AdJumpMonitorManager {

    public static AdJumpMonitorManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdJumpMonitorManager(){

    }

    /**
     * The instance is created when this holder class is first initialized, so getInstance needs no
     * locking to return a single shared object.
     */
    public abstract static class SingletonHolder {
        private static final AdJumpMonitorManager INSTANCE = new AdJumpMonitorManager();

        public static AdJumpMonitorManager getInstance(){
            return INSTANCE;
        }
    }

    public void hookInstrumentation() {
        // Hooks without a listener: launches are still logged, and failures are still reported.
        hookInstrumentation(null);
    }

    /**
     * Becomes true only after a successful field swap, so a failed attempt can be retried while a
     * successful one is never repeated.
     */
    private boolean isInit = false;

    /**
     * hook Instrumentation，监听跳转
     *
     * @param listener 跳转监听
     */
    @Keep
    public void hookInstrumentation(IJumpAddressListener listener) {
        // Only the first successful call installs a wrapper, and it keeps that call's listener;
        // any listener passed later is ignored.
        if (!isInit){
            try {
                // 获取 ActivityThread 类
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                // 获取 ActivityThread 实例
                Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver.
                Object activityThread = currentActivityThreadMethod.invoke(null, (Object[]) null);

                // 获取 Instrumentation 实例
                Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
                instrumentationField.setAccessible(true);
                // The existing Instrumentation is kept so the wrapper can forward real launches to
                // it; the wrapper is built around it before the field is overwritten.
                Instrumentation originalInstrumentation = (Instrumentation) instrumentationField.get(activityThread);
                // 替换 mInstrumentation
                instrumentationField.set(activityThread, new AdInterceptInstrumentation(originalInstrumentation, listener));
                isInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Keep
    public static class AdInterceptInstrumentation extends Instrumentation {
        /**
         * The Instrumentation that was installed before the hook; every launch is ultimately
         * delegated to it.
         */
        private final Instrumentation original;
        private final IJumpAddressListener iJumpAddressListener;

        public AdInterceptInstrumentation(Instrumentation original,IJumpAddressListener iJumpAddressListener) {
            this.original = original;
            this.iJumpAddressListener = iJumpAddressListener;
        }

        /**
         * Only logs; it never changes or blocks the intent.
         */
        private void interceptAdUrl(Context who, Activity activity, Intent intent){
            L.w("AdqJumpLog",  "AdJumpMonitorManager interceptAdUrl: context=" + who + "" +
                    ", activity=" + activity + "" +
                    ", intent=" + intent);
            // The launch address is logged only when the intent carries a data URI.
            if (intent != null && intent.getData() != null ) {
                L.i("AdqJumpLog",  "拦截到跳转地址信息是: " + intent.getData().toString());
            }
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                 Activity target, Intent intent,
                                                 int requestCode, Bundle options) {
            // Any exception here is caught, including one from the listener and one thrown by the
            // original start (which arrives wrapped as InvocationTargetException). It is reported;
            // an unchecked exception from the original start is then rethrown unwrapped, and
            // otherwise the caller receives null.
            try {
                interceptAdUrl(who, target, intent);
                // The listener is optional; with null, launches are only logged and forwarded.
                if (iJumpAddressListener != null) {
                    iJumpAddressListener.onJump(who, target, intent);
                }
                // The method is looked up on Instrumentation itself at every launch, then invoked
                // on the original so its own behaviour runs unchanged.
                Method execStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity",
                        Context.class, IBinder.class, IBinder.class, Activity.class,
                        Intent.class, int.class, Bundle.class);
                // 调用原始方法
                return (ActivityResult) execStartActivity.invoke(original, who, contextThread, token,
                        target, intent, requestCode, options);
            } catch (Exception e) {
                e.printStackTrace();
                // Reporting is wrapped so that a failure while building or uploading the report
                // cannot replace the launch exception handling that follows.
                try {
                    // 上报异常信息
                    reportEventData(who, target, intent, e);
                } catch (Exception exception) {
                    e.printStackTrace();
                }
                // Checked causes and exceptions thrown before the forward, such as a listener
                // failure or a failed method lookup, fall through to return null.
                if (e instanceof InvocationTargetException) {
                    Throwable cause = ((InvocationTargetException) e).getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                }
                return null;
            }
        }
    }


    /**
     * 上传异常信息
     */
    private static void reportEventData(Context who, Activity target, Intent intent, Exception e) {
        // Each field defaults to an empty string, so a null intent or a missing part still yields
        // a value for every key.
        String scheme = "";
        String authority = "";
        String action = "";
        String targetPackageName = "";
        String targetClassName = "";
        String urlAddress = "";
        if(intent != null){
            try {
                // getAction returns null when the intent has no action, so this value can become
                // null rather than staying empty.
                action = intent.getAction();
                ComponentName component = intent.getComponent();
                if(component != null){
                    targetPackageName = component.getPackageName();
                    targetClassName = component.getClassName();
                }
                Uri data = intent.getData();
                if (data != null && data.isHierarchical()) {
                    scheme = data.getScheme();
                    authority = data.getEncodedAuthority();
                    urlAddress = data.toString();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        String contextStr = who != null ? who.getClass().getName() : "";
        String activityNameStr = target != null ? target.getLocalClassName() : "";
        String logMessagePrefix = "execStartActivity";
        String logMessage = logMessagePrefix + "_exception";

        JsonBuilder adqJsonBuilder;
        // Uses the current ad's config to build the JSON when one is available, and the default
        // builder otherwise.
        AdqWAdConfig adConfig = AdTimeManager.getInstance().getCurrentAdConfig();
        if(adConfig != null){
            adqJsonBuilder = AdqJsonBuilder.getJsonBuilder(adConfig);
        } else {
            adqJsonBuilder = AdqJsonBuilder.getJsonBuilder();
        }
        adqJsonBuilder.put("adRealShowDuration",AdTimeManager.getInstance().getAdRealShowDuration());
        adqJsonBuilder.put("startElapsedRealtime",AdTimeManager.getInstance().getStartTime());
        adqJsonBuilder.put("diffTime",AdTimeManager.getInstance().getDiffTime());
        // Elapsed realtime, which is unaffected by wall-clock changes, is recorded together with
        // wall time.
        adqJsonBuilder.put("clickElapsedRealtime", SystemClock.elapsedRealtime());
        adqJsonBuilder.put("currentTime", System.currentTimeMillis());
        adqJsonBuilder.put("scheme", scheme);
        adqJsonBuilder.put("authority", authority);
        adqJsonBuilder.put("urlAddress", urlAddress);
        adqJsonBuilder.put("action", action);
        adqJsonBuilder.put("contextStr", contextStr);
        adqJsonBuilder.put("activityNameStr", activityNameStr);
        adqJsonBuilder.put("targetPackageName", targetPackageName);
        adqJsonBuilder.put("targetClassName", targetClassName);

        String intentData = intent != null && intent.getData() != null ? intent.getData().toString() : "";
        // The event carries the exception message and the intent's data URI as text, or an empty
        // string when there is none.
        TalneTixManager.getInstance().uploadAdqCommonEvent(
                AdqKeyCommonType.ADQ_COLLECT_INTER_AND_REWARD_JUMP_EXCEPTION_DATA,
                logMessage,
                e.getMessage(),
                intentData,
                "");
    }

}

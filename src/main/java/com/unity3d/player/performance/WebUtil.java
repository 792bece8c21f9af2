/*
 * When Perf1th2Helper reports a test hit, loads the WebView provider on a thread-pool task by
 * calling WebViewFactory.getProvider through reflection, and keeps the result in the static invoke
 * field. Any failure is ignored, and the field keeps its previous value.
 */
package com.unity3d.player.performance;

import com.sollalio.common.utils.ThreadPoolUtils;
import com.unity3d.player.performance.fullscale.Perf1th2Helper;

import java.lang.reflect.Method;

public class WebUtil {
    public static Object invoke;

    public static void preloadProvider() {
        if (Perf1th2Helper.getInstance().isHitTest()){
            ThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 后台线程通过反射提前加载WebView Provider
                        Class<?> providerClass = Class.forName("android.webkit.WebViewFactory");
                        Method method = providerClass.getDeclaredMethod("getProvider");
                        method.setAccessible(true);
                        // getProvider is static, so it is invoked with a null target.
                        invoke = method.invoke(null);
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }
}

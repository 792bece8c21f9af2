/*
 * Loads an InPushBase implementation named ChSocialPushAdapter from another package by reflection
 * and hands it the listener. A missing class or an instantiation error instead gives
 * onComplete(false, reason), where the reason may be null if the exception has no message. Each
 * call replaces the adapter held in the static field.
 */
package com.sollalio.social.push;

import com.sollalio.common.utils.PoUtils;

public class DPushManager {

    private static InPushBase pushBaseAdapter;

    public static void action(ConPushListener listener) {
        Class clazz = PoUtils.checkClsExist("com.jy.hwbx.datareport", "ChSocialPushAdapter");
        if (clazz != null) {
            try {
                pushBaseAdapter = (InPushBase) clazz.newInstance();
                pushBaseAdapter.action(listener);
            } catch (IllegalAccessException | InstantiationException e) {
                listener.onComplete(false,e.getMessage());
            }
        } else {
            listener.onComplete(false, "ChSocialPushAdapter" + "err");
        }
    }
}

/*
 * Looks up BrSocialAppReviewAdapter by name through PoUtils.checkClsExist, creates a new instance
 * on each call and delegates to it, replacing the adapter field every time. A missing class,
 * IllegalAccessException or InstantiationException becomes an Error status on the listener instead
 * of being thrown.
 */
package com.sollalio.social.appreview;

import android.app.Activity;

import com.sollalio.common.utils.PoUtils;

public class TAppReviewManager {
    DAppReviewBase adapter=null;

    public void action(Activity activity, SReviewType type, Boolean isDebug, VReviewStatusListener listener) {
        Class clazz = PoUtils.checkClsExist("com.sollalio.social.appreview", "BrSocialAppReviewAdapter");
        if (clazz != null) {
            try {
                adapter = (DAppReviewBase) clazz.newInstance();
                adapter.action(activity, type, isDebug, listener);
            } catch (IllegalAccessException | InstantiationException e) {
                listener.onStatus(VReviewStatusListener.Error,e.toString());
            }
        } else {
            listener.onStatus(VReviewStatusListener.Error,"BrSocialAppReviewAdapter" + "err");
        }
    }
}

/*
 * Contract for review adapters, which TAppReviewManager creates by reflection and then calls
 * through action.
 */
package com.sollalio.social.appreview;

import android.app.Activity;

public abstract class DAppReviewBase {
    public abstract void action(Activity activity, SReviewType type, Boolean isDebug, VReviewStatusListener listener);
}

/*
 * Static helpers around the OM SDK's global activation state: activation with the application
 * context, an activity check, a variant that activates only when inactive (used by
 * OmidAdSessionFactory), and reporting of the last user activity. Failures are wrapped in
 * OmidException.
 */
package com.hs.omid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.Omid;

public final class OmidEnv {

    public static void activateOmSdk(@NonNull Context context) throws OmidException {
        try {
            // Passes the application context, so an Activity handed in by the caller is not what
            // reaches the SDK.
            Omid.activate(context.getApplicationContext());
        } catch (Exception e) {
            throw new OmidException("Failed to activate OM SDK", e);
        }
    }

    public static boolean omSDKIsActive() {
        return Omid.isActive();
    }

    public static void safeActivateOmSdk(@NonNull Context context) throws OmidException {
        if (!omSDKIsActive()) {
            activateOmSdk(context);
        }
    }

    public static void updateLastActivity() throws OmidException {
        try {
            Omid.updateLastActivity();
        } catch (Exception e) {
            throw new OmidException("Failed to update last activity", e);
        }
    }

}

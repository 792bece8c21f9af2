package com.google.android.ump;

/**
 * Stand-in for Google UMP's consent form (the consent service is not served): only the dismissal
 * callback that callers pass in.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

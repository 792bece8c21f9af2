/*
 * Stand-in for AppsFlyer's in-app purchase validation callback interface.
 */
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}

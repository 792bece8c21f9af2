/*
 * Stand-in for AppsFlyer's deep link callback.
 */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}

/*
 * Stand-in for AppsFlyer's list of ad mediation networks (the one the app names).
 */
package com.appsflyer;

public enum MediationNetwork {
    APPLOVIN_MAX
}

/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag or a type
 * code. Both public methods share one lookup, which turns a missing service or any exception into
 * null; both treat null as no connection.
 */
package com.hs.adx.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection: whether there is one, and its kind as the ad server reads it
 * (0 unknown or none, 1 ethernet, 2 wifi, 3 2G, 4 3G, 5 4G, 6 5G).
 */
public class NetworkChecker {

    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static int getConnectType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected also counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are split further by their radio subtype.
                return mobileType(info.getSubtype());
            default:
                return 0;
        }
    }

    /**
     * GPRS, EDGE, CDMA, 1xRTT and iDEN give 3, LTE gives 5 and NR gives 6. Every other subtype,
     * including unknown, falls through to 4, so NETWORK_TYPE_UMTS, for example, returns 4.
     */
    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            default:
                return 4;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            // Any failure here, such as a SecurityException, reaches the caller as null rather
            // than as an exception.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}

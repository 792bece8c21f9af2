/*
 * Keeps at most one connectivity receiver in static state. initRegisterNetworkChange registers it
 * on the application context, and unRegisterNetworkChange removes it and allows a later
 * registration. The receiver skips the sticky broadcast delivered on registration and any change
 * that leaves the network unavailable, so listeners hear only of the network becoming available.
 */
package com.hs.adx.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.hs.adx.network.NetworkChecker;
import com.hs.adx.network.networkchange.ChangeListenerManager;
import com.hs.adx.utils.log.Logger;

/**
 * Watches connectivity while registered and tells the "connectivity_change" listeners each time
 * the network comes back.
 */
public class NetworkProxy {
    private static final String TAG = "NetworkProxy";
    public static final String KEY_CONNECTIVITY_CHANGE = "connectivity_change";

    private static Context sContext;
    private static BroadcastReceiver sReceiver;

    public static synchronized void initRegisterNetworkChange(Context context) {
        // A second call while a receiver is registered does nothing, so each change is not
        // reported twice.
        if (sReceiver != null || context == null) {
            return;
        }
        // The application context keeps the receiver from holding a short-lived context such as an
        // activity.
        sContext = context.getApplicationContext();
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The sticky broadcast delivered on registration describes the current state
                // rather than a change, so it would otherwise look like a return of the network at
                // start-up.
                if (isInitialStickyBroadcast() || !NetworkChecker.isAvailable(ctx)) {
                    return;
                }
                Logger.d(TAG, "network available again");
                ChangeListenerManager.getInstance().notifyChange(KEY_CONNECTIVITY_CHANGE, true);
            }
        };
        sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unRegisterNetworkChange() {
        if (sReceiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver it does not know; that
        // case is only logged.
        try {
            sContext.unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "receiver was not registered");
        }
        // Cleared even when unregistering failed, so the next init can register a new receiver.
        sReceiver = null;
    }
}

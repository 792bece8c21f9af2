/*
 * Callback for ChangeListenerManager, given the changed key and its new value.
 */
package com.hs.adx.network.networkchange;

public interface ChangedListener {
    void onListenerChange(String key, Object value);
}

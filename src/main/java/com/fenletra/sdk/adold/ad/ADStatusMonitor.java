/*
 * The copy-on-write list lets listeners register while a notification is running. A listener added
 * mid-pass is not called in that pass.
 */
package com.fenletra.sdk.adold.ad;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each ad status to every registered listener, in the order they registered.
 */
@Keep
public class ADStatusMonitor {
    private final List<ADStatusListener> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(ADStatusListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // status.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyObservers(AdStatus status, AdqWAdConfig config) {
        for (ADStatusListener listener : listeners) {
            listener.onAdStatusChanged(status, config);
        }
    }
}

/*
 * Keeps a list of ChangedListener per key in a lazily created singleton. notifyChange calls every
 * listener of the given key, in registration order. The lists are copy-on-write, so notifying
 * iterates over a snapshot while listeners are added or removed.
 */
package com.hs.adx.network.networkchange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of named changes (such as "connectivity_change"); a listener may unregister itself
 * while it is being told.
 */
public class ChangeListenerManager {
    private final Map<String, List<ChangedListener>> mListeners = new ConcurrentHashMap<>();

    /**
     * The holder class delays creating the instance until getInstance first runs, and the JVM's
     * class initialization creates it exactly once.
     */
    private static class Holder {
        private static final ChangeListenerManager INSTANCE = new ChangeListenerManager();
    }

    public static ChangeListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void registerChangedListener(String key, ChangedListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<ChangedListener> listeners;
        // The lock makes the check-then-put atomic, so two threads registering the first listener
        // of a key share one list instead of one list overwriting the other.
        synchronized (mListeners) {
            listeners = mListeners.get(key);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                mListeners.put(key, listeners);
            }
        }
        // The add happens outside the lock; a listener registered twice is kept twice and told
        // twice.
        listeners.add(listener);
    }

    public void unregisterChangedListener(String key, ChangedListener listener) {
        List<ChangedListener> listeners = key == null ? null : mListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyChange(String key, Object value) {
        List<ChangedListener> listeners = key == null ? null : mListeners.get(key);
        if (listeners == null) {
            return;
        }
        // The loop walks the list as it was when iteration began: a listener removed during it is
        // still told this time, and one added during it is not.
        for (ChangedListener listener : listeners) {
            listener.onListenerChange(key, value);
        }
    }
}

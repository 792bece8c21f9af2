/*
 * Process-wide publish/subscribe bus for NasaGlobalEvent subclasses. A subscriber registers a
 * handler for one event class, together with either an ExecutorService or an Android Handler. post
 * looks up the list for the event's exact runtime class and wraps each handler call in a Runnable
 * on that executor or Handler, so handlers run asynchronously. The lists are CopyOnWriteArrayLists
 * inside a ConcurrentHashMap, so a post can iterate while other threads subscribe or unsubscribe.
 * The returned Subscription is the only way to unsubscribe.
 */
package com.sollalio.ad.nasa.event.global;

import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class NasaGlobalEventBus {
    /**
     * Eagerly created when the class loads, so getInstance needs no locking.
     */
    private static final NasaGlobalEventBus instance = new NasaGlobalEventBus();

    /**
     * Keys are exact event classes: a subscriber for NasaGlobalEvent itself never receives
     * subclass events, because post looks up getClass().
     */
    private final Map<Class<? extends NasaGlobalEvent>, List<Subscription>> subscribers = new ConcurrentHashMap<>();

    private NasaGlobalEventBus() {}

    public static NasaGlobalEventBus getInstance() {
        return instance;
    }

    /**
     * Registers a handler that runs on the given executor. Any null argument throws. Subscribing
     * the same handler twice creates two Subscriptions, so the handler runs twice per post.
     */
    public <T extends NasaGlobalEvent> Subscription subscribe(Class<T> aClass, ExecutorService executorService, EventHandler<T> eventHandler) {
        if (aClass == null || executorService == null || eventHandler == null) {
            throw new IllegalArgumentException("eventType, executorService and handler cannot be null");
        }
        Subscription subscription = new Subscription(aClass, executorService, null, eventHandler);
        List<Subscription> list = subscribers.get(aClass);
        if (list == null) {
            // Double-checked creation of the per-type subscriber list
            synchronized (subscribers) {
                list = subscribers.get(aClass);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    subscribers.put(aClass, list);
                }
            }
        }
        // Adding outside the lock is fine, because CopyOnWriteArrayList handles concurrent adds on
        // its own.
        list.add(subscription);
        return subscription;
    }

    /**
     * Registers a handler that runs on the thread of the Handler's Looper, for example the main
     * thread. The same null checks and list creation apply as in the executor variant.
     */
    public <T extends NasaGlobalEvent> Subscription subscribe(Class<T> aClass, Handler handler, EventHandler<T> eventHandler) {
        if (aClass == null || handler == null || eventHandler == null) {
            throw new IllegalArgumentException("eventType, handler and eventHandler cannot be null");
        }
        Subscription subscription = new Subscription(aClass, null, handler, eventHandler);
        List<Subscription> list = subscribers.get(aClass);
        if (list == null) {
            synchronized (subscribers) {
                list = subscribers.get(aClass);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    subscribers.put(aClass, list);
                }
            }
        }
        list.add(subscription);
        return subscription;
    }

    /**
     * Null and unknown subscriptions are ignored. Removal uses identity, because Subscription does
     * not override equals. An emptied list stays in the map.
     */
    public void unsubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        List<Subscription> list = subscribers.get(subscription.eventType);
        if (list != null) {
            list.remove(subscription);
        }
    }

    public void post(NasaGlobalEvent eventToHandle) {
        if (eventToHandle == null) {
            return;
        }
        Class<? extends NasaGlobalEvent> eventClass = eventToHandle.getClass();
        List<Subscription> subscriptionList = subscribers.get(eventClass);
        if (subscriptionList == null || subscriptionList.isEmpty()) {
            return;
        }
        // Dispatch on the subscriber's executor if set, otherwise on its Handler
        for (Subscription subscription : subscriptionList) {
            try {
                EventHandler handler = subscription.eventHandler;
                ExecutorService executorService = subscription.executorService;
                if (executorService != null) {
                    // submit can throw if the executor rejects the task, for example after
                    // shutdown. The outer catch logs that and moves on to the next subscriber.
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Caught here because a Future from submit would otherwise hold the
                            // exception unseen.
                            try {
                                handler.handle(eventToHandle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Handler subscriberHandler = subscription.handler;
                    // A subscription with neither an executor nor a Handler is skipped without a
                    // call.
                    if (subscriberHandler != null) {
                        subscriberHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Caught so that a failing handler does not propagate out of
                                    // the Looper thread's message dispatch.
                                    handler.handle(eventToHandle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every list. Subscriptions handed out earlier then become no-ops for unsubscribe.
     */
    public void clear() {
        subscribers.clear();
    }

    /**
     * Counts subscriptions for that exact class only; returns 0 when none were ever registered.
     */
    public int getSubscriberCount(Class<? extends NasaGlobalEvent> eventType) {
        List<Subscription> list = subscribers.get(eventType);
        return list != null ? list.size() : 0;
    }

    /**
     * Token returned by subscribe and passed back to unsubscribe. The subscribe methods set
     * exactly one of executorService and handler.
     */
    public static class Subscription {
        final Class<? extends NasaGlobalEvent> eventType;
        final ExecutorService executorService;
        final Handler handler;
        final EventHandler<? extends NasaGlobalEvent> eventHandler;

        public Subscription(Class<? extends NasaGlobalEvent> eventType, ExecutorService executorService, Handler handler, EventHandler<? extends NasaGlobalEvent> eventHandler) {
            this.eventType = eventType;
            this.executorService = executorService;
            this.handler = handler;
            this.eventHandler = eventHandler;
        }
    }

    public interface EventHandler<T extends NasaGlobalEvent> {
        void handle(T event);
    }
}

/*
 * Keeps one bus per Looper and delivers each posted event to the handlers registered for exactly
 * its runtime class, one after another on that Looper's thread. getInstance creates or reuses the
 * bus for a Looper. subscribe and the unsubscribe methods edit a per-class CopyOnWriteArrayList of
 * handlers. Both post methods look up that list and then do one of two things: run executeHandlers
 * at once when the caller is on the bus's thread, or send a Runnable through fixedThreadHandler.
 * Handlers must be subscribed before the post. A post that finds no handlers is dropped and is not
 * replayed for later subscribers.
 */
package com.sollalio.ad.nasa.event.singlethread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollalio.ad.nasa.util.NasaSetting;
import com.sollalio.ad.nasa.util.NasaThreadContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告事件总线（单线程版本）
 * <p>
 * 支持事件订阅和发布，确保所有事件在固定线程中串行处理
 * <p>
 * 线程策略：所有事件都在固定线程中串行处理，保证线程安全
 * <p>
 * 使用单例模式，每个 Looper 对应一个实例，相同 Looper 的实例复用
 */
public class NasaAdEventBus {
    /**
     * Not read anywhere in this class.
     */
    private static final String TAG = "NasaAdEventBus";
    
    // Looper -> EventBus 实例映射，确保相同 Looper 的实例复用
    private static final Map<Looper, NasaAdEventBus> instances = new ConcurrentHashMap<>();
    
    /**
     * The thread whose Looper this is decides whether post runs handlers inline or queues them.
     */
    private final Looper fixedThreadLooper;  // 固定线程的 Looper
    /**
     * Messages posted here run in FIFO order on the fixed thread, which keeps queued events
     * serialized with each other.
     */
    private final Handler fixedThreadHandler;  // 用于在固定线程中处理事件
    /**
     * Bound to the main Looper. It is only handed out through getMainHandler, and this class posts
     * nothing to it.
     */
    private final Handler mainHandler;
    
    // 事件订阅者映射：事件类型 -> 处理器列表
    // 只保留精确类型匹配
    @NonNull
    private final Map<Class<? extends NasaAdEvent>, List<EventHandler>> subscribers;
    
    /**
     * Private so that instances come only from getInstance and one bus exists per Looper in the
     * static map.
     */
    private NasaAdEventBus(Looper fixedThreadLooper) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.subscribers = new ConcurrentHashMap<>();
        this.fixedThreadLooper = fixedThreadLooper;
        this.fixedThreadHandler = new Handler(fixedThreadLooper);
    }
    
    /**
     * 获取 EventBus 单例实例（单线程版本）
     * 相同 Looper 的实例复用，确保事件在同一个 Looper 中串行处理
     * 
     * @param looper 工作线程的 Looper
     * @return EventBus 实例
     */
    @Nullable
    @SuppressWarnings("ConstantConditions")
    public static NasaAdEventBus getInstance(@Nullable Looper looper) {
        // A null Looper gives null instead of a bus, so callers must null-check the result.
        if (looper == null) {
            NasaSetting.enableLog();
            return null;
        }
        
        // Lock-free fast path: once a bus exists for this Looper, later calls return it without
        // synchronizing.
        NasaAdEventBus instance = instances.get(looper);
        if (instance == null) {
            synchronized (instances) {
                // Re-checked under the lock so that two threads racing past the first check do not
                // both create and store a bus.
                instance = instances.get(looper);
                if (instance == null) {
                    try {
                        instance = new NasaAdEventBus(looper);
                        instances.put(looper, instance);
                        NasaSetting.enableLog();
                    } catch (Exception e) {
                        if (NasaSetting.enableLog()) {
                            new StringBuilder().append("getInstance: failed to create EventBus, error=")
                                    .append(e.getMessage());
                        }
                        // Nothing was stored, so a later call with the same Looper tries the
                        // creation again.
                        return null;
                    }
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取 EventBus 单例实例（使用 ThreadContext）
     * 
     * @param threadContext 线程上下文
     * @return EventBus 实例
     */
    @Nullable
    public static NasaAdEventBus getInstance(@Nullable NasaThreadContext threadContext) {
        // A null or invalid context gives null without looking at its Looper.
        if (threadContext == null) {
            NasaSetting.enableLog();
            return null;
        }
        if (!threadContext.isValid()) {
            NasaSetting.enableLog();
            return null;
        }
        // Goes through the Looper overload, so a context and a raw Looper that share a Looper get
        // the same bus.
        return getInstance(threadContext.getLooper());
    }
    
    /**
     * 订阅事件
     *
     * @param eventType 事件类型
     * @param handler   事件处理器
     * @param <T>       事件类型
     */
    @SuppressWarnings("unchecked")
    public <T extends NasaAdEvent> void subscribe(@NonNull Class<T> eventType, @NonNull EventHandler<T> handler) {
        // The guards return silently, so a bad argument leaves the subscription unchanged with no
        // error surfaced.
        if (eventType == null) {
            NasaSetting.enableLog();
            return;
        }
        if (handler == null) {
            NasaSetting.enableLog();
            return;
        }
        if (subscribers == null) {
            NasaSetting.enableLog();
            return;
        }
        
        try {
            // The key is the exact class passed in. A handler registered for NasaAdEvent.class
            // never receives subclasses such as NasaAdClickedEvent.
            List<EventHandler> handlerList = subscribers.get(eventType);
            if (handlerList == null) {
                // Double-checked creation under the map's monitor, so concurrent first
                // subscriptions to one class share a single list and none is lost.
                synchronized (subscribers) {
                    handlerList = subscribers.get(eventType);
                    if (handlerList == null) {
                        handlerList = new CopyOnWriteArrayList<>();
                        subscribers.put(eventType, handlerList);
                    }
                }
            }
            // Duplicates are kept: subscribing the same handler twice makes it run twice per
            // event.
            handlerList.add(handler);
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("subscribe: failed to subscribe, error=")
                        .append(e.getMessage());
            }
        }
    }
    
    /**
     * 取消订阅事件
     *
     * @param eventType 事件类型
     * @param handler   事件处理器
     * @param <T>       事件类型
     */
    @SuppressWarnings("unchecked")
    public <T extends NasaAdEvent> void unsubscribe(@NonNull Class<T> eventType, @NonNull EventHandler<T> handler) {
        if (eventType == null || handler == null) {
            NasaSetting.enableLog();
            return;
        }
        if (subscribers == null) {
            NasaSetting.enableLog();
            return;
        }
        try {
            // List.remove drops only the first equal entry, so a handler added twice needs two
            // unsubscribes. An emptied list stays in the map, and post treats it as having no
            // subscribers.
            List<EventHandler> handlerList = subscribers.get(eventType);
            if (handlerList != null) {
                handlerList.remove(handler);
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("unsubscribe: failed to unsubscribe, error=")
                        .append(e.getMessage());
            }
        }
    }
    
    /**
     * 取消订阅事件（通配符类型版本）
     *
     * @param eventType 事件类型
     * @param handler   事件处理器
     */
    @SuppressWarnings("unchecked")
    public void unsubscribeWildcard(@NonNull Class<? extends NasaAdEvent> eventType, @NonNull EventHandler<? extends NasaAdEvent> handler) {
        if (eventType == null || handler == null) {
            NasaSetting.enableLog();
            return;
        }
        if (subscribers == null) {
            NasaSetting.enableLog();
            return;
        }
        try {
            // Does the same as unsubscribe, for callers holding only wildcard-typed class and
            // handler references.
            List<EventHandler> handlerList = subscribers.get(eventType);
            if (handlerList != null) {
                handlerList.remove(handler);
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("unsubscribeWildcard: failed to unsubscribe, error=")
                        .append(e.getMessage());
            }
        }
    }
    
    /**
     * 发布事件（在固定线程中串行执行）
     *
     * @param event 事件对象
     */
    @SuppressWarnings("unchecked")
    public void post(@NonNull NasaAdEvent event) {
        if (event == null) {
            NasaSetting.enableLog();
            return;
        }
        if (subscribers == null) {
            NasaSetting.enableLog();
            return;
        }
        if (fixedThreadLooper == null) {
            NasaSetting.enableLog();
            return;
        }
        
        try {
            // getClass gives the runtime class. Posting a NasaAdLoadedEvent reaches only handlers
            // subscribed with NasaAdLoadedEvent.class.
            Class<? extends NasaAdEvent> eventType = event.getClass();
            List<EventHandler> handlerList = subscribers.get(eventType);
            
            // 如果没有订阅者，直接返回
            if (handlerList == null || handlerList.isEmpty()) {
                // Checked at post time. If the list is missing or empty now, the event is dropped
                // even if a handler subscribes before the thread would have run it.
                return;
            }
            
            // 确保所有事件都在固定线程中串行处理
            if (Looper.myLooper() == fixedThreadLooper) {
                // 在固定线程中，直接同步执行
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("post: 当前已在固定线程，同步执行事件处理, eventType=")
                            .append(eventType.getSimpleName());
                }
                // Runs inline on the caller's stack, so the handlers have finished before post
                // returns. A handler that posts again on this thread nests that delivery inside
                // the current one.
                executeHandlers(event, handlerList);
            } else {
                // 不在固定线程中，异步提交到固定线程
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("post: 当前不在固定线程，异步提交到固定线程, eventType=")
                            .append(eventType.getSimpleName())
                            .append(", currentLooper=")
                            .append(Looper.myLooper() != null ? Looper.myLooper().getThread().getName() : "null")
                            .append(", fixedThreadLooper=")
                            .append(fixedThreadLooper != null ? fixedThreadLooper.getThread().getName() : "null");
                }
                // When the caller is on another thread, post returns at once and the handlers run
                // later on the fixed thread.
                if (fixedThreadHandler == null) {
                    NasaSetting.enableLog();
                    return;
                }
                // The captured list is the live map entry. Handlers added or removed before the
                // Runnable runs are seen. After clear, the old list still runs its handlers.
                fixedThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NasaSetting.enableLog()) {
                            new StringBuilder().append("post: 异步执行事件处理, eventType=")
                                    .append(eventType.getSimpleName());
                        }
                        executeHandlers(event, handlerList);
                    }
                });
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("post: failed to post event, error=")
                        .append(e.getMessage());
            }
        }
    }
    
    /**
     * 发布事件，当前线程为上下文线程时同步执行，否则提交到固定线程
     *
     * @param event 事件对象
     * @param threadContext 线程上下文
     */
    @SuppressWarnings("unchecked")
    public void post(@NonNull NasaAdEvent event, @NonNull NasaThreadContext threadContext) {
        if (event == null) {
            NasaSetting.enableLog();
            return;
        }
        if (subscribers == null) {
            NasaSetting.enableLog();
            return;
        }
        if (fixedThreadLooper == null) {
            NasaSetting.enableLog();
            return;
        }
        
        try {
            Class<? extends NasaAdEvent> eventType = event.getClass();
            // The lookup and the empty check work as in the one-argument post.
            List<EventHandler> handlerList = subscribers.get(eventType);
            
            // 如果没有订阅者，直接返回
            if (handlerList == null || handlerList.isEmpty()) {
                return;
            }
            
            // The check uses the context's thread, not fixedThreadLooper. If the context names a
            // different thread than this bus, handlers run inline on that thread. A null context
            // always queues.
            if (threadContext != null && threadContext.isCurrentThread()) {
                // 当前在上下文线程中，直接同步执行
                executeHandlers(event, handlerList);
            } else {
                // 否则异步提交到固定线程
                if (fixedThreadHandler == null) {
                    NasaSetting.enableLog();
                    return;
                }
                // The Runnable captures the same live handler list as in the one-argument post.
                fixedThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        executeHandlers(event, handlerList);
                    }
                });
            }
        } catch (Exception e) {
            if (NasaSetting.enableLog()) {
                new StringBuilder().append("post: failed to post event, error=")
                        .append(e.getMessage());
            }
        }
    }
    
    /**
     * 执行事件处理器（在当前线程中同步执行）
     */
    @SuppressWarnings("unchecked")
    private void executeHandlers(@NonNull NasaAdEvent event, @NonNull List<EventHandler> handlers) {
        // An empty list returns before the loop. A null entry is skipped, and the rest still run.
        if (event == null || handlers == null || handlers.isEmpty()) {
            NasaSetting.enableLog();
            return;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a handler that unsubscribes or
        // subscribes during delivery does not change who receives this event.
        for (EventHandler handler : handlers) {
            if (handler == null) {
                NasaSetting.enableLog();
                continue;
            }
            // Each handler has its own try, so an Exception in one does not stop the later ones.
            // Errors are not caught and propagate.
            try {
                // The cast matches because handlers under key event.getClass() were registered
                // through subscribe as EventHandler<T> for that same class T.
                EventHandler<NasaAdEvent> typedHandler = (EventHandler<NasaAdEvent>) handler;
                typedHandler.handle(event);
            } catch (Exception e) {
                if (NasaSetting.enableLog()) {
                    new StringBuilder().append("executeHandlers: failed to handle event, error=")
                            .append(e.getMessage());
                }
            }
        }
    }
    
    /**
     * 清空所有订阅者
     */
    public void clear() {
        // Removes every registration at once. Queued Runnables keep their captured lists and still
        // deliver, and later subscribes create fresh lists.
        subscribers.clear();
    }
    
    /**
     * 获取主线程 Handler
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
    
    /**
     * 获取固定线程 Handler（用于在固定线程中处理事件）
     */
    public Handler getFixedThreadHandler() {
        // Anything posted here shares the queue with the bus's own events and runs in order
        // between them.
        return fixedThreadHandler;
    }
    
    /**
     * 获取固定线程的 Looper
     */
    public Looper getFixedThreadLooper() {
        return fixedThreadLooper;
    }
    
    /**
     * 事件处理器接口
     *
     * @param <T> 事件类型
     */
    public interface EventHandler<T extends NasaAdEvent> {
        /**
         * 处理事件
         *
         * @param event 事件对象
         */
        void handle(@NonNull T event);
    }
}

/*
 * Tracks the device's default network through Android's ConnectivityManager and reports
 * connection, type, weak-network, resume and capability changes to registered listeners.
 * startMonitoring must run first: it obtains the ConnectivityManager, seeds the state snapshot
 * from the active network, then registers either a default-network callback (API 24+) or a
 * CONNECTIVITY_ACTION broadcast receiver. Each event is reduced to a validity check, a type guess
 * and a weak-network verdict, then merged into an immutable NetworkState by a compare-and-set loop
 * in updateState. State changes reach listeners through a 16 ms debounced post on the main looper
 * that diffs the last delivered snapshot against the newest one. Capability changes skip the
 * debounce and are filtered by a field-by-field comparison instead. cleanup unregisters, drops all
 * listeners and resets every piece of state to the initial snapshot.
 */
package com.fenvovia.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络状态监控器
 *
 * <p>
 * 提供网络状态监听、网络类型检测、弱网状态判断等功能
 * 支持网络连接状态监听、网络类型变化、弱网状态检测和网络恢复通知
 * </p>
 *
 * <p><b>使用方式：</b></p>
 * <pre>{@code
 * // 在Application或Activity中启动监控
 * NetworkMonitor.getInstance().startMonitoring(context);
 *
 * // 添加网络状态监听器
 * NetworkMonitor.getInstance().addNetworkStatusChangeListener(new NetworkStatusChangeListener() {
 *     @Override
 *     public void onNetworkStatusChanged(boolean isConnected) {
 *         // 处理网络状态变化
 *     }
 * });
 *
 * // 检查网络连接状态
 * boolean isConnected = NetworkMonitor.getInstance().isNetworkAvailable();
 * }</pre>
 *
 * <p><b>Android 版本兼容性：</b></p>
 * <ul>
 *     <li>Android 7.0 (API 24) 及以上：使用 ConnectivityManager.NetworkCallback</li>
 *     <li>Android 7.0 以下：使用 BroadcastReceiver 监听网络变化</li>
 * </ul>
 *
 * <p><b>注意事项：</b></p>
 * <ul>
 *     <li>需要在 AndroidManifest.xml 中添加网络状态权限</li>
 *     <li>监听器回调在主线程执行</li>
 *     <li>网络类型检测基于网络能力（NetworkCapabilities）</li>
 * </ul>
 *
 */
public class NetworkMonitor {
    
    // Android版本兼容性
    private static final int API_LEVEL_N = 24; // Android 7.0 (注册网络回调API)
    
    // 防抖动延迟（毫秒）
    private static final long NOTIFICATION_DEBOUNCE_MS = 16L;

    // 原子化的状态管理 - 初始状态
    private static final NetworkState INITIAL_STATE = new NetworkState(false, NetworkType.UNKNOWN, false, false);
    /**
     * Current snapshot. Writers replace it through updateState's CAS loop or the direct sets in
     * checkInitialNetworkState and cleanup; readers take it without locking.
     */
    private final AtomicReference<NetworkState> stateRef = new AtomicReference<>(INITIAL_STATE);

    /**
     * Assigned by startMonitoring and null before then, so checkInitialNetworkState,
     * checkNetworkValidity and the registered callbacks all depend on startMonitoring having run
     * with a non-null context.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Kept so that re-registration and cleanup can unregister the same instance; which of this and
     * networkCallback gets assigned depends on the SDK level.
     */
    private BroadcastReceiver networkReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Snapshot last handed to notifyStateChanged; the debounced runnable diffs against this rather
     * than against the state captured when it was scheduled, so several quick changes collapse
     * into one comparison.
     */
    private volatile NetworkState previousState = INITIAL_STATE;
    /**
     * Capabilities last forwarded to capability listeners; reset to null on loss so the next
     * network's capabilities are always delivered.
     */
    private volatile NetworkCapabilities previousCapabilities = null;

    // 无锁化的监听器列表（使用CopyOnWriteArrayList保证线程安全）
    private final AtomicReference<List<NetworkResumeListener>> networkResumeListeners = new AtomicReference<>();
    /**
     * Each listener list starts null, is created on first add by getOrCreateListenerList and is
     * swapped back to null by cleanup, so every reader checks for null before iterating.
     */
    private final AtomicReference<List<NetworkStatusChangeListener>> networkStatusChangeListeners = new AtomicReference<>();
    private final AtomicReference<List<NetworkCapabilitiesChangeListener>> networkCapabilitiesChangeListeners = new AtomicReference<>();
    private final AtomicReference<List<NetworkTypeChangeListener>> networkTypeChangeListeners = new AtomicReference<>();
    private final AtomicReference<List<WeakNetworkListener>> weakNetworkListeners = new AtomicReference<>();

    // 防抖机制
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a debounced notification is posted but has not yet run; only the caller that
     * flips it from false to true posts one.
     */
    private final AtomicBoolean pendingNotification = new AtomicBoolean(false);

    // 私有构造函数
    private NetworkMonitor() {
    }


    // 静态内部类单例持有者
    public static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, which the JVM does once,
         * giving a lazily created single instance without explicit locking.
         */
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();

        private SingletonHolder() {
        }
    }

    public static NetworkMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 网络状态快照 - 不可变对象
     */
    public static final class NetworkState {
        /**
         * Fields are final, so a snapshot read from stateRef can't change under a reader; the
         * with* methods build copies instead.
         */
        final boolean isConnected;
        final NetworkType networkType;
        final boolean isWeakNetwork;
        final boolean hasTriggeredResume;

        public NetworkState(boolean isConnected, NetworkType networkType,
                            boolean isWeakNetwork, boolean hasTriggeredResume) {
            this.isConnected = isConnected;
            this.networkType = networkType;
            this.isWeakNetwork = isWeakNetwork;
            this.hasTriggeredResume = hasTriggeredResume;
        }

        // 创建新状态的快捷方法
        public NetworkState withConnected(boolean connected) {
            // Each with* method copies all four fields and replaces one, leaving the receiver
            // unchanged.
            return new NetworkState(connected, networkType, isWeakNetwork, hasTriggeredResume);
        }

        public NetworkState withNetworkType(NetworkType type) {
            return new NetworkState(isConnected, type, isWeakNetwork, hasTriggeredResume);
        }

        public NetworkState withWeakNetwork(boolean weak) {
            return new NetworkState(isConnected, networkType, weak, hasTriggeredResume);
        }

        public NetworkState withTriggeredResume(boolean triggered) {
            return new NetworkState(isConnected, networkType, isWeakNetwork, triggered);
        }

        /**
         * Ignores the receiver's fields entirely and behaves like the constructor.
         */
        public NetworkState withAll(boolean connected, NetworkType type, boolean weak, boolean resume) {
            return new NetworkState(connected, type, weak, resume);
        }
    }

    /**
     * 检查网络是否可用
     */
    public boolean isNetworkAvailable() {
        return stateRef.get().isConnected;
    }

    /**
     * 获取当前网络类型
     */
    public NetworkType getCurrentNetworkType() {
        return stateRef.get().networkType;
    }

    /**
     * 获取之前的网络类型
     */
    public NetworkType getPreviousNetworkType() {
        // previousState moves forward when the debounced runnable runs, so once that post has
        // fired this returns the same type as getCurrentNetworkType; the two differ only within
        // the 16 ms window after a change.
        return previousState.networkType;
    }

    /**
     * 检查是否为弱网络状态
     */
    public boolean isWeakNetworkState() {
        return stateRef.get().isWeakNetwork;
    }

    /**
     * 初始化网络状态
     */
    private void checkInitialNetworkState() {
        // Defaults describe a disconnected, unknown network and stay in place when there is no
        // active network or it lacks INTERNET plus VALIDATED.
        NetworkType type = NetworkType.UNKNOWN;
        boolean weakState = false;
        boolean isConnected = false;
        NetworkCapabilities capabilities = null;

        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities activeCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // Connected needs both INTERNET and VALIDATED, the same rule checkNetworkValidity
            // applies, so the seeded state agrees with later event handling.
            isConnected = activeCapabilities != null &&
                    activeCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    activeCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            if (isConnected && activeCapabilities != null) {
                type = detectNetworkType(activeCapabilities);
                weakState = isWeakNetwork(activeCapabilities, type);
                capabilities = activeCapabilities;
            }
        }

        // 原子更新初始状态
        NetworkState initialState = new NetworkState(isConnected, type, weakState, false);
        // Set directly instead of through updateState, so seeding fires no listener callbacks;
        // previousState gets the same snapshot so the first debounced diff starts from it.
        stateRef.set(initialState);
        previousState = initialState;
        previousCapabilities = capabilities;
    }

    /**
     * 启动网络监控
     */
    public void startMonitoring(Context context) {
        // A null context returns before connectivityManager is assigned, leaving the monitor
        // inactive.
        if (context == null) {
            return;
        }

        // Must be assigned before checkInitialNetworkState, which dereferences it.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 初始化状态
        checkInitialNetworkState();

        // The branch taken here decides whether networkCallback or networkReceiver exists, and
        // cleanup tests the same SDK level to undo it.
        if (Build.VERSION.SDK_INT >= API_LEVEL_N) {
            registerNetworkCallback();
        } else {
            registerNetworkReceiver(context);
        }
    }

    /**
     * 注册网络回调（Android API Level >= 24）
     */
    private void registerNetworkCallback() {
        // A second startMonitoring unregisters the earlier callback first so only one stays
        // active; IllegalArgumentException from an already unregistered callback is swallowed.
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                // 忽略已经注销的异常
            }
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // onAvailable sets only the connected flag and lets updateState infer resume; type
                // and weak flag keep their previous values until onCapabilitiesChanged supplies
                // them.
                boolean isValid = checkNetworkValidity(network);
                updateState(isValid, null, null, null);
                if (isValid) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        notifyCapabilitiesChanged(capabilities);
                    }
                }
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                boolean isValid = checkNetworkValidity(network);
                NetworkType networkType = detectNetworkType(networkCapabilities);
                // A network that fails validation is never marked weak, so the weak flag drops to
                // false when validation is lost even if bandwidth is low.
                boolean isWeak = isValid && isWeakNetwork(networkCapabilities, networkType);
                // Resume is passed as null so updateState can set it by itself on a
                // disconnected-to-connected step.
                updateState(isValid, networkType, isWeak, null);
                // 通知网络能力变化
                notifyCapabilitiesChanged(networkCapabilities);
            }

            @Override
            public void onLost(@NonNull Network network) {
                // Loss forces connected and weak to false and clears the resume flag, arming the
                // next reconnection to fire onNetworkResume again; the network type is kept.
                updateState(false, null, false, false);
                // Cleared so that capabilities arriving for the next network are never treated as
                // a duplicate of the lost one.
                previousCapabilities = null;
            }
        };

        // 注册网络回调
        // Only the default network is tracked. VALIDATED is checked on each event by
        // checkNetworkValidity.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * 注册广播接收器（Android API Level < 24）
     */
    private void registerNetworkReceiver(Context context) {
        // Same re-registration guard as registerNetworkCallback, using the context passed in;
        // cleanup needs a context that can unregister this receiver.
        if (networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // 忽略已经注销的异常
            }
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only CONNECTIVITY_ACTION is handled, and the active network is re-read on each
                // broadcast rather than taken from the intent's extras.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    boolean isValid = checkNetworkValidity(activeNetwork);
                    NetworkType networkType = NetworkType.UNKNOWN;
                    boolean isWeak = false;
                    NetworkCapabilities capabilities = null;

                    // Capabilities are fetched again after checkNetworkValidity; if that second
                    // fetch returns null, the state is still reported connected with type UNKNOWN
                    // and weak false.
                    if (isValid) {
                        capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (capabilities != null) {
                            networkType = detectNetworkType(capabilities);
                            isWeak = isWeakNetwork(capabilities, networkType);
                        }
                    }

                    // 更新状态
                    if (isValid) {
                        updateState(true, networkType, isWeak, null);
                        if (capabilities != null) {
                            notifyCapabilitiesChanged(capabilities);
                        }
                    } else {
                        // Mirrors onLost: disconnected, not weak, resume flag cleared, type kept.
                        updateState(false, null, false, false);
                        previousCapabilities = null;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * 核心方法：原子化的状态更新
     */
    private void updateState(Boolean connected, NetworkType type,
                             Boolean weak, Boolean resumeTriggered) {
        NetworkState oldState, newState;
        // Read the snapshot, merge the non-null arguments into it and retry if another thread
        // replaced stateRef in between; a null argument means keep the old field.
        do {
            oldState = stateRef.get();

            // 构建新状态
            boolean newConnected = connected != null ? connected : oldState.isConnected;
            NetworkType newType = type != null ? type : oldState.networkType;
            boolean newWeak = weak != null ? weak : oldState.isWeakNetwork;
            // An explicit resume argument wins; otherwise the flag is set only on a
            // disconnected-to-connected step while it is unset. Example: old (false, WIFI, false,
            // false) with connected=true and the rest null gives (true, WIFI, false, true), which
            // later fires onNetworkResume; another connect without a loss in between leaves the
            // flag true and fires nothing.
            boolean newResumeTriggered = oldState.hasTriggeredResume;

            // 处理网络恢复逻辑
            if (resumeTriggered != null) {
                // 明确设置恢复状态
                newResumeTriggered = resumeTriggered;
            } else if (newConnected && !oldState.isConnected && !oldState.hasTriggeredResume) {
                // 自动恢复检测
                newResumeTriggered = true;
            }

            newState = new NetworkState(newConnected, newType, newWeak, newResumeTriggered);

            // 状态未变化,提前返回
            if (oldState.isConnected == newState.isConnected &&
                    oldState.networkType == newState.networkType &&
                    oldState.isWeakNetwork == newState.isWeakNetwork &&
                    oldState.hasTriggeredResume == newState.hasTriggeredResume) {
                // An unchanged result leaves stateRef untouched and schedules nothing.
                return;
            }

            // CAS更新成功才继续
        } while (!stateRef.compareAndSet(oldState, newState));

        // 调度通知
        scheduleNotification(oldState, newState);
    }

    /**
     * 防抖通知机制
     */
    private void scheduleNotification(NetworkState oldState, NetworkState newState) {
        // Updates arriving inside the 16 ms window are absorbed because the runnable reads
        // stateRef when it runs. Example: connected goes false to true to false within the window,
        // the latest snapshot matches previousState on isConnected, and no status callback fires.
        if (pendingNotification.compareAndSet(false, true)) {
            // Posted to the main looper, so every state listener callback runs on the main thread;
            // the diff compares previousState with stateRef as read at run time.
            mainHandler.postDelayed(() -> {
                // 重置标志，允许下次通知
                pendingNotification.set(false);

                // 获取最新状态
                NetworkState latestState = stateRef.get();

                // 使用之前保存的旧状态
                NetworkState actualOldState = previousState;
                // Advanced before the callbacks run, so the next debounced diff starts from the
                // snapshot being delivered now.
                previousState = latestState;

                // 通知监听器
                notifyStateChanged(actualOldState, latestState);
            }, NOTIFICATION_DEBOUNCE_MS);
        }
    }

    /**
     * 检查网络有效性（统一的网络状态检查方法）
     */
    private boolean checkNetworkValidity(Network activeNetwork) {
        // 无活动网络
        if (activeNetwork == null) {
            return false;
        }

        // A null network or missing capabilities counts as invalid; otherwise the network is valid
        // only with both INTERNET and VALIDATED, so a connected but unvalidated network is
        // reported as disconnected.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // 无 NetworkCapabilities 对象
        if (capabilities == null) {
            return false;
        }

        // 需同时具备互联网能力且已通过验证
        boolean hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return hasInternet && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * 通知能力变化监听器
     */
    private void notifyCapabilitiesChanged(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return;
        }

        // 与上次的网络能力相同则跳过
        NetworkCapabilities prev = previousCapabilities;
        // Duplicates are dropped by capabilitiesEquals; when prev is null, as after a loss or
        // reset, the capabilities always pass.
        if (prev != null && capabilitiesEquals(prev, capabilities)) {
            return;
        }

        // Stored before the listeners run, so an identical event arriving before the post executes
        // is still filtered.
        previousCapabilities = capabilities;

        // 通知监听器
        notifyOnMainThread(() -> {
            // The list is read when the runnable runs, so listeners removed in the meantime are
            // skipped; capability callbacks are not debounced and can run before the state
            // callbacks for the same event.
            List<NetworkCapabilitiesChangeListener> listeners = networkCapabilitiesChangeListeners.get();
            if (listeners != null) {
                for (NetworkCapabilitiesChangeListener listener : listeners) {
                    listener.onNetworkCapabilitiesChanged(capabilities);
                }
            }
        });
    }

    /**
     * 比较NetworkCapabilities是否相等
     */
    private boolean capabilitiesEquals(NetworkCapabilities a, NetworkCapabilities b) {
        // Compares only the listed transports, the listed capabilities and both link bandwidths; a
        // difference in any field not checked here still counts as equal.
        if (a == b) return true;
        if (a == null || b == null) return false;

        // 检查传输类型
        int[] transports = {
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET,
                NetworkCapabilities.TRANSPORT_BLUETOOTH,
                NetworkCapabilities.TRANSPORT_VPN,
                NetworkCapabilities.TRANSPORT_WIFI_AWARE,
                NetworkCapabilities.TRANSPORT_LOWPAN
        };

        // The first transport or capability flag that differs ends the comparison with false.
        for (int transport : transports) {
            if (a.hasTransport(transport) != b.hasTransport(transport)) {
                return false;
            }
        }

        // 检查关键能力
        int[] capabilities = {
                NetworkCapabilities.NET_CAPABILITY_INTERNET,
                NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
        };

        for (int capability : capabilities) {
            if (a.hasCapability(capability) != b.hasCapability(capability)) {
                return false;
            }
        }

        // 检查上下行带宽
        int bandwidthA = a.getLinkDownstreamBandwidthKbps();
        // Bandwidth estimates must match exactly, so a change from 10000 to 10001 kbps counts as
        // new capabilities and is delivered.
        int bandwidthB = b.getLinkDownstreamBandwidthKbps();
        if (bandwidthA != bandwidthB) {
            return false;
        }

        bandwidthA = a.getLinkUpstreamBandwidthKbps();
        bandwidthB = b.getLinkUpstreamBandwidthKbps();
        if (bandwidthA != bandwidthB) {
            return false;
        }

        return true;
    }

    /**
     * 比较两个NetworkState对象，只在状态真正发生变化时通知监听器
     */
    private void notifyStateChanged(NetworkState oldState, NetworkState newState) {
        // 通知网络连接状态变化
        if (oldState.isConnected != newState.isConnected) {
            // Each listener group fires only when its own field differs between the delivered and
            // latest snapshots; listeners run in registration order on the main thread.
            List<NetworkStatusChangeListener> listeners = networkStatusChangeListeners.get();
            if (listeners != null) {
                for (NetworkStatusChangeListener listener : listeners) {
                    listener.onNetworkStatusChanged(newState.isConnected);
                }
            }
        }

        // 通知网络类型变化
        if (oldState.networkType != newState.networkType) {
            List<NetworkTypeChangeListener> listeners = networkTypeChangeListeners.get();
            if (listeners != null) {
                for (NetworkTypeChangeListener listener : listeners) {
                    // Type listeners get both ends of the debounced diff, so intermediate types
                    // inside the window are never reported.
                    listener.onNetworkTypeChanged(oldState.networkType, newState.networkType);
                }
            }
        }

        // 通知弱网状态变化
        if (oldState.isWeakNetwork != newState.isWeakNetwork) {
            List<WeakNetworkListener> listeners = weakNetworkListeners.get();
            if (listeners != null) {
                for (WeakNetworkListener listener : listeners) {
                    listener.onWeakNetworkStateChanged(newState.isWeakNetwork);
                }
            }
        }

        // 通知网络恢复
        if (!oldState.hasTriggeredResume && newState.hasTriggeredResume) {
            // Fires only on a false-to-true step of the resume flag, which updateState sets on
            // reconnection and onLost or the receiver clears on loss.
            List<NetworkResumeListener> listeners = networkResumeListeners.get();
            if (listeners != null) {
                for (NetworkResumeListener listener : listeners) {
                    listener.onNetworkResume();
                }
            }
        }
    }

    private void notifyOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread and posts otherwise, so the callback always
        // lands on the main thread; posted runnables are dropped by cleanup's
        // removeCallbacksAndMessages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 检测网络类型,基于NetworkCapabilities判断网络类型
     */
    private NetworkType detectNetworkType(NetworkCapabilities capabilities) {
        // Transports are tested in a fixed order, so a network reporting both WIFI and CELLULAR is
        // classed as WIFI; a network with only a transport not listed here, such as VPN alone,
        // yields UNKNOWN.
        if (capabilities == null) {
            return NetworkType.UNKNOWN;
        }

        // 检查WiFi
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }

        // 检查以太网
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        }

        // 检查蓝牙网络
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType.BLUETOOTH;
        }

        // 检查移动网络
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return detectMobileNetworkType(capabilities);
        }

        return NetworkType.UNKNOWN;
    }

    /**
     * 检测移动网络类型（根据带宽判断）
     */
    private NetworkType detectMobileNetworkType(NetworkCapabilities capabilities) {
        // 根据下行带宽判断2G/3G/4G/5G
        int bandwidth = capabilities.getLinkDownstreamBandwidthKbps();
        // A non-positive value means no estimate and gives MOBILE_UNKNOWN; the thresholds are
        // lower bounds in kbps, so 150000 gives MOBILE_5G, 15000 MOBILE_4G, 5000 MOBILE_3G and 500
        // MOBILE_2G.
        if (bandwidth > 0) {
            if (bandwidth >= 100000) { // 100 Mbps [5G]
                return NetworkType.MOBILE_5G;
            } else if (bandwidth >= 10000) { // 10 Mbps [4G]
                return NetworkType.MOBILE_4G;
            } else if (bandwidth >= 1000) { // 1 Mbps [3G]
                return NetworkType.MOBILE_3G;
            } else { // 2G
                return NetworkType.MOBILE_2G;
            }
        }
        return NetworkType.MOBILE_UNKNOWN;
    }

    /**
     * 判断是否为弱网络状态
     */
    private boolean isWeakNetwork(NetworkCapabilities capabilities, NetworkType networkType) {
        // Without INTERNET a network is never weak, whatever its type.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false;
        }

        // 根据网络类型判断弱网
        if (networkType == NetworkType.MOBILE_2G || networkType == NetworkType.MOBILE_3G) {
            // 2G and 3G are weak regardless of bandwidth; any other type is weak only with a known
            // downstream estimate under 2000 kbps, so WIFI at 1500 is weak but at 2000 or with 0
            // is not.
            return true; // 2G、3G网络视为弱网
        }

        // 根据带宽判断是否为弱网络
        int bandwidth = capabilities.getLinkDownstreamBandwidthKbps();
        // 带宽小于2Mbps视为弱网络
        return bandwidth > 0 && bandwidth < 2000;
    }

    /**
     * 添加网络状态变化监听器
     */
    public void addNetworkStatusChangeListener(NetworkStatusChangeListener listener) {
        if (listener == null) {
            return;
        }

        // The contains check uses equals, so a listener already present is not added a second
        // time.
        List<NetworkStatusChangeListener> listeners = getOrCreateListenerList(networkStatusChangeListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加网络类型变化监听器
     */
    public void addNetworkTypeChangeListener(NetworkTypeChangeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkTypeChangeListener> listeners = getOrCreateListenerList(networkTypeChangeListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加弱网监听器
     */
    public void addWeakNetworkListener(WeakNetworkListener listener) {
        if (listener == null) {
            return;
        }

        List<WeakNetworkListener> listeners = getOrCreateListenerList(weakNetworkListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加网络恢复监听器
     */
    public void addNetworkResumeListener(NetworkResumeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkResumeListener> listeners = getOrCreateListenerList(networkResumeListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加网络能力变化监听器
     */
    public void addNetworkCapabilitiesChangeListener(NetworkCapabilitiesChangeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkCapabilitiesChangeListener> listeners = getOrCreateListenerList(networkCapabilitiesChangeListeners);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * If two threads race to create the list, the CAS loser drops its own list and returns the
     * winner's, so both add to the same list.
     */
    private <T> List<T> getOrCreateListenerList(AtomicReference<List<T>> reference) {
        List<T> current = reference.get();
        if (current != null) {
            return current;
        }
        CopyOnWriteArrayList<T> newList = new CopyOnWriteArrayList<>();
        return reference.compareAndSet(null, newList) ? newList : reference.get();
    }

    /**
     * 移除网络状态变化监听器
     */
    public void removeNetworkStatusChangeListener(NetworkStatusChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Removing before any add, or after cleanup, finds a null list and does nothing.
        List<NetworkStatusChangeListener> listeners = networkStatusChangeListeners.get();
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 移除网络类型变化监听器
     */
    public void removeNetworkTypeChangeListener(NetworkTypeChangeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkTypeChangeListener> listeners = networkTypeChangeListeners.get();
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 移除弱网监听器
     */
    public void removeWeakNetworkListener(WeakNetworkListener listener) {
        if (listener == null) {
            return;
        }

        List<WeakNetworkListener> listeners = weakNetworkListeners.get();
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 移除网络恢复监听器
     */
    public void removeNetworkResumeListener(NetworkResumeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkResumeListener> listeners = networkResumeListeners.get();
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 移除网络能力变化监听器
     */
    public void removeNetworkCapabilitiesChangeListener(NetworkCapabilitiesChangeListener listener) {
        if (listener == null) {
            return;
        }

        List<NetworkCapabilitiesChangeListener> listeners = networkCapabilitiesChangeListeners.get();
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 清理资源：注销网络监听器和接收器
     */
    public void cleanup(Context context) {
        // Uses the same SDK test as startMonitoring, so only the mechanism that was registered is
        // undone; on older devices the receiver is unregistered only when a context is given.
        if (Build.VERSION.SDK_INT >= API_LEVEL_N) {
            if (networkCallback != null && connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (IllegalArgumentException e) {
                    // 忽略已经注销的异常
                }
                // Nulled even when unregistering threw, so a later startMonitoring registers
                // afresh.
                networkCallback = null;
            }
        } else {
            if (networkReceiver != null && context != null) {
                try {
                    context.unregisterReceiver(networkReceiver);
                } catch (IllegalArgumentException e) {
                    // 忽略已经注销的异常
                }
                networkReceiver = null;
            }
        }

        // 清空所有监听器，防止内存泄漏
        clearListenerList(networkStatusChangeListeners);
        clearListenerList(networkResumeListeners);
        clearListenerList(networkCapabilitiesChangeListeners);
        clearListenerList(networkTypeChangeListeners);
        clearListenerList(weakNetworkListeners);

        // 重置状态为初始值
        stateRef.set(INITIAL_STATE);
        // Reset alongside stateRef so the next session's first diff starts from INITIAL_STATE.
        previousState = INITIAL_STATE;
        previousCapabilities = null;
        pendingNotification.set(false);
        // Drops any pending debounced notification and posted capability callbacks; resetting
        // pendingNotification with it lets the next update post again.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private <T> void clearListenerList(AtomicReference<List<T>> reference) {
        // The reference is nulled first so that a later add creates a new list, and then the
        // detached list is emptied.
        List<T> listeners = reference.getAndSet(null);
        if (listeners != null) {
            listeners.clear();
        }
    }


}

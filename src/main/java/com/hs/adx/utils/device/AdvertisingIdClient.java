/*
 * Looks up the advertising ID and its limit-tracking flag, mainly by calling the Play Services
 * client class through reflection. The result is cached in a static field for an hour. A second
 * route binds the identifier service directly and reads the values over raw Binder transactions.
 * It uses GoogleAdServiceConnection to hand the binder across threads and GoogleInterface to build
 * the parcels. The class also reports the installed Play Services version name, memoised in its
 * own static field.
 */
package com.hs.adx.utils.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.utils.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertisingIdClient {

    private static final String TAG = AdvertisingIdClient.class.getName();

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final int CONNECTION_RESULT_SUCCESS = 0;

    /**
     * One hour in milliseconds (3,600,000), the age after which a cached Info is no longer fresh.
     */
    private static final long IDENTIFIER_REFRESH_INTERVAL_MILLIS = 1000 * 60 * 60;

    /**
     * Shared by every caller with no locking, so concurrent first calls may each fetch and the
     * last write wins.
     */
    private static Info recentlyFetchedInfo;

    /**
     * This method is to be called from a background thread.
     *
     * @param context Application context.
     * @return Attribution Id or null if is not able to get an ID.
     */
    @Nullable
    public static Info getAdvertisingIdInfo(Context context) {

        // Return a recently fetched ID if one exists.
        if (recentlyFetchedInfo != null && recentlyFetchedInfo.isFresh()) {
            // A hit skips all reflection: an Info stamped 59 minutes ago is 3,540,000 ms old,
            // below the limit, so it is returned as is.
            return recentlyFetchedInfo;
        }

        try {
            // getAndroidId returns an empty Info rather than null when reflection fails, and that
            // empty result is also cached, so failed lookups are not retried for an hour.
            return cacheAndReturnInfo(getAndroidId(context));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to an Info with an empty ID and limitTracking false, so the caller always
     * receives an object.
     */
    private static Info getAndroidId(Context context) {

        // Try to use reflection to extract android advertising id.
        Info idViaReflection = getAndroidIdViaReflection(context);
        if (idViaReflection != null) {
            return idViaReflection;
        }

        // If that fails, return a new object with empty attribution id.
        return new Info();
    }

    /**
     * Every missing class, missing method or failed call turns into null, and the catch below also
     * absorbs ClassCastException and the IllegalArgumentException that invokeMethodQuietly lets
     * through.
     */
    private static Info getAndroidIdViaReflection(Context context) {
        try {
            Method getAdvertisingInfoMethod =
                    getMethodQuietly("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo", Context.class);
            if (getAdvertisingInfoMethod == null) {
                return null;
            }

            // The looked-up method is static, so the receiver is null and the context is its only
            // argument.
            Object advertisingInfoObject = invokeMethodQuietly(null, getAdvertisingInfoMethod, context);
            if (advertisingInfoObject == null) {
                return null;
            }

            Method getId = getMethodQuietly(advertisingInfoObject.getClass(), "getId");
            Method isLimitAdTrackingEnabled =
                    getMethodQuietly(advertisingInfoObject.getClass(), "isLimitAdTrackingEnabled");
            if (getId == null || isLimitAdTrackingEnabled == null) {
                return null;
            }

            Info id = new Info();
            id.androidAdvertiserId = (String) invokeMethodQuietly(advertisingInfoObject, getId);
            Object limitTracking = invokeMethodQuietly(advertisingInfoObject, isLimitAdTrackingEnabled);
            // A null from the reflective call counts as tracking not limited.
            id.limitTracking = limitTracking != null && (boolean) limitTracking;
            return id;
        } catch (Exception e) {
            // Reflection failed; treat the id as unavailable.
        }
        return null;
    }

    /**
     * @param context Context to bind to the service.
     * @return null if we were not able to get it, otherwise will return an Info object.
     */
    private static Info getAndroidIdViaService(Context context) {
        // Binds the identifier service itself, without the client library, and reads both values
        // through GoogleInterface.
        GoogleAdServiceConnection connection = new GoogleAdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // getBinder blocks until onServiceConnected queues the binder. Connection
                // callbacks arrive on the main thread, so calling this there would wait forever.
                GoogleInterface adInterface = new GoogleInterface(connection.getBinder());

                Info info = new Info();
                info.androidAdvertiserId = adInterface.getAdvertiserId();
                info.limitTracking = adInterface.isTrackingLimited();

                return info;
            } catch (Exception e) {
                return null;
            } finally {
                // Runs after success and after failure alike, so the binding never outlives this
                // call.
                context.unbindService(connection);
            }
        }
        return null;
    }

    /**
     * Asks Play Services through reflection whether it is usable and treats a missing class or
     * method, or any result other than the success code, as unavailable.
     */
    private static boolean isGooglePlayServicesAvailable(Context context) {
        Method isGooglePlayServicesAvailableMethod =
                getMethodQuietly(
                        "com.google.android.gms.common.GooglePlayServicesUtilLight",
                        "isGooglePlayServicesAvailable",
                        Context.class);

        if (isGooglePlayServicesAvailableMethod == null) {
            return false;
        }

        Object result = invokeMethodQuietly(null, isGooglePlayServicesAvailableMethod, context);
        //noinspection ConstantConditions
        return result instanceof Integer && (Integer) result == CONNECTION_RESULT_SUCCESS;
    }

    /**
     * Update recently fetched time and store.
     */
    private static Info cacheAndReturnInfo(Info info) {
        // Stamping the time here is what makes isFresh hold for the next hour.
        info.fetchTime = System.currentTimeMillis();
        AdvertisingIdClient.recentlyFetchedInfo = info;
        return info;
    }

    /**
     * Carries the binder from the connection callback to the thread that waits in getBinder.
     */
    public static final class GoogleAdServiceConnection implements ServiceConnection {

        private final AtomicBoolean consumed = new AtomicBoolean(false);
        private final BlockingQueue<IBinder> queue = new LinkedBlockingDeque<IBinder>();

        private GoogleAdServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                try {
                    // The queue is unbounded, so put does not block in practice; a null service is
                    // ignored and leaves the waiting thread blocked.
                    queue.put(service);
                } catch (InterruptedException ignored) {
                    // do nothing here;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // do nothing
        }

        /**
         * Uses take, so the caller waits with no timeout until a binder arrives or the thread is
         * interrupted.
         */
        public IBinder getBinder() throws InterruptedException {
            if (consumed.compareAndSet(true, true)) {
                throw new IllegalStateException("Binder already consumed");
            }
            return queue.take();
        }
    }

    public static final class GoogleInterface implements IInterface {

        /**
         * Transaction codes chosen by the service's interface order; the first returns the ID
         * string and the second the limit-tracking flag.
         */
        private static final int FIRST_TRANSACTION_CODE = 1;
        private static final int SECOND_TRANSACTION_CODE = 2;
        private final IBinder binder;

        public GoogleInterface(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertiserId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token must match the service's interface descriptor or the service rejects
                // the call.
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(FIRST_TRANSACTION_CODE, data, reply, 0);
                // Rethrows any exception the remote side wrote before the result is read, so the
                // reply is read in the order the service writes it.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isTrackingLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // An extra int argument that the second transaction expects after the token.
                data.writeInt(1);
                binder.transact(SECOND_TRANSACTION_CODE, data, reply, 0);
                reply.readException();
                // The flag comes back as an int, and any nonzero value means tracking is limited.
                return 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Only public methods, inherited ones included, are found; absence gives null instead of an
     * exception.
     */
    private static Method getMethodQuietly(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }

    /**
     * A class not on the classpath, as when the Play Services library is not bundled, also gives
     * null.
     */
    private static Method getMethodQuietly(
            String className, String methodName, Class<?>... parameterTypes) {
        try {
            return getMethodQuietly(Class.forName(className), methodName, parameterTypes);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    /**
     * Swallows access and target failures only; an IllegalArgumentException from wrong arguments
     * still propagates.
     */
    private static Object invokeMethodQuietly(
            Object receiver, Method method, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException ignored) {
            return null;
        } catch (InvocationTargetException ignored) {
            return null;
        }
    }

    public static final class Info {
        /**
         * Starts empty so the fallback Info built in getAndroidId reports an empty ID and not
         * null.
         */
        private String androidAdvertiserId = "";
        private boolean limitTracking;
        /**
         * Zero until cacheAndReturnInfo stamps it, so an unstamped Info is never fresh.
         */
        private long fetchTime;

        public Info() {
        }

        public String getId() {
            return androidAdvertiserId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitTracking;
        }

        public boolean isFresh() {
            // Strictly less than: exactly one hour after fetchTime the Info is stale.
            return System.currentTimeMillis() - fetchTime < IDENTIFIER_REFRESH_INTERVAL_MILLIS;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "androidAdvertiserId='" + androidAdvertiserId + '\'' +
                    ", limitTracking=" + limitTracking +
                    ", fetchTime=" + fetchTime +
                    '}';
        }
    }

    /**
     * Memoised version name of the Play Services package, shared across calls.
     */
    private static String gmsVersionName;

    public static String getGMSVersionName(Context context) {
        // Repeats the package lookup while nothing usable is stored, so a null or empty version
        // name is fetched again next time.
        if (!TextUtils.isEmpty(gmsVersionName) && !"unknown".equals(gmsVersionName)) {
            return gmsVersionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            gmsVersionName = pInfo.versionName;
            Logger.d(TAG, "Google Play Services version name: " + gmsVersionName);
            return gmsVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "Google Play Services not found on this device.");
            // Not stored in gmsVersionName, so a device without Play Services is queried again on
            // every call.
            return "unknown";
        }
    }
}

package com.fenvovia.network.tracking;

import com.fenvovia.network.util.NetworkLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Event tracker using reflection to call GlDataManager.eventTracking.
 * Avoids compile-time dependency on GlDataManager class.
 *
 * <p>This class uses reflection to access the event tracking functionality
 * from GlDataManager without requiring a compile dependency on the GlDataManager class.
 *
 * <p><b>Initialization:</b> You must call {@link #init(Class)} or {@link #init(Object)}
 * before using {@link #eventTracking(String, JSONObject)}. The initialization uses
 * reflection to find the appropriate method, with results cached per class.
 *
 * <p>Usage:
 * <pre>
 * // Initialize once (e.g., in Application.onCreate())
 * EventTracker.getInstance().init(GlDataManager.class);
 *
 * // Then use it anywhere
 * EventTracker.getInstance().eventTracking("event_name", jsonObject);
 * </pre>
 *
 * <p>Singleton implementation with reflection caching.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private static final String METHOD_NAME = "eventTracking";
    /**
     * This one name is searched both as a static field and as the simple name of a member class.
     * The match is exact and case-sensitive.
     */
    private static final String FIELD_NAME = "thinking";

    // Cache for reflection objects to avoid repeated reflection lookups
    // Key: Class object (GlDataManager class), Value: ReflectionCache
    private static final ConcurrentHashMap<Class<?>, ReflectionCache> reflectionCache =
        new ConcurrentHashMap<Class<?>, ReflectionCache>();

    /**
     * Reflection cache holder for class-level reflection objects.
     */
    public static class ReflectionCache {
        /**
         * When isStaticMethod is true, invoke gets null as the receiver. Otherwise it gets
         * thinkingInstance, which holds the value read from the static field at lookup time.
         */
        final Method eventTrackingMethod;
        final Object thinkingInstance;
        final Class<?> thinkingClass;
        final boolean isStaticMethod;

        public ReflectionCache(Method eventTrackingMethod, Object thinkingInstance,
                               Class<?> thinkingClass, boolean isStaticMethod) {
            this.eventTrackingMethod = eventTrackingMethod;
            this.thinkingInstance = thinkingInstance;
            this.thinkingClass = thinkingClass;
            this.isStaticMethod = isStaticMethod;
        }
    }

    // Instance fields for current initialization
    private Class<?> glDataManagerClass;
    /**
     * These fields copy one cache entry. Each successful init overwrites them, so the singleton
     * only calls the most recently initialized class.
     */
    private Object thinkingInstance;
    private Method eventTrackingMethod;
    private boolean isStaticMethod;
    private boolean initialized;

    /**
     * Private constructor for singleton pattern.
     */
    private EventTracker() {
        this.initialized = false;
    }

    /**
     * Singleton holder for lazy initialization.
     */
    public static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call. JVM class initialization runs this
         * once, even with concurrent callers.
         */
        private static final EventTracker INSTANCE = new EventTracker();

        private SingletonHolder() {
        }
    }

    /**
     * Get the singleton instance.
     *
     * @return EventTracker instance
     */
    public static EventTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialize EventTracker with GlDataManager class using reflection.
     * This method will search in order:
     * 1. Static field "thinking" whose value has an eventTracking method
     * 2. Inner class "thinking" with static method eventTracking
     * 3. Static method eventTracking directly on GlDataManager class
     *
     * @param glDataManagerClass GlDataManager class (cannot be null)
     * @return true if initialization successful, false otherwise
     */
    public boolean init(Class<?> glDataManagerClass) {
        // Returning here changes no fields, so an earlier successful init stays in effect.
        if (glDataManagerClass == null) {
            NetworkLogger.e("init failed: glDataManagerClass is null");
            return false;
        }

        // Check cache first
        ReflectionCache cache = reflectionCache.get(glDataManagerClass);
        // A cache hit skips reflection. The thinking value is the one captured on the first
        // lookup, so a later reassignment of that static field is not seen until clearCache
        // removes the entry.
        if (cache != null) {
            this.glDataManagerClass = glDataManagerClass;
            this.thinkingInstance = cache.thinkingInstance;
            this.eventTrackingMethod = cache.eventTrackingMethod;
            this.isStaticMethod = cache.isStaticMethod;
            this.initialized = true;
            if (NetworkLogger.isVerboseEnabled()) {
                NetworkLogger.d("EventTracker initialized from cache for " + glDataManagerClass.getName());
            }
            return true;
        }

        // Try to find the reflection objects
        cache = findReflectionInfo(glDataManagerClass);
        // Only successes are cached. A class that fails repeats the full reflection search on
        // every init call.
        if (cache != null) {
            // Cache the reflection info
            reflectionCache.put(glDataManagerClass, cache);

            // Set instance fields
            this.glDataManagerClass = glDataManagerClass;
            this.thinkingInstance = cache.thinkingInstance;
            this.eventTrackingMethod = cache.eventTrackingMethod;
            this.isStaticMethod = cache.isStaticMethod;
            this.initialized = true;

            if (NetworkLogger.isVerboseEnabled()) {
                NetworkLogger.d("EventTracker initialized via " +
                    (cache.isStaticMethod ? "static method" : "thinking field/class") +
                    " for " + glDataManagerClass.getName());
            }
            return true;
        }

        // This failure also leaves any earlier initialization in place, so isInitialized may still
        // report true for a different class.
        NetworkLogger.w("EventTracker init failed: cannot find eventTracking method in " +
            glDataManagerClass.getName() + ". Tried: thinking field, thinking inner class, static method. " +
            "Please check GlDataManager structure.");
        return false;
    }

    /**
     * Initialize EventTracker with GlDataManager instance.
     * The class is extracted from the instance.
     *
     * @param glDataManagerInstance GlDataManager instance (cannot be null)
     * @return true if initialization successful, false otherwise
     */
    public boolean init(Object glDataManagerInstance) {
        if (glDataManagerInstance == null) {
            NetworkLogger.e("init failed: glDataManagerInstance is null");
            return false;
        }
        // The runtime class is the cache key, so a subclass instance gets its own entry.
        // getDeclaredField and getDeclaredClasses then see only members declared on that subclass,
        // not private ones inherited from its superclass.
        Class<?> clazz = glDataManagerInstance.getClass();
        return init(clazz);
    }

    /**
     * Find reflection information using multiple strategies.
     * Tries in order: thinking field -> thinking inner class -> static method
     *
     * @param glDataManagerClass GlDataManager class
     * @return ReflectionCache if found, null otherwise
     */
    private ReflectionCache findReflectionInfo(Class<?> glDataManagerClass) {
        // Strategy 1: Try static field or inner class "thinking"
        ReflectionCache cache = findViaThinking(glDataManagerClass);
        // The thinking lookups run first. When a thinking field or class resolves, a direct static
        // eventTracking on the class is never used.
        if (cache != null) {
            return cache;
        }

        // Strategy 2: Try static method directly on GlDataManager
        cache = findViaStaticMethod(glDataManagerClass);
        if (cache != null) {
            return cache;
        }

        return null;
    }

    /**
     * Find eventTracking method via static method directly on GlDataManager class.
     *
     * @param glDataManagerClass GlDataManager class
     * @return ReflectionCache if found, null otherwise
     */
    private ReflectionCache findViaStaticMethod(Class<?> glDataManagerClass) {
        try {
            // Try to find static method eventTracking(String, JSONObject) directly on GlDataManager
            Method method = glDataManagerClass.getMethod(METHOD_NAME, String.class, JSONObject.class);
            // getMethod finds only public methods, including inherited ones. An instance method is
            // rejected because no receiver exists at this level.
            if ((method.getModifiers() & Modifier.STATIC) != 0) {
                // Success: static method directly on GlDataManager
                return new ReflectionCache(method, null, null, true);
            } else {
                NetworkLogger.d("eventTracking is not a static method in " + glDataManagerClass.getName());
            }
        } catch (NoSuchMethodException e) {
            NetworkLogger.d("static method eventTracking not found in " + glDataManagerClass.getName());
        } catch (Exception e) {
            NetworkLogger.d("error accessing static method: " + e.getMessage());
        }
        return null;
    }

    /**
     * Find eventTracking method via thinking field or inner class.
     *
     * @param glDataManagerClass GlDataManager class
     * @return ReflectionCache if found, null otherwise
     */
    private ReflectionCache findViaThinking(Class<?> glDataManagerClass) {
        try {
            // Try to find the field "thinking" in GlDataManager (handle both public and private)
            Field field = null;
            try {
                // getField finds public fields, including inherited ones.
                field = glDataManagerClass.getField(FIELD_NAME); // Public field
            } catch (NoSuchFieldException e) {
                // Try declared field (can be private/protected)
                try {
                    // getDeclaredField finds any access level, but only on this exact class.
                    field = glDataManagerClass.getDeclaredField(FIELD_NAME);
                    field.setAccessible(true); // Make accessible even if private
                } catch (NoSuchFieldException e2) {
                    // Field not found, will try inner class approach
                }
            }

            // A missing field, a non-static field and a static field holding null all fall through
            // to the member class search below.
            if (field != null) {
                // Check if field is static
                if ((field.getModifiers() & Modifier.STATIC) == 0) {
                    NetworkLogger.d("thinking is not a static field, trying as inner class");
                    // Field is not static, skip to inner class approach
                } else {
                    // Field is static, get its value; if null, fall through to inner class approach
                    Object instance = field.get(null);
                    if (instance != null) {
                        // Success: found instance method on thinking
                        Method method = instance.getClass().getMethod(METHOD_NAME, String.class, JSONObject.class);
                        // The field value is captured now and kept in the static cache for later
                        // calls.
                        return new ReflectionCache(method, instance, null, false);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            // These catches return from the whole method. An inaccessible field, a setAccessible
            // failure, or a value without eventTracking(String, JSONObject) skips the member class
            // search, and findReflectionInfo falls back to the direct static method.
            NetworkLogger.d("eventTracking method not found in thinking class/field, trying other methods");
            return null; // Not found, try next strategy
        } catch (IllegalAccessException e) {
            NetworkLogger.d("cannot access thinking field/class, trying other methods");
            return null; // Not accessible, try next strategy
        } catch (Exception e) {
            NetworkLogger.d("error accessing thinking field/class: " + e.getMessage() +
                ", trying other methods");
            return null; // Error, try next strategy
        }

        // Try as inner class structure
        Class<?> thinkingClass = null;
        try {
            // Search for inner class named "thinking" in declared classes
            Class<?>[] declaredClasses = glDataManagerClass.getDeclaredClasses();
            for (Class<?> clazz : declaredClasses) {
                if (clazz.getSimpleName().equals(FIELD_NAME)) {
                    thinkingClass = clazz;
                    break;
                }
            }

            // If not found in declared classes, try getClasses() (includes public inner classes)
            if (thinkingClass == null) {
                // getClasses adds public member classes inherited from superclasses, which
                // getDeclaredClasses omits.
                Class<?>[] publicClasses = glDataManagerClass.getClasses();
                for (Class<?> clazz : publicClasses) {
                    if (clazz.getSimpleName().equals(FIELD_NAME)) {
                        thinkingClass = clazz;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            NetworkLogger.d("error finding thinking inner class: " + e.getMessage());
            return null; // Error, try next strategy
        }

        try {
            if (thinkingClass != null) {
                // The method must be public and static, because no instance of the member class is
                // ever created.
                Method method = thinkingClass.getMethod(METHOD_NAME, String.class, JSONObject.class);
                // Check if method is static
                if ((method.getModifiers() & Modifier.STATIC) != 0) {
                    // Success: found static method on thinking inner class
                    return new ReflectionCache(method, null, thinkingClass, true);
                } else {
                    NetworkLogger.d("eventTracking is not a static method in thinking class");
                }
            }
        } catch (NoSuchMethodException e) {
            NetworkLogger.d("eventTracking method not found in thinking class/field, trying other methods");
            return null; // Not found, try next strategy
        } catch (Exception e) {
            NetworkLogger.d("error accessing thinking field/class: " + e.getMessage() +
                ", trying other methods");
            return null; // Error, try next strategy
        }

        return null;
    }

    /**
     * Call GlDataManager.eventTracking using reflection with a JSONObject.
     * The method signature is: eventTracking(String eventName, JSONObject eventValue)
     *
     * @param eventName Event name
     * @param eventValue Event value as JSONObject
     */
    public void eventTracking(String eventName, JSONObject eventValue) {
        // These guard failures drop the event and log only when logging is enabled.
        if (!initialized) {
            if (NetworkLogger.isLoggingEnabled()) {
                NetworkLogger.e("eventTracking failed: EventTracker not initialized. Call init() first.");
            }
            return;
        }

        if (eventName == null || eventName.isEmpty()) {
            if (NetworkLogger.isLoggingEnabled()) {
                NetworkLogger.e("eventTracking failed: eventName is null or empty");
            }
            return;
        }

        if (eventValue == null) {
            if (NetworkLogger.isLoggingEnabled()) {
                NetworkLogger.e("eventTracking failed: eventValue is null");
            }
            return;
        }

        // invoke wraps anything thrown by the target in InvocationTargetException. Every exception
        // is caught below, so a tracking failure never reaches the caller.
        try {
            // Invoke the cached method
            if (isStaticMethod) {
                // Static method: invoke with null as instance
                eventTrackingMethod.invoke(null, eventName, eventValue);
            } else {
                // Instance method: invoke with thinking instance
                eventTrackingMethod.invoke(thinkingInstance, eventName, eventValue);
            }

            if (NetworkLogger.isVerboseEnabled()) {
                NetworkLogger.d("Event tracked: " + eventName);
            }
        } catch (Exception e) {
            // This error is logged regardless of isLoggingEnabled, unlike the guard errors above.
            NetworkLogger.e("eventTracking failed: error invoking method", e);
        }
    }

    /**
     * Call GlDataManager.eventTracking using reflection with a single key-value pair.
     * Convenience method that creates a JSONObject with the given key-value pair.
     *
     * @param eventName Event name
     * @param key Key for the value in JSONObject
     * @param value Event value (will be put into JSONObject)
     */
    public void eventTracking(String eventName, String key, Object value) {
        // A null key still sends the event, with an empty payload.
        if (key == null) {
            // If key is null, just pass empty JSONObject
            eventTracking(eventName, new JSONObject());
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, a null value removes the key, so ("e", "k", null) also sends {}. A
            // non-finite double such as NaN throws, and the event is not sent.
            jsonObject.put(key, value);
            eventTracking(eventName, jsonObject);
        } catch (Exception e) {
            NetworkLogger.e("eventTracking failed: error creating JSONObject", e);
        }
    }

    /**
     * Check if EventTracker is initialized.
     *
     * @return true if initialized, false otherwise
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reset the EventTracker state.
     */
    public void reset() {
        // Only instance state is cleared. The static cache remains, so the next init for the same
        // class restores it without reflection.
        this.glDataManagerClass = null;
        this.thinkingInstance = null;
        this.eventTrackingMethod = null;
        this.isStaticMethod = false;
        this.initialized = false;
        if (NetworkLogger.isVerboseEnabled()) {
            NetworkLogger.d("EventTracker reset");
        }
    }

    /**
     * Clear reflection cache for a specific class.
     *
     * @param glDataManagerClass GlDataManager class to clear cache for, or null to clear all
     */
    public static void clearCache(Class<?> glDataManagerClass) {
        // This does not touch an already initialized tracker, which keeps its method until reset
        // or another init.
        if (glDataManagerClass != null) {
            reflectionCache.remove(glDataManagerClass);
            NetworkLogger.d("Reflection cache cleared for " + glDataManagerClass.getName());
        } else {
            reflectionCache.clear();
            NetworkLogger.d("All reflection cache cleared");
        }
    }

    /**
     * Get cache size.
     *
     * @return Number of cached entries
     */
    public static int getCacheSize() {
        return reflectionCache.size();
    }
}

package com.sollalio.common.utils;

import java.lang.reflect.Method;

/**
 * Chained reflection: reflect(name) holds a class, method(name) calls a no-argument method on what is
 * held (a static one while a class is held) and holds its result, get() returns what is held.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ReflectUtils method(String name) {
        try {
            Class<?> owner = object != null ? object.getClass() : type;
            Method method = findMethod(owner, name);
            method.setAccessible(true);
            Object result = method.invoke(object);
            return new ReflectUtils(result != null ? result.getClass() : method.getReturnType(), result);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findMethod(Class<?> owner, String name) throws NoSuchMethodException {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return owner.getMethod(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}

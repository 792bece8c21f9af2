package com.sollalio.common.utils;

import talnetix.util.Reflector2;

/**
 * The app's name for the chained reflection of talnetix.util.Reflector2: reflect(name) holds a
 * class, method(name) calls a no-argument method on what is held, get() returns what is held.
 */
public class ReflectUtils {
    private final Reflector2 reflector;

    private ReflectUtils(Reflector2 reflector) {
        this.reflector = reflector;
    }

    public static ReflectUtils reflect(String className) {
        return new ReflectUtils(Reflector2.forName(className));
    }

    public ReflectUtils method(String name) {
        return new ReflectUtils(reflector.call(name));
    }

    public <T> T get() {
        return reflector.get();
    }
}

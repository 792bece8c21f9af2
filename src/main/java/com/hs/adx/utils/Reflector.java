/*
 * Creates objects, reads fields and calls methods by name through reflection, forcing access open
 * on whatever it finds. Field and method lookups walk from the target's runtime class up through
 * its superclasses and take the first declared match. Private members of parents are therefore
 * reachable, and a subclass member hides a parent member of the same name. Failed lookups are
 * thrown as the standard reflection exceptions.
 */
package com.hs.adx.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: fields and methods are looked up along the class hierarchy.
 */
public class Reflector {

    public static Object createInstanceOfClassByClazzName(String clazzName, Object[] args, Class<?>... paramTypes)
            throws Exception {
        // Only a constructor with exactly these parameter types matches, and args must line up
        // with paramTypes.
        Constructor<?> constructor = Class.forName(clazzName).getDeclaredConstructor(paramTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    public static Object getFieldValue(Object target, String fieldName) throws Exception {
        Field field = findField(target.getClass(), fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args)
            throws Exception {
        Method method = findMethod(target.getClass(), methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // Only the superclass chain up to Object is searched; interfaces are not.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // A miss on this class is swallowed and the search moves on to the parent.
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match exactly: a method taking Object is not found when
                // String.class is given.
                return c.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException ignore) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}

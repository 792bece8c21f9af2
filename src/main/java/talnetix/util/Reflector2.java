package talnetix.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Chained reflection: a Reflector2 holds a class and, for instance members, an object. field and
 * call step to the value they give. Any failure throws a RuntimeException.
 */
public class Reflector2 {
    private final Class<?> type;
    private final Object object;

    private Reflector2(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static Reflector2 onClass(String className) {
        try {
            return new Reflector2(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflector2 forName(String className) {
        return onClass(className);
    }

    public static Reflector2 on(Object object) {
        return new Reflector2(object == null ? null : object.getClass(), object);
    }

    /**
     * The value of a field of the class or one of its superclasses, public or not; static when
     * this holds no object.
     */
    public Reflector2 field(String name) {
        try {
            Field field = findField(name);
            field.setAccessible(true);
            return on(field.get(object));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The result of calling a method without arguments; static when this holds no object.
     */
    public Reflector2 call(String name) {
        try {
            Method method = findMethod(name);
            method.setAccessible(true);
            return on(method.invoke(object));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = requireType(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Method findMethod(String name) throws NoSuchMethodException {
        for (Class<?> c = requireType(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Class<?> requireType() {
        if (type == null) {
            throw new NullPointerException("Reflector2 holds null");
        }
        return type;
    }
}

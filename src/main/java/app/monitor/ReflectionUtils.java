/*
 * Looks up fields, classes and no-argument methods by name through reflection, makes private
 * members accessible, and turns every failure into null. getFieldValue goes through findField,
 * whose hits are cached in a map shared across threads; method lookups are never cached and walk
 * the chain each time.
 */
package app.monitor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads hidden framework state. Every lookup walks up the class chain, and every failure gives
 * null.
 */
public final class ReflectionUtils {
    /**
     * Found fields, keyed by "class#field".
     */
    public static final ConcurrentHashMap<String, Field> fieldCache = new ConcurrentHashMap<>();

    public static Field findField(Class<?> cls, String name) {
        // The key uses the class the caller asked about, not the declaring class, so each subclass
        // gets its own entry; a name that is never found is not cached and is searched again on
        // every call.
        String key = cls.getName() + "#" + name;
        Field field = fieldCache.get(key);
        if (field != null) {
            return field;
        }
        // Walks from cls up to Object; the first class that declares the name wins, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                fieldCache.put(key, field);
                return field;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            Field field = findField(target.getClass(), name);
            return field == null ? null : field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls a method without arguments.
     */
    public static Object invokeMethod(Object target, String name) {
        if (target == null) {
            return null;
        }
        // NoSuchMethodException moves on to the superclass; any other failure, including an
        // exception thrown by the method itself, ends the search with null.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}

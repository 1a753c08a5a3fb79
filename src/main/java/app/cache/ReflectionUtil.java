/*
 * Wraps Java reflection: invokeMethod finds a method from the runtime types of its arguments and
 * calls it, swallowing errors and returning null. The static helpers resolve a class by name and
 * let exceptions propagate. setAccessible(true) is applied to each method before it is called.
 */
package app.cache;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {

    public static Object invokeMethod(Object obj, String name, Object... args) {
        Object r = null;
        try {
            r = invokeMethodOn(obj, obj.getClass(), name, args);
        } catch (Throwable t) {
            // ignored
        }
        return r;
    }

    public static int invokeIntMethod(Object obj, String name, Object... args) throws Exception {
        // When the call fails, invokeMethod returns null, and unboxing that null here throws
        // NullPointerException.
        return (Integer) invokeMethod(obj, name, args);
    }

    public static Object invokeMethodOn(Object obj, Class<?> cls, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
            // Boxed Integer, Boolean and Double arguments are mapped to int, boolean and double,
            // so methods with those primitive parameters match. A long or float parameter would
            // not match, and a null argument throws at getClass.
            if (types[i] == Integer.class) types[i] = Integer.TYPE;
            if (types[i] == Boolean.class) types[i] = Boolean.TYPE;
            if (types[i] == Double.class) types[i] = Double.TYPE;
        }
        // getDeclaredMethod searches only cls itself, not its superclasses.
        Method m = cls.getDeclaredMethod(name, types);
        if (!m.isAccessible()) m.setAccessible(true);
        Object r = null;
        try {
            r = m.invoke(obj, args);
        } catch (Throwable t) {
            try {
                // Only exceptions thrown inside the target method are reported; other failures,
                // such as IllegalArgumentException, just leave r null.
                if (t instanceof InvocationTargetException) {
                    ErrorReporter.report(((InvocationTargetException) t).getTargetException(), "Reflect", "invokeMethod " + name);
                }
            } catch (Throwable t2) {
                // ignored
            }
        }
        return r;
    }

    public static int readStaticInt(String className, String fieldName) throws Exception {
        return (Integer) getStaticField(className, fieldName);
    }

    public static Object invokeStatic(Class<?> cls, String name, Object[] args, Class<?>[] paramTypes) throws Exception {
        Method m = cls.getDeclaredMethod(name, paramTypes);
        if (!m.isAccessible()) m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Object invokeStaticByName(String className, String name, Object[] args, Class<?>[] paramTypes) throws Exception {
        return invokeStatic(Class.forName(className), name, args, paramTypes);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> cls = Class.forName(className);
        // getField finds only public fields, including inherited ones; for a static field, get
        // ignores its argument.
        Field f = cls.getField(fieldName);
        f.setAccessible(true);
        return f.get(cls);
    }
}

/*
 * Calls methods and reads static fields by name through reflection, lifting access checks on the
 * members it finds. Instance calls build their parameter types from the runtime classes of the
 * arguments, turning Integer, Boolean and Double into int, boolean and double. Exceptions thrown
 * inside an instance target method go to ErrorLogger instead of being rethrown. The quiet and int
 * variants sit on top of invokeDeclaredMethod, while the static helpers need exact parameter types
 * from the caller.
 */
package app.db.orm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static Object invokeStaticMethod(Class<?> type, String name, Object[] args, Class<?>[] parameterTypes) throws Exception {
        Method method = type.getDeclaredMethod(name, parameterTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        // The target is null because the method is static; an exception it throws reaches the
        // caller wrapped in InvocationTargetException.
        return method.invoke(null, args);
    }

    public static int invokeIntMethod(Object target, String name, Object... args) throws Exception {
        // A null result, as from any swallowed failure, makes the unboxing throw
        // NullPointerException, and a non-Integer result throws ClassCastException.
        return (Integer)invokeMethodQuietly(target, name, args);
    }

    public static int getStaticInt(String className, String fieldName) throws Exception {
        int value = (Integer)getStaticField(className, fieldName);
        return value;
    }

    public static Object invokeMethodQuietly(Object target, String name, Object... args) {
        Object result = null;

        try {
            // getDeclaredMethod on the runtime class does not search superclasses, so an inherited
            // method is not found and the call yields null.
            result = invokeDeclaredMethod(target, target.getClass(), name, args);
        } catch (Throwable ignored) {
            return result;
        }

        return result;
    }

    public static Object invokeDeclaredMethod(Object target, Class<?> type, String name, Object... args) throws Exception {
        Class[] parameterTypes = new Class[args.length];
        int count = args.length;

        Method method;
        // Boxed arguments are matched against primitive parameters
        for(int i = 0; i < count; ++i) {
            // A null argument throws NullPointerException here. Other wrappers such as Long or
            // Float stay boxed, so they only match parameters of that wrapper type.
            Class<?> argType = args[i].getClass();
            parameterTypes[i] = argType;
            if (parameterTypes[i] == Integer.class) {
                parameterTypes[i] = Integer.TYPE;
            }

            if (parameterTypes[i] == Boolean.class) {
                parameterTypes[i] = Boolean.TYPE;
            }

            if (parameterTypes[i] == Double.class) {
                parameterTypes[i] = Double.TYPE;
            }
        }
        // Throws NoSuchMethodException to the caller when no declared method has exactly these
        // types.
        method = type.getDeclaredMethod(name, parameterTypes);

        if(!method.isAccessible()) {
            method.setAccessible(true);
        }
        Object result = null;
        try {
            result = method.invoke(target, args);
        } catch (Throwable e) {
            // Exceptions thrown by the method go to ErrorLogger and the call returns null.
            // Failures while logging are ignored.
            try {
                if (e instanceof InvocationTargetException) {
                    ErrorLogger.logException(((InvocationTargetException)e).getTargetException(), "Reflect", "invokeMethod " + name);
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class type = Class .forName(className);
        // getField finds public fields only, inherited ones included.
        Field field = type.getField(fieldName);

        Object value;
        field.setAccessible(true);
        value = field.get(type);
        return value;
    }

    public static Object invokeStaticByName(String className, String name, Object[] args, Class<?>[] parameterTypes) throws Exception {
        return invokeStaticMethod(Class.forName(className), name, args, parameterTypes);
    }
}

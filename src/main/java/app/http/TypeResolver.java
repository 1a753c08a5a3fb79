/*
 * Works out, by reflection on a listener's runtime class, which result class a
 * Callback.ResultListener expects and whether each of its callbacks carries ThreadSwitchSkip.
 * BaseRequest.executeCallback calls these once per request and uses the class to choose how the
 * response body becomes a result.
 */
package app.http;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeResolver {

    public static <T> Class<T> resolveCallbackType(Callback.ResultListener<T> resultListener) {
        return resolveTypeArgument(resultListener.getClass());
    }

    /**
     * Two layouts are handled: a class that implements ResultListener<X> directly, read from its
     * first interface, and a subclass of a generic class, read from its generic superclass.
     * Example: new Base<User>(){} where Base<T> implements ResultListener<T> has no interfaces, so
     * Base<User> is read; Base's own interface argument is the variable T, getRawClass gives null,
     * and User.class is returned.
     */
    public static <T> Class<T> resolveTypeArgument(Class c) {
        Type superTypeInfo;
        Type[] interfaces = c.getGenericInterfaces();
        if (interfaces == null || interfaces.length == 0)
            // global整个类的派生泛型信息
            superTypeInfo = c.getGenericSuperclass();
            // 这是实现泛型接口的时候才需要的
        else {
            // Only the first direct interface is examined, and it must be a parameterized
            // ResultListener, otherwise IllegalArgumentException is thrown.
            superTypeInfo = interfaces[0];
            if (!(superTypeInfo instanceof ParameterizedType))
                throw new IllegalArgumentException("找不到泛型类型的真实参数,因为拿到的泛型接口不是一个参数化类型:" + superTypeInfo);
            if (!((ParameterizedType) superTypeInfo).getRawType().equals(Callback.ResultListener.class))
                throw new IllegalArgumentException("Callback子类的第一个直接实现接口必须是Callback(如果有直接实现接口的话)");
        }
        int counter = 0;
        // Climbs past non-generic superclasses; ten hops are allowed, and if the type is still a
        // plain class after them, the next hop throws.
        while (superTypeInfo instanceof Class) {
            // 非参数化的类继续向父类查找
            superTypeInfo = ((Class) superTypeInfo).getGenericSuperclass();
            if (++counter > 10)
                throw new IllegalArgumentException("找不到泛型类型,可能是泛型嵌套太深");
        }
        if (!(superTypeInfo instanceof ParameterizedType))
            throw new IllegalArgumentException("只支持参数化类型,但是这里的类型是:" + superTypeInfo);

        // The first type argument is the candidate result; a type variable or wildcard here later
        // maps to null through getRawClass.
        Type targetType = ((ParameterizedType) superTypeInfo).getActualTypeArguments()[0];
        Type rawType = ((ParameterizedType) superTypeInfo).getRawType();
        // When this generic class extends something other than Object, resolution restarts from
        // that superclass, and the argument just read is not used.
        Class rawTypeClass = (Class) rawType;
        // 有可能是中间接口类型,也可能是直接的泛型子类,如果父类是Object,那么就是泛型直接类
        Class superClass = rawTypeClass.getSuperclass();
        // 父类不是Object时继续向父类解析
        if (!rawType.equals(Callback.ResultListener.class) && !superClass.equals(Object.class))
            return resolveTypeArgument(superClass);
        // For ResultListener<List<User>>, for example, the raw class List.class is returned.
        if (rawType.equals(Callback.ResultListener.class)) return getRawClass(targetType);
        else {
            Type[] interfaceTypes = rawTypeClass.getGenericInterfaces();
            if (interfaceTypes == null || interfaceTypes.length == 0)
                throw new IllegalArgumentException("找不到泛型参数类型:" + rawType);
            superTypeInfo = interfaceTypes[0];
            if (superTypeInfo instanceof ParameterizedType) {
                Type[] infos = ((ParameterizedType) superTypeInfo).getActualTypeArguments();
                if (infos == null || infos.length == 0)
                    throw new IllegalArgumentException("接口找不到指定的泛型类型:" + superTypeInfo);
                Class targetClass = getRawClass(infos[0]);
                // A concrete argument on the intermediate class's interface wins; otherwise the
                // subclass's own argument is used.
                return targetClass == null ? getRawClass(targetType) : targetClass;
            } else
                throw new IllegalArgumentException("找不到泛型参数类型,需要参数化类型,结果拿到:" + superTypeInfo);
        }
    }

    /**
     * A Class is returned as is and a parameterized type is reduced to its raw class; type
     * variables, wildcards and generic arrays give null.
     */
    public static <T> Class<T> getRawClass(Type targetType) {
        // 接口中的实际泛型类型是一个具体的Class
        if (targetType instanceof Class) return (Class) targetType;
            // 参数化类型取其原始类型
        else if (targetType instanceof ParameterizedType) {
            targetType = ((ParameterizedType) targetType).getRawType();
            return (Class) targetType;
        } else return null;
    }

    /**
     * Looks up the public onSuccess(Callback, Object) on the runtime class; the annotation there
     * keeps the callback on the delivering thread. If the lookup fails, the stack trace is printed
     * and true is returned, so posting is the default.
     */
    public static <T> boolean shouldPostSuccess(Callback.ResultListener<T> resultListener) {
        Class resultListenerClass = resultListener.getClass();
        try {
            Method onSuccess = resultListenerClass.getMethod("onSuccess",
                    Callback.class, Object.class);
            if (onSuccess.isAnnotationPresent(ThreadSwitchSkip.class)) return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same rule, applied to onFailed with its full parameter list.
     */
    public static <T> boolean shouldPostFailure(Callback.ResultListener<T> resultListener) {
        Class resultListenerClass = resultListener.getClass();
        try {
            Method onSuccess = resultListenerClass.getMethod("onFailed",
                    Callback.class, Callback.ErrorType.class, int.class, String.class, IOException.class);
            if (onSuccess.isAnnotationPresent(ThreadSwitchSkip.class)) return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same rule, applied to the no-argument onFinish.
     */
    public static <T> boolean shouldPostFinish(Callback.ResultListener<T> resultListener) {
        Class resultListenerClass = resultListener.getClass();
        try {
            Method onSuccess = resultListenerClass.getMethod("onFinish");
            if (onSuccess.isAnnotationPresent(ThreadSwitchSkip.class)) return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return true;
    }
}

/*
 * Four-argument function returning R; invoke may throw any checked Exception.
 */
package app.function;

public interface ThrowingFunction4<T1, T2, T3, T4, R> {
    R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4) throws Exception;
}

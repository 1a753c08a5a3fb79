/*
 * Six-argument function returning R; invoke may throw any checked Exception.
 */
package app.function;

public interface ThrowingFunction6<T1, T2, T3, T4, T5, T6, R> {
    R invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5, T6 arg6) throws Exception;
}

/*
 * Three-argument function returning R; invoke declares throws Exception for callers.
 */
package app.function;

public interface ThrowingFunction3<T1, T2, T3, R> {
    R invoke(T1 arg1, T2 arg2, T3 arg3) throws Exception;
}

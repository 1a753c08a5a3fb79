/*
 * Two-argument function returning a result; its invoke may throw any Exception.
 */
package app.function;

public interface ThrowingBiFunction<T1, T2, R> {
    R invoke(T1 arg1, T2 arg2) throws Exception;
}

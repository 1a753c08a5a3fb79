/*
 * One-argument function whose apply may throw any checked Exception to callers.
 */
package app.function;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}

/*
 * One-argument boolean test whose implementation may throw any checked Exception.
 */
package app.function;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}

/*
 * Two-argument boolean test whose implementation may throw any checked Exception.
 */
package app.function;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(T1 arg1, T2 arg2) throws Exception;
}

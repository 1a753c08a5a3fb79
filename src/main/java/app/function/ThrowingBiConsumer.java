/*
 * Functional interface taking two arguments and returning nothing; invoke may throw checked
 * exceptions.
 */
package app.function;

public interface ThrowingBiConsumer<T1, T2> {
    void invoke(T1 arg1, T2 arg2) throws Exception;
}

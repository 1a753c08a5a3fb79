/*
 * Argument-less action like Runnable, except that run may throw checked exceptions.
 */
package app.function;

public interface ThrowingRunnable {
    void run() throws Exception;
}

package app.queue;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} whose {@code call} throws no checked exception.
 */
public interface ResultCallable<T> extends Callable<T> {
    /**
     * Narrows Callable.call so that it throws no checked exception, and callers need no try block.
     */
    @Override T call();
}

package app.queue;

/**
 * An {@link ObjectQueue} whose {@code poll} throws no checked exception.
 */
public interface ReadQueue<T> extends ObjectQueue<T> {
    /**
     * Narrows ObjectQueue.poll by dropping its throws Exception clause.
     */
    @Override
    T poll();
}

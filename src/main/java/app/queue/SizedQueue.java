package app.queue;

/**
 * An {@link ObjectQueue} that takes an int argument and returns an int result.
 */
public interface SizedQueue<T> extends ObjectQueue<T> {
    /**
     * Takes a size limit and returns an int. Neither meaning is fixed by this interface.
     */
    int trimTo(int maxSize);
}

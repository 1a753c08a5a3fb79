package app.queue;

/**
 * An {@link stream.ItemReceiver} that reports whether it accepts a given item.
 */
public interface FilterQueue<T> extends stream.ItemReceiver<T> {
    /**
     * Reports whether t would be accepted. Side effects are not fixed by this interface.
     */
    boolean accepts(T t);
}

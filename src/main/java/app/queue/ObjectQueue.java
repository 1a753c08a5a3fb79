package app.queue;

/**
 * Basic interface for an object queue which supports read, write, and removal operations.
 */
public interface ObjectQueue<T> {
    /** Removes and returns the head of the queue. */
    T poll() throws Exception;

    /** Inserts the specified element into this queue, if possible. */
    boolean offer(T t);

    /** Returns {@code true} if this queue contains no items. */
    boolean isEmpty();

    /** Removes all items from this queue. */
    void clear();
}

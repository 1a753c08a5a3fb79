package app.queue;

/**
 * A {@link SizedQueue} that is also a {@link flow.Connection}.
 */
public interface BoundedQueue<T> extends SizedQueue<T>, flow.Connection {
}

package app.queue;

/**
 * A {@link SizedQueue} that is also a {@link org.reactivestreams.Subscription}.
 */
public interface BoundedQueue<T> extends SizedQueue<T>, org.reactivestreams.Subscription {
}

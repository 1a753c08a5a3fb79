package app.queue;

/**
 * A {@link SizedQueue} that is also a {@link disposable.Subscription}.
 */
public interface SizedReadQueue<T> extends SizedQueue<T>, disposable.Subscription {
}

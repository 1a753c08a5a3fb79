package app.queue;

import io.reactivex.ObservableSource;

/**
 * Provides a reference to an {@link ObservableSource}.
 */
public interface QueueSource<T> {
    /**
     * The interface leaves open whether every call returns the same instance.
     */
    ObservableSource<T> getQueue();
}

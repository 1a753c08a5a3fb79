package app.queue;

import stream.ApiErrorCallback;

/**
 * Provides a reference to an {@link ApiErrorCallback}.
 */
public interface QueueSource<T> {
    /**
     * The interface leaves open whether every call returns the same instance.
     */
    ApiErrorCallback<T> getQueue();
}

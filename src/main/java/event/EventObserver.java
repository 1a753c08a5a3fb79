package event;

/**
 * Receives the events of one EventCenter channel.
 */
public interface EventObserver<T> {
    void onEvent(T event);
}

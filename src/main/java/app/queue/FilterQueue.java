package app.queue;

/**
 * An {@link io.reactivex.FlowableSubscriber} that reports whether it accepts a given item.
 */
public interface FilterQueue<T> extends io.reactivex.FlowableSubscriber<T> {
    /**
     * Reports whether t would be accepted. Side effects are not fixed by this interface.
     */
    boolean accepts(T t);
}

package app.queue;

/**
 * A {@link SizedQueue} that is also a {@link io.reactivex.disposables.Disposable}.
 */
public interface SizedReadQueue<T> extends SizedQueue<T>, io.reactivex.disposables.Disposable {
}

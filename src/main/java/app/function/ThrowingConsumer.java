/*
 * Subtype of RxJava's Consumer, so these lambdas can be passed straight to RxJava subscribe calls.
 */
package app.function;

public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
    void accept(T t) throws Exception;
}

/*
 * Serves as a base for continuations whose completion must have EmptyCoroutineContext; the
 * constructor throws IllegalArgumentException otherwise. getContext() always reports the empty
 * context.
 */
package coroutines;

public abstract class RestrictedContinuationImpl  extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {

    public RestrictedContinuationImpl(kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        if (completion != null) {
            boolean isEmptyContext = true;
            // Compares by identity with the singleton; a null completion skips the check entirely.
            if (completion.getContext() != kotlin.coroutines.EmptyCoroutineContext.INSTANCE) {
                isEmptyContext = false;
            }
            if (!isEmptyContext) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
            }
        }
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }
}

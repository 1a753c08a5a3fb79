/*
 * Provides a base for suspend-function state machines that carry a coroutine context, by default
 * the completion's context. intercepted() asks that context's ContinuationInterceptor to wrap this
 * continuation on its first call, then returns the cached result. releaseIntercepted() gives the
 * wrapper back to the interceptor and stores CompletedContinuation, so it should run only after
 * intercepted() is no longer needed.
 */
package coroutines;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation<Object> completion, kotlin.coroutines.CoroutineContext _context) {
        super(completion);
        this._context = _context;
    }

    public ContinuationImpl(kotlin.coroutines.Continuation<Object> completion) {
        // A null completion yields a null context, and getContext() then fails its null check.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        kotlin.coroutines.CoroutineContext context = _context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    public final kotlin.coroutines.CoroutineContext _context;

    public transient kotlin.coroutines.Continuation<Object> intercepted;

    public final kotlin.coroutines.Continuation<Object> intercepted() {
        kotlin.coroutines.Continuation<Object> intercepted = this.intercepted;
        // 首次调用时取上下文中的拦截器，并缓存结果
        if (intercepted == null) {
            kotlin.coroutines.ContinuationInterceptor interceptor = getContext().get(kotlin.coroutines.ContinuationInterceptor.Key);
            // Falls back to this when the context has no interceptor or the interceptor returns
            // null.
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        kotlin.coroutines.Continuation<?> intercepted;
        intercepted = this.intercepted;
        // Nothing is released if intercepted() was never called or returned this, but the
        // completed marker is still stored.
        if (intercepted != null && intercepted != this) {
            kotlin.coroutines.ContinuationInterceptor interceptor = getContext().get(kotlin.coroutines.ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(interceptor);
            ((kotlin.coroutines.ContinuationInterceptor) interceptor).releaseInterceptedContinuation(intercepted);
        }
        // 释放后标记为已完成
        this.intercepted = kotlin.coroutines.jvm.internal.CompletedContinuation.INSTANCE;
    }
}

package oOOO80o;

import O0u300788.oo0u3007OOu3007O8_2;

public abstract class u3007O8 extends O8u3007oO8u300788 {
    public u3007O8(u3007u3007u3007o.O8u3007oO8u300788<Object> completion, u3007u3007u3007o.u3007O8 _context) {
        super(completion);
        this._context = _context;
    }

    public u3007O8(u3007u3007u3007o.O8u3007oO8u300788<Object> completion) {
        // Takes the context from completion, or null when there is no completion.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public u3007u3007u3007o.u3007O8 getContext() {
        u3007u3007u3007o.u3007O8 context = _context;
        oo0u3007OOu3007O8_2.〇O8(context);
        return context;
    }

    public final u3007u3007u3007o.u3007O8 _context;

    /**
     * transient, so the cached value is left out of serialization.
     */
    public transient u3007u3007u3007o.O8u3007oO8u300788<Object> intercepted;

    public final u3007u3007u3007o.O8u3007oO8u300788<Object> intercepted() {
        u3007u3007u3007o.O8u3007oO8u300788<Object> intercepted = this.intercepted;
        // 首次调用时取上下文中的拦截器，并缓存结果
        if (intercepted == null) {
            u3007u3007u3007o.u3007Ooo interceptor = getContext().〇O8(u3007u3007u3007o.u3007Ooo.〇Ooo);
            // With no interceptor, or one that returns null, this object itself is cached, so the
            // lookup runs only once.
            if (interceptor == null || (intercepted = interceptor.〇Ooo(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        u3007u3007u3007o.O8u3007oO8u300788<?> intercepted;
        intercepted = this.intercepted;
        // Only a value that came from an interceptor is handed back to it. This object itself
        // needs no release.
        if (intercepted != null && intercepted != this) {
            u3007u3007u3007o.u3007Ooo interceptor = getContext().〇O8(u3007u3007u3007o.u3007Ooo.〇Ooo);
            oo0u3007OOu3007O8_2.〇O8(interceptor);
            ((u3007u3007u3007o.u3007Ooo) interceptor).O8〇oO8〇88(intercepted);
        }
        // 释放后标记为已完成
        this.intercepted = u3007Ooo.〇O8;
    }
}

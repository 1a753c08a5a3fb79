package oOOO80o;

import O0u300788.oo0u3007OOu3007O8_2;

public final  class u3007O_2 {
    /**
     * Returns the same completion object, only cast to the narrower type.
     */
    public static final  <T> u3007u3007u3007o.O8u3007oO8u300788<T> O8〇oO8〇88(u3007u3007u3007o.O8u3007oO8u300788<? super T> completion) {
        oo0u3007OOu3007O8_2.〇oO(completion, "completion");
        return (u3007u3007u3007o.O8u3007oO8u300788<T>)completion;
    }

    /**
     * The frame is only passed to the check with its name. Nothing else happens.
     */
    public static final void 〇O8(u3007u3007u3007o.O8u3007oO8u300788<?> frame) {
        oo0u3007OOu3007O8_2.〇oO(frame, "frame");
    }

    public static final void 〇Ooo(u3007u3007u3007o.O8u3007oO8u300788<?> frame) {
        oo0u3007OOu3007O8_2.〇oO(frame, "frame");
    }
}

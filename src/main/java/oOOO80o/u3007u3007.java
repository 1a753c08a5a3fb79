package oOOO80o;

public abstract class u3007u3007  extends O8u3007oO8u300788 {

    public u3007u3007(u3007u3007u3007o.O8u3007oO8u300788<Object> completion) {
        super(completion);
        // A null completion skips the check. Any other completion must carry the empty context,
        // else IllegalArgumentException.
        if (completion != null) {
            boolean isEmptyContext = true;
            if (completion.getContext() != u3007u3007u3007o.u3007o0u3007o0_2.〇O8) {
                isEmptyContext = false;
            }
            if (!isEmptyContext) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
            }
        }
    }

    @Override
    public u3007u3007u3007o.u3007O8 getContext() {
        // Always the same empty context, whatever the completion held.
        return u3007u3007u3007o.u3007o0u3007o0_2.〇O8;
    }
}

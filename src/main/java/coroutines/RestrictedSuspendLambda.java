/*
 * Provides a restricted-suspension lambda base that records its arity for FunctionBase and gets
 * its context rule from RestrictedContinuationImpl.
 */
package coroutines;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class RestrictedSuspendLambda extends RestrictedContinuationImpl implements kotlin.jvm.internal.FunctionBase<Object> {
    public final int arity;

    public RestrictedSuspendLambda(int arity) {
        // Passes a null completion, so the parent's empty-context check is skipped.
        this(arity, null);
    }

    public RestrictedSuspendLambda(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        String result;
        // Without a completion the lambda's signature is rendered; otherwise the continuation's
        // own string is used.
        if (getCompletion() == null) {
            result = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(result, "Reflection.renderLambdaToString(this)");
        } else {
            result = super.toString();
        }
        return result;
    }
}

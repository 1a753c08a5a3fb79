/*
 * Provides no-op coroutine debug probes: creation hands back the completion cast to the wanted
 * type, and resume and suspend only reject null frames.
 */
package coroutines;

import kotlin.jvm.internal.Intrinsics;

public final  class DebugProbes {
    public static final  <T> kotlin.coroutines.Continuation<T> probeCoroutineCreated(kotlin.coroutines.Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (kotlin.coroutines.Continuation<T>)completion;
    }

    public static final void probeCoroutineResumed(kotlin.coroutines.Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    public static final void probeCoroutineSuspended(kotlin.coroutines.Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}

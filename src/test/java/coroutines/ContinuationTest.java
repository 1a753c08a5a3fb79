/*
 * Checks the Java-side continuation classes of the coroutines package. The first test resumes a
 * ContinuationImpl, which runs invokeSuspend and passes its return value to the completion it
 * wraps. The second checks that RestrictedSuspendLambda refuses, in its constructor, a completion
 * whose context isn't empty. Recorder is the completion in both tests.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class ContinuationTest {

    /** A completion that records what it is resumed with. */
    static class Recorder implements Continuation<Object> {
        /**
         * The values given to resumeWith, in call order.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            // An empty context holds no interceptor, which the first test relies on when it checks
            // intercepted().
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void resumingAContinuationRunsItsBodyAndHandsTheResultOn() {
        Recorder completion = new Recorder();
        ContinuationImpl step = new ContinuationImpl(completion) {
            @Override
            protected Object invokeSuspend(Object result) {
                return "got " + result;
            }
        };
        // The continuation has no context of its own; it reports the completion's context.
        assertSame(EmptyCoroutineContext.INSTANCE, step.getContext());
        // no interceptor in the context: the continuation itself is used
        assertSame(step, step.intercepted());
        // Trace: resumeWith(7) calls invokeSuspend(7), which returns "got 7"; that value goes to
        // the completion, whose list prints as "[got 7]". The completion receives the plain value,
        // with no wrapper.
        step.resumeWith(7);
        assertEquals("[got 7]", completion.results.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void restrictedContinuationRefusesANonEmptyContext() {
        // A new anonymous key gives a context element that matches no other key.
        final CoroutineContext.Key<CoroutineContext.Element> key = new CoroutineContext.Key<CoroutineContext.Element>() { };
        Recorder completion = new Recorder() {
            @Override
            public CoroutineContext getContext() {
                // A single element is enough to make the context non-empty.
                return new AbstractCoroutineContextElement(key) { };
            }
        };
        // The constructor throws the expected IllegalArgumentException before invokeSuspend could
        // ever run.
        new RestrictedSuspendLambda(1, completion) {
            @Override
            protected Object invokeSuspend(Object result) {
                return null;
            }
        };
    }
}

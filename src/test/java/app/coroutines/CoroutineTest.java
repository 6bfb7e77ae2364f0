/*
 * Tests how a dispatcher sits in a coroutine context and intercepts continuations, how
 * ExceptionDispatch hands an uncaught exception to service-loaded handlers and to the thread's
 * uncaught handler, and that InvokeOnce runs its handler once. setUp swaps the current thread's
 * uncaught handler for one that records into reported, and tearDown puts the previous one back.
 * RecordingHandler keeps static state because ExceptionDispatch creates its instance itself, so
 * that state is reset before each test.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineTest {

    /** Loaded by ExceptionDispatch through META-INF/services. */
    public static final class RecordingHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
        static final List<Throwable> seen = new ArrayList<>();
        /**
         * When set, handleException throws this after recording, to exercise the failing-handler
         * path.
         */
        static RuntimeException toThrow;

        public RecordingHandler() {
            // Registering under ExceptionHandlerKey.KEY makes the element retrievable by that key
            // from a context.
            super(ExceptionHandlerKey.KEY);
        }

        @Override
        public void handleException(CoroutineContext context, Throwable exception) {
            seen.add(exception);
            if (toThrow != null) {
                throw toThrow;
            }
        }
    }

    private final List<Object> results = new ArrayList<>();
    private final List<Throwable> reported = new ArrayList<>();
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        RecordingHandler.seen.clear();
        RecordingHandler.toThrow = null;
        previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> reported.add(e));
    }

    @After
    public void tearDown() {
        Thread.currentThread().setUncaughtExceptionHandler(previous);
    }

    /**
     * The continuation records whatever it is resumed with into results, so the order of delivery
     * can be asserted.
     */
    private Continuation<String> continuation(CoroutineContext context) {
        return new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
    }

    @Test
    public void dispatcherInterceptsContinuation() {
        List<Runnable> queued = new ArrayList<>();
        BaseDispatcher dispatcher = new BaseDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                queued.add(block);
            }
        };
        // The dispatcher is found under both the interceptor key and BaseDispatcher.KEY. Removing
        // BaseDispatcher.KEY also removes the interceptor, while removing an unrelated Job key
        // returns the dispatcher itself.
        CoroutineContext context = new CoroutineName("worker").plus(dispatcher);
        assertSame(dispatcher, context.get(ContinuationInterceptor.Key));
        assertSame(dispatcher, context.get(BaseDispatcher.KEY));
        assertNull(context.minusKey(BaseDispatcher.KEY).get(ContinuationInterceptor.Key));
        assertSame(dispatcher, dispatcher.minusKey(Job.JobKey.KEY));

        Continuation<String> intercepted = dispatcher.interceptContinuation(continuation(context));
        // Resuming the intercepted continuation only hands a block to dispatch. results stays
        // empty until that queued block runs.
        intercepted.resumeWith("done");
        assertTrue(results.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("done"), results);

        // Unconfined needs no dispatch: the continuation resumes at once.
        UnconfinedDispatcher unconfined = new UnconfinedDispatcher();
        // The unconfined dispatcher serves as its own context and resumes in place, so "now"
        // arrives without any queue.
        unconfined.interceptContinuation(continuation(unconfined)).resumeWith("now");
        assertEquals(List.of("done", "now"), results);
    }

    @Test
    public void uncaughtExceptionReachesHandlers() {
        IllegalStateException failure = new IllegalStateException("boom");
        // The failure goes first to the loaded handler and then to the thread's uncaught handler.
        // It also gains a suppressed DiagnosticCoroutineContextException.
        ExceptionDispatch.handleUncaught(new CoroutineName("worker"), failure);
        assertEquals(List.of(failure), RecordingHandler.seen);
        assertEquals(List.of(failure), reported);
        assertTrue(failure.getSuppressed()[0] instanceof DiagnosticCoroutineContextException);
    }

    @Test
    public void failingHandlerIsReportedAndOthersStillRun() {
        IllegalStateException failure = new IllegalStateException("boom");
        RecordingHandler.toThrow = new RuntimeException("handler broke");
        // A handler's own exception is reported as a wrapper whose cause is that exception and
        // whose suppressed entry is the original failure. The original failure is still reported
        // after it.
        ExceptionDispatch.handleUncaught(new CoroutineName("worker"), failure);
        Throwable wrapped = reported.get(0);
        assertSame(RecordingHandler.toThrow, wrapped.getCause());
        assertSame(failure, wrapped.getSuppressed()[0]);
        assertSame(failure, reported.get(1));

        // A handler that rethrows the exception itself gets it reported unwrapped.
        reported.clear();
        RecordingHandler.toThrow = failure;
        ExceptionDispatch.handleUncaught(new CoroutineName("worker"), failure);
        assertEquals(List.of(failure, failure), reported);
    }

    @Test
    public void invokeOnceRunsHandlerOnce() {
        // The ternary yields Unit either way; it only exists so the lambda records the cause as a
        // side effect.
        InvokeOnce once = new InvokeOnce(cause -> results.add(cause) ? Unit.INSTANCE : Unit.INSTANCE);
        CancellationException cause = new CancellationException();
        once.invoke(cause);
        // The second call, even through invokeHandler with null, has no effect, so results holds
        // only the first cause.
        once.invokeHandler(null);
        assertEquals(List.of(cause), results);
    }
}

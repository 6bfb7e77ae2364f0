/*
 * Wraps a continuation so that every resume goes through a BaseDispatcher. resumeWith asks the
 * dispatcher whether a dispatch is needed: if so, it posts the resume as a task, and otherwise it
 * resumes in place. The context is always that of the wrapped continuation.
 */
package dispatch;

import app.coroutines.BaseDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A continuation that its dispatcher resumes through dispatch, unless it needs no dispatch. */
public final class InterceptedContinuation<T> implements Continuation<T> {
    public final BaseDispatcher dispatcher;

    public final Continuation<? super T> continuation;

    public InterceptedContinuation(BaseDispatcher dispatcher, Continuation<? super T> continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        if (dispatcher.isDispatchNeeded()) {
            // The lambda captures result, so the wrapped continuation gets the same value on
            // whichever thread runs the task.
            dispatcher.dispatch(getContext(), () -> continuation.resumeWith(result));
        } else {
            continuation.resumeWith(result);
        }
    }

    /** Called when the coroutine is done with it; it holds nothing that needs freeing. */
    public void release() {
    }
}

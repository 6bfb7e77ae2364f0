/*
 * Runs each block at once on the calling thread inside dispatch, so nothing is queued and no
 * thread is switched.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

/** The dispatcher that needs no dispatch: a continuation resumes on the thread that resumes it. */
public final class UnconfinedDispatcher extends BaseDispatcher {
    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        block.run();
    }
}

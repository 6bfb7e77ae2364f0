/*
 * Job contract as a context element: start, cancel, query state, attach children and register
 * completion handlers.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;

public interface Job extends CoroutineContext.Element {
    final class JobKey implements CoroutineContext.Key<Job> {
        public static final JobKey KEY = new JobKey();
    }

    final class JobDefaults {
        public static DisposableHandle invokeOnCompletionWithDefaults(Job job,
                                                                      boolean onCancelling,
                                                                      CompletionHandler handler,
                                                                      int mask) {
            // Bit 1 of mask forces onCancelling to false and bit 2 sets invokeImmediately; for
            // example mask 3 registers with onCancelling false and invokeImmediately true, while
            // mask 0 keeps the caller's onCancelling and leaves invokeImmediately false.
            if ((mask & 1) != 0) {
                onCancelling = false;
            }

            return job.registerCompletion(onCancelling, (mask & 2) != 0, handler);
        }
    }

    ChildHandle attachChild(ChildJob child);

    void cancel(CancellationException cancellationException);

    CancellationException getCancellationException();

    DisposableHandle invokeOnCompletion(CompletionHandler handler);

    boolean isActive();

    DisposableHandle registerCompletion(boolean onCancelling,
                                        boolean invokeImmediately, CompletionHandler handler);

    boolean start();

}

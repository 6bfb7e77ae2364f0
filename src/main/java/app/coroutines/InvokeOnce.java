/*
 * Completion handler wrapper that forwards a cause to its handler at most once, even under
 * concurrent calls.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvokeOnce extends HandlerBase {
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InvokeOnce.class, "_invoked");
    @SuppressWarnings("unused") private volatile int _invoked;
    public final Function1<Throwable, Unit> handler;

    public InvokeOnce(CompletionHandler handler) {
        this.handler = handler;
        this._invoked = 0;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a Throwable or null; the cast fails otherwise.
        Throwable cause = (Throwable) o;
        this.invokeHandler(cause);
        return Unit.INSTANCE;
    }

    @Override
    public final void invokeHandler(Throwable cause) {
        // The atomic compare-and-set from 0 to 1 lets exactly one caller through; later calls,
        // from any thread, do nothing.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }

    }
}

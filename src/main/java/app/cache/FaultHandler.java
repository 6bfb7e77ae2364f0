/*
 * A one-argument callback that records a failed journal write on the DiskCache by setting
 * journalErrors, and returns Unit.
 */
package app.cache;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaultHandler extends Lambda implements Function1 {

    public final DiskCache cache;

    public FaultHandler(DiskCache cache) {
        super(1);
        this.cache = cache;
    }

    @Override
    public final Object invoke(Object o) {
        // The cast throws if the argument isn't an IOException, and the check throws on null.
        Intrinsics.checkNotNullParameter((IOException) o, "it");
        // Marks the journal as having had write errors.
        this.cache.journalErrors = true;
        return Unit.INSTANCE;
    }
}

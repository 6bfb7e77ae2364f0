package app.cache;

import java.io.EOFException;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Sink that never throws from write, flush or close. The first IOException sets hasErrors and is
 * passed to onException.
 */
public final class FaultHidingSink extends ForwardingSink {

    public final Function1<? super IOException, Unit> onException;

    public boolean hasErrors;

    public FaultHidingSink(Sink delegate, Function1<? super IOException, Unit> onException) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        // onException is called at most once per sink, because once hasErrors is set every method
        // returns early or, in close, swallows the delegate's error.
        this.onException = onException;
    }

    // After the first reported failure, further writes are skipped silently.
    @Override
    public final void write(Buffer source, long byteCount) throws EOFException {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.hasErrors) {
            // Skipping still consumes the caller's bytes, as a successful write would.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }

    @Override
    public final void close() {
        // After a failure the delegate is still closed, and a second failure is not reported.
        if (this.hasErrors) {
            try {
                super.close();
            } catch (IOException ignored) {
            }
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }

    @Override
    public final void flush() {
        if (this.hasErrors) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }
}

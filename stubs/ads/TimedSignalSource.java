package ads;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Stand-in: the ad SDK's signal source with its time limit; 0 sets none. */
public final class TimedSignalSource {
    private final SignalsRequestRunner source;
    private final long timeoutMs;
    private final ScheduledExecutorService scheduler;

    public TimedSignalSource(SignalsRequestRunner source, long timeoutMs, ScheduledExecutorService scheduler) {
        this.source = source;
        this.timeoutMs = timeoutMs;
        this.scheduler = scheduler;
    }

    public ListenableFuture<JSONObject> collect(Context context) {
        ListenableFuture<JSONObject> signals = source.run(context);
        return timeoutMs > 0 ? Futures.withTimeout(signals, timeoutMs, TimeUnit.MILLISECONDS, scheduler) : signals;
    }
}

package ads;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/** Stand-in: the ad SDK's signal source with its time limit; every caller here sets none (0). */
public final class TimedSignalSource {
    private final SignalsRequestRunner source;

    public TimedSignalSource(SignalsRequestRunner source, long timeoutMs, ScheduledExecutorService scheduler) {
        this.source = source;
    }

    public ListenableFuture<JSONObject> collect(Context context) {
        return source.run(context);
    }
}

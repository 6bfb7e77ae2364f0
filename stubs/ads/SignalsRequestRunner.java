package ads;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

/** Stand-in: the ad SDK's signal source: builds the device signals on its executor. */
public final class SignalsRequestRunner {
    private final Executor executor;

    public SignalsRequestRunner(Executor executor) {
        this.executor = executor;
    }

    public ListenableFuture<JSONObject> run(Context context) {
        return executor.submit(() -> new SignalsBuilder(context).build());
    }
}

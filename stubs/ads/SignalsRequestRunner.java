package ads;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import org.json.JSONObject;

/** Stand-in: the ad SDK's signal source: builds the device signals on its executor. */
public final class SignalsRequestRunner {
    private final ListeningExecutorService executor;

    public SignalsRequestRunner(ListeningExecutorService executor) {
        this.executor = executor;
    }

    public ListenableFuture<JSONObject> run(Context context) {
        return executor.submit(() -> new SignalsBuilder(context).build());
    }
}

package ads;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

/** Stand-in: the ad SDK's step that puts collected signals into the held HTTP request. */
public final class IndexedFunction implements AsyncFunction<Object, Object> {
    private final HttpRequest request;

    public IndexedFunction(int kind, HttpRequest request) {
        this.request = request;
    }

    @Override
    public ListenableFuture<Object> apply(Object signals) {
        return Futures.immediateFuture(request.withSignals((JSONObject) signals));
    }
}

package ads;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/** Stand-in: the ad SDK's signal collector: merges what every source gives into one object. It neither reports to its monitor nor caches. */
public final class SignalsCollector {
    private final Context context;
    private final ListeningExecutorService executor;
    private final Set<TimedSignalSource> sources;

    public SignalsCollector(Context context, ListeningExecutorService executor, Set<TimedSignalSource> sources, SignalsMonitor monitor, SignalsCache cache) {
        this.context = context;
        this.executor = executor;
        this.sources = sources;
    }

    public ListenableFuture<JSONObject> collect(JSONObject into) {
        List<ListenableFuture<JSONObject>> parts = new ArrayList<>();
        for (TimedSignalSource source : sources) {
            parts.add(source.collect(context));
        }
        return Futures.whenAllSucceed(parts).call(() -> {
            for (ListenableFuture<JSONObject> part : parts) {
                JSONObject signals = Futures.getDone(part);
                for (Iterator<String> keys = signals.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    into.put(key, signals.get(key));
                }
            }
            return into;
        }, executor);
    }
}

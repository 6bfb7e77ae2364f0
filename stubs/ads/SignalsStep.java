package ads;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in: the ad SDK's signals step: collects the device signals for the request, with its caller's uid. */
public final class SignalsStep implements AsyncFunction<Object, Object> {
    private final SignalsComponent request;

    public SignalsStep(SignalsComponent request) {
        this.request = request;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ListenableFuture apply(Object ignored) throws JSONException {
        AdsComponent app = request.component;
        TimedSignalSource source = new TimedSignalSource(new SignalsRequestRunner(AdExecutors.primary), 0L, null);
        return new SignalsCollector(app.appModule.context, AdExecutors.primary, Collections.singleton(source),
                (SignalsMonitor) app.monitorProvider.get(), (SignalsCache) app.signalsCacheProvider.get())
                .collect(new JSONObject().put("uid", request.request.uid));
    }
}

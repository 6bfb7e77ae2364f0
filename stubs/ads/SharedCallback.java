package ads;

import com.google.common.util.concurrent.FutureCallback;

/** Stand-in: a call for a listener (see ListenerCall) that also hands a request's outcome to the AdCallback it holds. */
public final class SharedCallback extends ListenerCall implements FutureCallback<Object> {
    public SharedCallback(int kind, Object value) {
        super(kind, value);
    }

    @Override
    public void onSuccess(Object result) {
        ((AdCallback) value).onAdEvent(null, result, false);
    }

    @Override
    public void onFailure(Throwable error) {
        ((AdCallback) value).onAdError(error);
    }
}

package callbacks;

import ads.ResultCallback;

import com.google.common.util.concurrent.FutureCallback;

/** Stand-in: the ad SDK's bridge from a future's outcome to a binder caller's ResultCallback. */
public final class CallbackAdapter implements FutureCallback<Object> {
    private final ResultCallback callback;

    public CallbackAdapter(int kind, ResultCallback callback, int flags) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object payload) {
        callback.onResult((byte[]) payload);
    }

    @Override
    public void onFailure(Throwable error) {
        callback.onError(error);
    }
}

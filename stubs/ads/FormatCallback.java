package ads;

import com.google.common.util.concurrent.FutureCallback;

/** Stand-in: hands a request's outcome to an AdCallback with the ad format and the caller's flag. */
public final class FormatCallback implements FutureCallback<Object> {
    private final AdFormatInfo format;
    private final AdCallback callback;
    private final boolean flag;

    public FormatCallback(AdFormatInfo format, AdCallback callback, boolean flag) {
        this.format = format;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Object result) {
        callback.onAdEvent(format, result, flag);
    }

    @Override
    public void onFailure(Throwable error) {
        callback.onAdError(error);
    }
}

package ads;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in: the ad SDK's last signals step: the response as the text handed back to the caller. */
public final class SignalsPostProcessor implements AsyncFunction<Object, Object> {
    public static final SignalsPostProcessor INSTANCE = new SignalsPostProcessor();

    @Override
    public ListenableFuture<Object> apply(Object response) {
        return Futures.immediateFuture(response.toString());
    }
}

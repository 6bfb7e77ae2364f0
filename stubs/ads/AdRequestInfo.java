package ads;

import com.google.common.util.concurrent.AbstractFuture;

/** Stand-in: the ad SDK's pending ad request, a future that the SDK completes with its result or failure. */
public final class AdRequestInfo extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }
}

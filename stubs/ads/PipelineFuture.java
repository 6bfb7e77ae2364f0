package ads;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in: the ad SDK's result future of a pipeline. */
public final class PipelineFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    public PipelineFuture(ListenableFuture<V> future) {
        super(future);
    }
}

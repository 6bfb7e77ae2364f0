package ads;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Stand-in: the ad SDK's task pipeline: a future goes through its stage, then through each chained step. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Pipeline {
    public abstract Chain start(ListenableFuture input, PipelineStage stage);

    public static final class Chain {
        private final Executor executor;
        private ListenableFuture future;

        Chain(ListenableFuture future, Executor executor) {
            this.future = future;
            this.executor = executor;
        }

        public Chain then(AsyncFunction step) {
            future = Futures.transformAsync(future, step, executor);
            return this;
        }

        public Chain map(Function step) {
            future = Futures.transform(future, step, executor);
            return this;
        }

        public PipelineFuture build() {
            return new PipelineFuture(future);
        }
    }
}

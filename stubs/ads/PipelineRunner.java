package ads;

import com.google.common.base.Function;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** Stand-in: the ad SDK's pipeline on an executor; a stage that its stages name runs the stage's handler first. */
public final class PipelineRunner extends Pipeline {
    private final Executor executor;
    private final StagePipeline stages;

    public PipelineRunner(Executor executor, StagePipeline stages) {
        this.executor = executor;
        this.stages = stages;
    }

    @Override
    public Chain start(ListenableFuture input, PipelineStage stage) {
        Chain chain = new Chain(input, executor);
        Function handler = stages == null ? null : stages.handlerFor(stage);
        return handler == null ? chain : chain.map(handler);
    }
}

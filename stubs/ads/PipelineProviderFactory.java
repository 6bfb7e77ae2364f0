package ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.concurrent.ScheduledExecutorService;

/** Stand-in: the ad SDK's factory of a pipeline over stage maps, run on the scheduler. */
public final class PipelineProviderFactory implements Factory<PipelineRunner> {
    private final Provider scheduler;
    private final StagePipeline stages;

    public PipelineProviderFactory(Retriever clock, Provider scheduler, StagePipeline stages, int kind) {
        this.scheduler = scheduler;
        this.stages = stages;
    }

    @Override
    public PipelineRunner get() {
        return new PipelineRunner((ScheduledExecutorService) scheduler.get(), stages);
    }
}

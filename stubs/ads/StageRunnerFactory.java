package ads;

import dagger.internal.Factory;

/** Stand-in: the ad SDK's factory of a request's stage map; the stand-in's stages need no request, context or clock. */
public final class StageRunnerFactory implements Factory<StageMap> {
    private final StageMap stages;

    public StageRunnerFactory(IndexedProvider request, ContextSource context, Retriever clock, StageMap stages, int kind) {
        this.stages = stages;
    }

    @Override
    public StageMap get() {
        return stages;
    }
}

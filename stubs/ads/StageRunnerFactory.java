package ads;

import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

/** Stand-in: the ad SDK's factory of a request's stage map; the stand-in's stages need no request, context or clock. */
public final class StageRunnerFactory implements Factory<MapProviderFactory> {
    private final MapProviderFactory stages;

    public StageRunnerFactory(IndexedProvider request, ContextSource context, Retriever clock, MapProviderFactory stages, int kind) {
        this.stages = stages;
    }

    @Override
    public MapProviderFactory get() {
        return stages;
    }
}

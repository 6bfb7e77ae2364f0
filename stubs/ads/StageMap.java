package ads;

import com.google.common.base.Function;

import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;

/** Stand-in: the ad SDK's map of pipeline stages to their handlers, a Dagger MapProviderFactory. */
public final class StageMap {
    public static final int count = PipelineStage.values().length;
    private final MapProviderFactory<PipelineStage, Function> handlers;

    StageMap(MapProviderFactory<PipelineStage, Function> handlers) {
        this.handlers = handlers;
    }

    public Function handlerFor(PipelineStage stage) {
        Provider<Function> handler = handlers.get().get(stage);
        return handler == null ? null : handler.get();
    }
}

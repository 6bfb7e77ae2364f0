package ads;

import com.google.common.base.Function;

import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;

/** Stand-in: the ad SDK's builder of a StageMap on Dagger's MapProviderFactory. */
@SuppressWarnings("unchecked")
public final class StageMapBuilder {
    private final MapProviderFactory.Builder<PipelineStage, Function> builder;

    public StageMapBuilder(int size) {
        this.builder = MapProviderFactory.builder(size);
    }

    public void put(PipelineStage stage, Provider handler) {
        builder.put(stage, (Provider<Function>) handler);
    }

    public StageMap build() {
        return new StageMap(builder.build());
    }
}

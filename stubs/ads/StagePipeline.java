package ads;

import com.google.common.base.Function;

import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

/** Stand-in: the ad SDK's stage maps of a pipeline (Dagger map multibindings): the first map with a handler for a stage gives it. */
@SuppressWarnings("rawtypes")
public final class StagePipeline {
    private final SetFactory maps;

    public StagePipeline(SetFactory maps) {
        this.maps = maps;
    }

    public Function handlerFor(PipelineStage stage) {
        for (Object map : maps.get()) {
            Provider handler = (Provider) ((MapProviderFactory) map).get().get(stage);
            if (handler != null) {
                return (Function) handler.get();
            }
        }
        return null;
    }
}

package ads;

import com.google.common.base.Function;

/** Stand-in: the ad SDK's stage maps of a pipeline: the first map with a handler for a stage gives it. */
public final class StagePipeline {
    private final ProviderSet maps;

    public StagePipeline(ProviderSet maps) {
        this.maps = maps;
    }

    public Function handlerFor(PipelineStage stage) {
        for (Object map : maps.get()) {
            Function handler = ((StageMap) map).handlerFor(stage);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }
}

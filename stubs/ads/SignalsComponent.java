package ads;

import dagger.internal.Provider;

import java.util.concurrent.ScheduledExecutorService;

/** Stand-in: the ad SDK's Dagger subcomponent for one signals request; its pipeline runs on the app's scheduler. */
public final class SignalsComponent {
    public final AdsComponent component;
    public final SignalsRequest request;
    public final Provider pipelineProvider;

    public SignalsComponent(AdsComponent component, SignalsRequest request) {
        this.component = component;
        this.request = request;
        this.pipelineProvider = () -> new PipelineRunner((ScheduledExecutorService) component.scheduledExecutorProvider.get(), null);
    }
}

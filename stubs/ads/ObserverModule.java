package ads;

import java.util.Set;

/** Stand-in: the ad SDK's module that holds a set of observers. */
public final class ObserverModule {
    public final Set observers;

    public ObserverModule(Set observers) {
        this.observers = observers;
    }
}

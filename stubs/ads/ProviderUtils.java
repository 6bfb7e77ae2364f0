package ads;

import dagger.internal.Provider;

/** Stand-in: the ad SDK's lookup of a component's binding by number; each of this component's providers holds one. */
public final class ProviderUtils {
    public static Provider forIndex(Provider component, int index) {
        return component;
    }
}

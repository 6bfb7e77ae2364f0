package ads;

import dagger.internal.Provider;

import java.util.List;

/** Stand-in: the ad SDK's set builder: adds a provider to a list, then makes the set of the single and collection lists. */
@SuppressWarnings("unchecked")
public final class SetFactory {
    public static ProviderSet create(List addTo, Provider provider, List collections, List single) {
        addTo.add(provider);
        return new ProviderSet(single, collections);
    }
}

package ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.List;
import java.util.Set;

/** Stand-in: the ad SDK's set multibinding, Dagger's SetFactory of single and collection providers. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ProviderSet implements Factory<Set> {
    public static final int size = 0;
    private final dagger.internal.SetFactory delegate;

    public ProviderSet(List<Provider> single, List<Provider> collections) {
        dagger.internal.SetFactory.Builder builder = dagger.internal.SetFactory.builder(single.size(), collections.size());
        single.forEach(builder::addProvider);
        collections.forEach(builder::addCollectionProvider);
        this.delegate = builder.build();
    }

    @Override
    public Set get() {
        return delegate.get();
    }
}

package ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Supplies a new SignalsBuilder on every call; instances are never shared.
 */
public final class SignalsBuilderFactory implements Factory {
    public final Provider contextProvider;

    public SignalsBuilderFactory(ContextSource contextSource) {
        this.contextProvider = contextSource;
    }

    @Override
    public final Object get() {
        // The context is read at each call, not once at construction. The cast requires the
        // provider to be a ContextSource.
        return new SignalsBuilder(((ContextSource) this.contextProvider).getContext());
    }
}

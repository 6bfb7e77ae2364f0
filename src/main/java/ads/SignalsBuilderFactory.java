package ads;

import dagger.internal.Factory;

/**
 * Supplies a new SignalsBuilder on every call; instances are never shared.
 */
public final class SignalsBuilderFactory implements Factory {
    public final ContextSource contextSource;

    public SignalsBuilderFactory(ContextSource contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    public final Object get() {
        // The context is read at each call, not once at construction.
        return new SignalsBuilder(this.contextSource.getContext());
    }
}

/*
 * Dagger factory that returns the wrapped provider's value as ResultValue, checked for null on
 * every call.
 */
package ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ValidatingProvider implements Factory {
    public final Provider provider;

    public ValidatingProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A value of another type fails here with ClassCastException.
        ResultValue result = (ResultValue) this.provider.get();
        // A null value throws NullPointerException here.
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}

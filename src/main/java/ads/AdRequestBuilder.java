/*
 * Builds a new request state on each get() from the three values held in the shared arguments.
 * Each value is cast to its expected type, so a mismatched value throws ClassCastException.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import dagger.internal.Factory;

public final class AdRequestBuilder implements Factory {
    public final ContextArgs args;

    @Override
    public final Object get() {
        RequestState state = new RequestState();
        state.context = (Context) args.first;
        state.adError = (AdError) args.second;
        state.extras = (Bundle) args.third;
        return state;
    }

    public AdRequestBuilder(ContextArgs args) {
        this.args = args;
    }
}

package ads;

import android.content.Context;

import dagger.internal.Provider;

/** Stand-in: the ad SDK's provider of the application context. */
public final class ContextSource implements Provider<Context> {
    private final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Context get() {
        return context;
    }
}

package ads;

import android.content.Context;

/** Stand-in: the ad SDK's module that holds the application context. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

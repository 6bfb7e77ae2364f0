package ads;

import android.content.Context;
import android.os.Bundle;

/** Stand-in: the ad SDK's request state that AdRequestBuilder fills. */
public final class RequestState {
    public Context context;
    public AdError adError;
    public Bundle extras;
}

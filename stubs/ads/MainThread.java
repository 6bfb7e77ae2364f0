package ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in: the ad SDK's handler that posts to the main thread. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}

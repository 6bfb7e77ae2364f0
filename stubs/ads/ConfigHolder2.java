package ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in: the ad SDK's shared holder; its handler posts to the main thread. */
public final class ConfigHolder2 {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}

package ads.client;

import android.os.IInterface;

/** Stand-in: the ad SDK's video lifecycle callbacks binder interface; none of its calls are made here. */
public interface VideoLifecycleCallbacks extends IInterface {
}

package ads;

import android.content.Intent;

import remote.IOfflineCallback;

/** Stand-in: the calls of the ad SDK's offline utils (IOfflineUtils codes 1 to 3). */
public interface OfflineUtils {
    void handleIntent(Intent intent);

    void processRequest(IOfflineCallback callback, String first, String second);

    void flush();
}

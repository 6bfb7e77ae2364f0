package ads;

import android.os.IInterface;

/** Stand-in: the ad SDK's offline utils binder interface. */
public interface OfflineUtilsInterface extends IInterface, OfflineUtils {
}

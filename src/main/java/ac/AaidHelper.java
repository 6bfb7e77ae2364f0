package ac;

import android.content.Context;

/**
 * The advertising id sent with the device info. The app has no advertising-id client, so there is
 * none, and the device info leaves it out.
 */
public final class AaidHelper {
    public static String getAdvId(Context context) {
        return null;
    }
}

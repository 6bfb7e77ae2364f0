/*
 * Each call reads the adId field afresh from AdIdProvider.get(), with no caching of its own.
 */
package ac;

import android.content.Context;

import unnamed.AdIdProvider;

/**
 * The advertising id sent with the device info: the one the app's start read (AdIdProvider), or
 * null while it is not read yet.
 */
public final class AaidHelper {
    public static String getAdvId(Context context) {
        return AdIdProvider.get().adId;
    }
}

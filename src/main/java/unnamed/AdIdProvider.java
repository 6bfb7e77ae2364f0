/*
 * Keeps one AdIdInfo for the whole process and fills it when load runs; get always returns that
 * same object, so callers see later writes through it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Holds the advertising id, read from the Play services id service. */
public final class AdIdProvider {

    private static final AdIdInfo info = new AdIdInfo();

    public static AdIdInfo get() {
        return info;
    }

    /** Blocks on the id service, so callers run it off the main thread. */
    public static void load(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            info.adId = id;
            // A null or empty id is still stored, but it marks the id as not available.
            info.available = id != null && !id.isEmpty();
        } catch (Exception e) {
            Log.d("TR@CK_Attribution", "Ad id read error: " + e.getMessage());
        }
        // Set after the try, so loaded turns true on failure too, and since it is written last, a
        // reader that sees loaded also sees the id fields.
        info.loaded = true;
    }
}

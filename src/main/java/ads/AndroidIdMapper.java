/*
 * Maps any input to device info carrying the Android secure ID read through the owner's context,
 * so the value passed in is never read.
 */
package ads;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.common.base.Function;

public final class AndroidIdMapper implements Function {
    public final ContextHolder owner;

    public AndroidIdMapper(ContextHolder owner) {
        this.owner = owner;
    }

    // Ignores the incoming error and builds device info from the Android ID.
    @Override
    public final Object apply(Object error) {
        String id = null;
        ContentResolver resolver = this.owner.context.getContentResolver();
        // Without a content resolver the ID stays null rather than failing.
        if (resolver != null) {
            id = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        }
        return new DeviceInfo(null, id, new MetricsSink());
    }
}

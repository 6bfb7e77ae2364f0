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
    public final Object apply(Object obj) {
        ConfigHolder2 holder = Globals.instance.registry.configHolder;
        String id = null;
        ContentResolver cr = this.owner.context.getContentResolver();
        if (cr != null) {
            id = Settings.Secure.getString(cr, "android_id");
        }
        return new DeviceInfo(null, id, new MetricsSink());
    }
}

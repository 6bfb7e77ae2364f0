package ads;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in: the ad SDK's builder of device signals: the app's package and the Android API level. */
public final class SignalsBuilder {
    private final Context context;

    public SignalsBuilder(Context context) {
        this.context = context;
    }

    public JSONObject build() throws JSONException {
        return new JSONObject().put("app", context.getPackageName()).put("sdk", Build.VERSION.SDK_INT);
    }
}

package ads;

import com.google.common.base.Function;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in: the ad SDK's converter of collected signals into the response object that holds them. */
public final class SignalsConverter implements Function<Object, Object> {
    public static final SignalsConverter DEFAULT = new SignalsConverter();

    @Override
    public Object apply(Object signals) {
        try {
            return new JSONObject().put("signals", signals);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

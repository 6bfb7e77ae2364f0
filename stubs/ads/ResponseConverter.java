package ads;

import com.google.common.base.Function;

/** Stand-in: the ad SDK's converter of a read response into the text handed back to the caller. */
public final class ResponseConverter implements Function<Object, Object> {
    public static final ResponseConverter INSTANCE = new ResponseConverter();

    @Override
    public Object apply(Object response) {
        return response.toString();
    }
}

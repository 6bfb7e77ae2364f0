package handlers;

import com.google.common.base.Function;

import java.nio.charset.StandardCharsets;

/** Stand-in: the ad SDK's writer of a result as the UTF-8 payload a binder caller reads. */
public final class ResponseHandler implements Function<Object, Object> {
    public ResponseHandler(Object service, int kind) {
    }

    @Override
    public Object apply(Object result) {
        return String.valueOf(result).getBytes(StandardCharsets.UTF_8);
    }
}

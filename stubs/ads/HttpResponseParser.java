package ads;

import android.content.Context;

import com.google.common.base.Function;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in: the ad SDK's reader of an HTTP response: its status code, headers and body text. */
public final class HttpResponseParser implements Function<Object, Object> {
    /** The code passes the context and a blank label; reading a response needs neither. */
    public HttpResponseParser(Context context, String label) {
    }

    @Override
    public Object apply(Object input) {
        try (Response response = (Response) input) {
            JSONObject headers = new JSONObject();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            return new JSONObject().put("code", response.code()).put("headers", headers).put("body", response.body().string());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

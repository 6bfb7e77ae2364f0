package ads;

import com.google.common.base.Function;

import dagger.internal.Factory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stand-in: the ad SDK's HTTP stage: makes the request with OkHttp and gives its open response. */
public final class HttpStage implements Factory<Function<Object, Object>> {
    public static final HttpStage instance = new HttpStage();
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Function<Object, Object> get() {
        return this::fetch;
    }

    private Response fetch(Object input) {
        HttpRequest request = (HttpRequest) input;
        Request.Builder builder = new Request.Builder().url(request.url).headers(Headers.of(request.headers));
        if (request.body != null) {
            builder.post(RequestBody.create(request.body));
        }
        try {
            return client.newBuilder().callTimeout(request.timeoutMs, TimeUnit.MILLISECONDS).build().newCall(builder.build()).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

/*
 * Gives Retrofit converters for the types it handles without a user converter: RequestBody
 * arguments pass through unchanged, and ResponseBody, Void and Kotlin Unit results are served by
 * shared singletons. Each factory method returns null for any other type, which lets Retrofit ask
 * the next factory in its list. The Unit check is guarded, so apps without Kotlin on the classpath
 * still work.
 */
package yf;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.Unit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

/** Retrofit's built-in converters: raw bodies, streaming, Void and Unit. */
public final class BuiltInConverters extends Converter.Factory {
    /**
     * Starts true and is read and cleared only in responseBodyConverter, so the Unit lookup runs
     * at most until it first fails.
     */
    public boolean checkForKotlinUnit;

    public BuiltInConverters() {
        this.checkForKotlinUnit = true;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only types assignable to RequestBody get the pass-through converter. For all other types
        // this returns null.
        if (RequestBody.class.isAssignableFrom(getRawType(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compared with ==, so only the exact ResponseBody type matches, not a subclass or a
        // wrapped type.
        if (type == ResponseBody.class) {
            // A Streaming annotation selects StreamingResponseBodyConverter, which hands back the
            // body unclosed. Otherwise BufferingResponseBodyConverter buffers it and then closes it.
            if (isStreaming(annotations)) {
                return StreamingResponseBodyConverter.INSTANCE;
            }
            return BufferingResponseBodyConverter.INSTANCE;

        } else if (type == Void.class) {
            // Void results close the body and return null.
            return VoidResponseBodyConverter.INSTANCE;
        } else {
            // Stays off once the class lookup has failed
            if (this.checkForKotlinUnit) {
                try {
                    // Naming Unit.class needs the Kotlin class to load, which throws
                    // NoClassDefFoundError when Kotlin is absent.
                    if (type == Unit.class) {
                        return UnitResponseBodyConverter.INSTANCE;
                    }
                } catch (NoClassDefFoundError unused) {
                    this.checkForKotlinUnit = false;
                }
            }
            return null;
        }
    }

    private static boolean isStreaming(Annotation[] annotations) {
        // Any Streaming annotation on the method is enough; the other annotations are ignored.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Streaming) return true;
        }
        return false;
    }

    public static final class UnitResponseBodyConverter implements Converter<ResponseBody, Unit> {
        public static final UnitResponseBodyConverter INSTANCE = new UnitResponseBodyConverter();

        @Override
        public final Unit convert(ResponseBody body) {
            // The body is closed here because the Unit result never exposes it, so nothing else
            // would close it.
            body.close();
            return Unit.INSTANCE;
        }
    }

    public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public final RequestBody convert(RequestBody body) {
            // Identity conversion: the RequestBody is sent exactly as the caller built it.
            return body;
        }
    }

    public static final class BufferingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BufferingResponseBodyConverter INSTANCE = new BufferingResponseBodyConverter();

        @Override
        public final ResponseBody convert(ResponseBody body) throws IOException {
            try {
                Buffer buffer = new Buffer();
                // readAll pulls the whole body into memory, so a large download costs its full
                // size before the call returns.
                body.source().readAll(buffer);
                // The copy keeps the original content type and length and stays readable after the
                // real body is closed.
                return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
            } finally {
                // The finally also runs when the read throws, so the body is released on failure
                // as well.
                body.close();
            }
        }
    }

    public static final class StreamingResponseBodyConverter implements Converter<ResponseBody, ResponseBody> {
        public static final StreamingResponseBodyConverter INSTANCE = new StreamingResponseBodyConverter();

        @Override
        public final ResponseBody convert(ResponseBody body) {
            return body;
        }
    }

    /**
     * Turns any argument object into its toString text.
     */
    public static final class ToStringConverter implements Converter<Object, String> {

        @Override
        public final String convert(Object obj) {
            // A null argument throws NullPointerException.
            return obj.toString();
        }
    }

    public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
        public static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public final Void convert(ResponseBody body) {
            // The body is closed here because the caller receives only null and has no way to
            // close it.
            body.close();
            return null;
        }
    }
}

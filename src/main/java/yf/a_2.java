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
public final class a_2 extends Converter.Factory {
    public boolean a;

    public a_2() {
        this.a = true;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only types assignable to RequestBody get the pass-through converter. For all other types
        // this returns null.
        if (RequestBody.class.isAssignableFrom(getRawType(type))) {
            return b_2.a;
        }
        return null;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit owner) {
        if (type == ResponseBody.class) {
            // A Streaming annotation selects c_2, which hands back the body unclosed. Otherwise
            // a_3 buffers it and then closes it.
            if (isStreaming(annotationArr)) {
                return c_2.a;
            }
            return a_3.a;

        } else if (type == Void.class) {
            // Void results close the body and return null.
            return f.a;
        } else {
            // Stays off once the class lookup has failed
            if (this.a) {
                try {
                    if (type == Unit.class) {
                        return e.a;
                    }
                } catch (NoClassDefFoundError unused) {
                    this.a = false;
                }
            }
            return null;
        }
    }

    private static boolean isStreaming(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Streaming) return true;
        }
        return false;
    }

    public static final class e implements Converter<ResponseBody, Unit> {
        public static final e a = new e();

        @Override
        public final Unit convert(ResponseBody body) {
            body.close();
            return Unit.INSTANCE;
        }
    }

    public static final class b_2 implements Converter<RequestBody, RequestBody> {
        public static final b_2 a = new b_2();

        @Override
        public final RequestBody convert(RequestBody body) {
            return body;
        }
    }

    public static final class a_3 implements Converter<ResponseBody, ResponseBody> {
        public static final a_3 a = new a_3();

        @Override
        public final ResponseBody convert(ResponseBody body) throws IOException {
            try {
                Buffer buffer = new Buffer();
                body.source().readAll(buffer);
                return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
            } finally {
                body.close();
            }
        }
    }

    public static final class c_2 implements Converter<ResponseBody, ResponseBody> {
        public static final c_2 a = new c_2();

        @Override
        public final ResponseBody convert(ResponseBody body) {
            return body;
        }
    }

    public static final class d_2 implements Converter<Object, String> {

        @Override
        public final String convert(Object obj) {
            // A null argument throws NullPointerException.
            return obj.toString();
        }
    }

    public static final class f implements Converter<ResponseBody, Void> {
        public static final f a = new f();

        @Override
        public final Void convert(ResponseBody body) {
            body.close();
            return null;
        }
    }
}

package app.cache;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the request and the cached or network response that a caching decision is made from.
 */
public final class CacheStrategy {

    public final Request request;

    public final Response response;

    public static final class CacheabilityChecker {
        /**
         * Cacheable only if the status code allows it and neither the response nor the request
         * Cache-Control has no-store.
         */
        public static boolean isCacheable(Request request, Response response) {
            boolean cacheable;
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(request, "request");
            int code = response.code();
            switch (code) {
                // Cacheable by default.
                case 200:
                case 203:
                case 204:
                case 300:
                case 301:
                case 308:
                case 404:
                case 405:
                case 410:
                case 414:
                case 501:
                    break;
                // Cacheable only with explicit expiration or visibility.
                case 302:
                case 307:
                    // 302 and 307 need an Expires header, a max-age, or public or private. A
                    // maxAgeSeconds of -1 means max-age is unset.
                    if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds() == -1 && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                        return false;
                    }
                    break;
                // Every other code, such as 201 or 500, is never cacheable.
                default:
                    return false;
            }
            if (!response.cacheControl().noStore()) {
                // The request parses its Cache-Control once and keeps it, so later checks reuse it.
                CacheControl cacheControl = request.cacheControl();
                if (!cacheControl.noStore()) {
                    cacheable = true;
                    return cacheable;
                }
            }
            cacheable = false;
            return cacheable;
        }
    }

    public CacheStrategy(Request request, Response response) {
        this.request = request;
        this.response = response;
    }
}

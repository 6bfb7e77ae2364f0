/*
 * Decides from a response's status code and the Cache-Control headers of both the response and the
 * request whether that response may be stored, and also bundles one request with one response in a
 * holder class.
 */
package app.cache;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.StatusLine;

public final class CacheStrategy {

    /**
     * Request given to the constructor, stored as is.
     */
    public final Request request;

    /**
     * Response given to the constructor, stored as is.
     */
    public final Response response;

    public static final class CacheabilityChecker {
        /**
         * Returns true only when the status is in an allowed group and neither message carries
         * no-store. For example, a 404 without no-store gives true, while a 500 falls to the
         * default case and gives false.
         */
        public static boolean isCacheable(Request request, Response response) {
            // Throws right away, naming the parameter, if either argument is null.
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(request, "request");
            int code = response.code();
            switch (code) {
                // Cacheable by default.
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
                case HttpURLConnection.HTTP_NO_CONTENT:
                case HttpURLConnection.HTTP_MULT_CHOICE:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case StatusLine.HTTP_PERM_REDIRECT:
                case HttpURLConnection.HTTP_NOT_FOUND:
                case HttpURLConnection.HTTP_BAD_METHOD:
                case HttpURLConnection.HTTP_GONE:
                case HttpURLConnection.HTTP_REQ_TOO_LONG:
                case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                    break;
                // Cacheable only with explicit expiration or visibility.
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case StatusLine.HTTP_TEMP_REDIRECT:
                    // A max-age of -1 means no max-age directive. So a 302 with only
                    // "Cache-Control: private" passes on to the no-store checks, while a bare 302
                    // returns false.
                    if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds() == -1 && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                        return false;
                    }
                    break;
                // Any other code, such as 206 or 500, is never cacheable.
                default:
                    return false;
            }
            // No-store on either the response or the request blocks caching.
            if (!response.cacheControl().noStore()) {
                // The request parses its Cache-Control once and keeps it, so later checks reuse it.
                CacheControl cacheControl = request.cacheControl();
                if (!cacheControl.noStore()) {
                    return true;
                }
            }
            return false;
        }
    }

    public CacheStrategy(Request request, Response response) {
        this.request = request;
        this.response = response;
    }
}

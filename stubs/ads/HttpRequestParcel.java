package ads;

import android.os.Bundle;

/** Stand-in: the ad SDK's parcel of an HTTP request a caller wants made for it. */
public final class HttpRequestParcel {
    public final String url;
    public final int timeoutMs;
    public final Bundle headers;
    public final byte[] body;
    public final boolean googleAds;
    public final Bundle extras;

    public HttpRequestParcel(String url, int timeoutMs, Bundle headers, byte[] body, boolean googleAds, Bundle extras) {
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.headers = headers;
        this.body = body;
        this.googleAds = googleAds;
        this.extras = extras;
    }
}

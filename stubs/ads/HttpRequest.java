package ads;

import java.util.HashMap;

import org.json.JSONObject;

/** Stand-in: the ad SDK's HTTP request: a GET, or a POST when it has a body; timeout 0 waits without limit. */
public final class HttpRequest {
    public final String url;
    public final int timeoutMs;
    public final HashMap<String, String> headers;
    public final byte[] body;
    public final String label;
    public final boolean googleAds;

    public HttpRequest(String url, int timeoutMs, HashMap<String, String> headers, byte[] body, String label, boolean googleAds) {
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.headers = headers;
        this.body = body;
        this.label = label;
        this.googleAds = googleAds;
    }

    /** This request with the collected signals in its X-Signals header. */
    public HttpRequest withSignals(JSONObject signals) {
        HashMap<String, String> withSignals = new HashMap<>(headers);
        withSignals.put("X-Signals", signals.toString());
        return new HttpRequest(url, timeoutMs, withSignals, body, label, googleAds);
    }
}

package ads;

import android.webkit.WebView;

/** Stand-in: the ad SDK's copy of an ad session's state: when it started, its phase (3 once the view hierarchy went out), and its web view. */
public final class ViewState {
    public final long startTime;
    public int phase;
    private final WebView webView;

    public ViewState(WebView webView, long startTime) {
        this.webView = webView;
        this.startTime = startTime;
    }

    public WebView target() {
        return webView;
    }
}

/*
 * Checks one WebView per run and decides whether its masking continues. A new URL drops cached
 * mask rects, and a disabled drawing flag or a fully loaded page clears the rects, runs the hide
 * script and stops. Otherwise the view is registered again as a weak reference.
 */
package app.monitor;

import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewPoller implements Runnable {
    public final WebView webView;

    public WebViewPoller(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            WebView target = this.webView;
            if (target != null) {
                String newUrl = target.getUrl();
                // lastUrl holds the URL from the previous poll. A different URL drops the
                // cached mask rects.
                if (!TextUtils.equals(newUrl, WebViewRegistry.lastUrl)) {
                    WebViewRegistry.cachedRects.clear();
                }
                // Stores what the next poll compares against.
                WebViewRegistry.lastUrl = webView.getUrl();
                if (!WebViewRegistry.drawingEnabled.get()) {
                    WebViewRegistry.clearRects();
                    WebViewRegistry.injectHideScript(webView);
                    return;
                }
                // Progress 100 means loading is complete, so removeView is called on the view as
                // well.
                if (webView.getProgress() >= 100) {
                    UserXSdk.instance.removeView(webView);
                    WebViewRegistry.clearRects();
                    WebViewRegistry.injectHideScript(webView);
                    return;
                }
                UserXSdk sdk = UserXSdk.instance;
                WebView viewTarget = webView;
                // Registration happens only after SDK initialization; a WeakReference lets the
                // WebView be collected while still listed.
                if (UserXSdk.initialized.get()) {
                    sdk.removeView(viewTarget);
                    if (viewTarget != null) {
                        UserXSdk.registeredViews.add(new WeakReference<>(viewTarget));
                    }
                }
            }
            // hideLatch is counted down here and on any throwable, but not on the two early
            // returns above.
            WebViewRegistry.hideLatch.countDown();
        } catch (Throwable e) {
            WebViewRegistry.hideLatch.countDown();
        }
    }
}

/*
 * Forwards the app's calls into the SDK's singletons. init starts UserXSdk with the Application,
 * addEvent pushes named events to StreamManager only after the SDK reports itself initialized, and
 * the two masking calls store a view or web view in shared static state.
 */
package pro.userx;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.monitor.StreamManager;
import app.monitor.UserXSdk;
import app.monitor.WebViewRegistry;

/**
 * The app's entry to the session-recording SDK. Every call before init does nothing.
 */
public final class UserX {

    /**
     * Starts the SDK once.
     *
     * @param apiKey    the app's key on the recording server
     * @param serverUrl the recording server's address, e.g. "https://host:port/"
     */
    public static void init(Context context, String apiKey, String serverUrl) {
        // The application context is cast to Application; a context whose application context is
        // not one throws ClassCastException.
        UserXSdk.instance.init((Application) context.getApplicationContext(), apiKey, serverUrl);
    }

    public static void addEvent(String name) {
        if (UserXSdk.initialized.get()) {
            StreamManager.pushUserEvent(name, null);
        }
    }

    public static void addEvent(String name, String key, String value) {
        if (UserXSdk.initialized.get()) {
            // The single key and value become a one-entry map, which is the form pushUserEvent
            // takes.
            HashMap<String, Object> data = new HashMap<>();
            data.put(key, value);
            StreamManager.pushUserEvent(name, data);
        }
    }

    /**
     * Blacks the view out of every recorded frame.
     */
    public static void hideView(View view) {
        // A weak reference, so the registry does not keep a view alive after the screen that holds
        // it is gone.
        UserXSdk.registeredViews.add(new WeakReference<>(view));
    }

    /**
     * Blacks the page's fields (input, textarea, button, .userx-mask) out of recorded frames.
     */
    public static void setWebView(WebView webView) {
        // JavaScript has to be enabled for the page to reach the bridge that is added next under
        // the name UserX.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewRegistry.JsBridge(), "UserX");
        // Only one web view is kept, so a later call replaces the reference to an earlier one.
        WebViewRegistry.webViewRef = new WeakReference<>(webView);
    }
}

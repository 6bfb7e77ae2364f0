package ads;

import android.webkit.WebView;

import org.json.JSONObject;

/** Stand-in: the ad SDK's copy of Open Measurement's web view bridge: calls a method of the ad's script with one string. */
public final class NativeBridge {
    public static void invoke(Object target, String method, String argument) {
        if (target instanceof WebView) {
            ((WebView) target).evaluateJavascript(method + "(" + JSONObject.quote(argument) + ")", null);
        }
    }
}

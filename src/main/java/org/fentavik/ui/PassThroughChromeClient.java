/*
 * A WebChromeClient that adds nothing of its own and leaves progress updates to the default
 * behaviour.
 */
package org.fentavik.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PassThroughChromeClient extends WebChromeClient {
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

    }
}

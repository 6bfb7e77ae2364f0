/*
 * Drives the interstitial WebView. On the first finished page it injects script that binds
 * closeTrigger and openTrigger elements to the AdContainer bridge, then leaves loading mode and
 * schedules the close button. The open handler passes adUrl, which the loaded page must define. It
 * reads and writes state on its SmartInterstitialActivity (jsInjected, webView, handler).
 */
package org.fentavik.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AdWebViewClient extends WebViewClient {
    public void onLoadResource(WebView view, String url) {
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every request itself rather than handing it to
        // another app.
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        Log.d("SmartAdActivity", "Ad page loaded " + url);
        // jsInjected stops the script from being injected again when later pages finish loading.
        if(!this.activity.jsInjected){
            Log.d("SmartAdActivity", "Injecting ad js");
            this.activity.jsInjected = true;
            // Wire the page's closeTrigger/openTrigger elements to the AdContainer interface
            this.activity.webView.loadUrl("javascript:(function(){" +

                    "function onCloseClick(){" +
                        "AdContainer.closeAd();" +
                    "} " +

                    "(function setCloseClicks(){" +
                        "var b = document.getElementsByClassName(\"closeTrigger\"); " +
                        "for (var i = 0; i < b.length; i++) {" +
                            "b[i].addEventListener(\"click\", onCloseClick);" +
                        "}" +
                    "})(); " +

                    "function onOpenClick(){" +
                        "AdContainer.openUrl(adUrl);" +
                    "} " +

                    "(function setOpenClicks(){" +
                        "var b = document.getElementsByClassName(\"openTrigger\"); " +
                        "for (var i = 0; i < b.length; i++) {" +
                            "b[i].addEventListener(\"click\", onOpenClick);" +
                        "}" +
                    "})();" +

                    "})()");


            this.activity.setLoadingMode(false);
            // After 5000 ms, the task shows the close button only if the ad is still open and the
            // loading animation is still showing.
            this.activity.handler.postDelayed(new ShowCloseButtonTask(this), 5000);
        }
        super.onPageFinished(view, url);

        // Before Lollipop, cookies are written through CookieSyncManager.sync().
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.createInstance(this.activity).sync();
        }
    }

    public final SmartInterstitialActivity activity;

    public AdWebViewClient(SmartInterstitialActivity activity) {
        super();
        this.activity = activity;
    }
}

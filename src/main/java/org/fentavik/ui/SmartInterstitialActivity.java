/*
 * A full-screen interstitial that shows a loading animation, loads an offer URL on its first
 * resume, and exposes itself to page script as AdContainer so the page can close the ad or open a
 * link. The adClosed flag lets only the first of close, back and open-link take effect; later
 * calls return early. onCreate must bind the three views before setLoadingMode is called.
 */
package org.fentavik.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

import org.dallario.R;

public class SmartInterstitialActivity extends AppCompatActivity {
    /**
     * Set by AdWebViewClient after injection; it also stops onResume from configuring and loading
     * the WebView again.
     */
    public boolean jsInjected = false;
    /**
     * Once this is true, every exit path does nothing and a later resume finishes the activity.
     */
    public boolean adClosed = false;
    /**
     * Created during construction on the main thread, so ShowCloseButtonTask runs on the UI
     * thread.
     */
    public Handler handler = new Handler();
    public LottieAnimationView lottie;
    public ObservableWebView webView;

    public AppCompatImageView closeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_interstitial);

        webView = findViewById(R.id.fullscreen_content);
        closeButton = findViewById(R.id.button_close);
        lottie = findViewById(R.id.dots_animation);
        Log.d("SmartAdActivity", "Opened ad activity");
        setLoadingMode(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them briefly.
        webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Page script calls this off the UI thread, while the close button calls it on the UI thread,
     * so the UI work is posted through runOnUiThread.
     */
    @JavascriptInterface
    public void closeAd(){
        Log.d("SmartAdActivity", "Close handler called");
        if(adClosed){
            return;
        }
        adClosed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingMode(true);
                finish();
            }
        });
    }

    public final void setLoadingMode(boolean loadingMode) {
        // In loading mode the animation is visible, the WebView is invisible but keeps its layout,
        // and the close button is gone; otherwise all three are reversed.
        lottie.setVisibility(loadingMode?View.VISIBLE:View.GONE);
        webView.setVisibility(loadingMode?View.INVISIBLE:View.VISIBLE);
        closeButton.setVisibility(loadingMode?View.GONE:View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        if(adClosed){
            return;
        }
        adClosed = true;
        setLoadingMode(true);
        super.onBackPressed();
    }



    @Override
    public final void onResume() {
        super.onResume();
        // A resume after a close or an opened link, such as coming back from the browser, finishes
        // the activity instead of showing the ad again.
        if(adClosed){
            Log.d("SmartAdActivity", "onResume after ad is triggered - finishing");
            setLoadingMode(true);
            finish();
            return;
        }
        Log.d("SmartAdActivity", "onResume normal, js loaded " + jsInjected);
        if(!jsInjected){
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);

            // Exposes closeAd and openUrl to page script under the name that the injected script
            // calls.
            webView.addJavascriptInterface(this, "AdContainer");
            webView.setWebChromeClient(new PassThroughChromeClient());
            webView.setWebViewClient(new AdWebViewClient(this));

            CookieManager cookieManager = CookieManager.getInstance();
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
                CookieSyncManager.createInstance(this).sync();
            }
            cookieManager.setAcceptCookie(true);

            String url = this.getString(R.string.fentavik_default_interstitial_offer_url);
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void openUrl(final String url) {
        Log.d("SmartAdActivity", "Open URL handler called for " + url);
        if(adClosed){
            return;
        }
        adClosed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingMode(true);
                // BROWSABLE, with the component and selector cleared, limits the intent to apps
                // that accept links from a browser.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    // No app opens the link: the ad closes as it does after a close trigger.
                    finish();
                }
            }
        });
    }
}

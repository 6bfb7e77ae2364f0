/*
 * A delayed task posted from AdWebViewClient; it reads the activity's state through the client
 * when it runs, not when it is posted.
 */
package org.fentavik.ui;

import android.view.View;

public final class ShowCloseButtonTask implements Runnable {
    public final AdWebViewClient client;

    // Shows the close button if the ad is still open and the loading animation is still visible
    public void run() {
        if ((!this.client.activity.adClosed) && (this.client.activity.lottie.getVisibility() == View.VISIBLE)) {
            this.client.activity.closeButton.setVisibility(View.VISIBLE);
        }
    }

    public ShowCloseButtonTask(AdWebViewClient client) {
        this.client = client;

    }
}

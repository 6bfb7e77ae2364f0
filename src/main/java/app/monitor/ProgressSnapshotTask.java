/*
 * Copies a WebView's load progress into a shared AtomicInteger and then counts down the latch, so
 * a thread awaiting the latch can read the value once run has finished wherever the task was
 * posted.
 */
package app.monitor;

import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressSnapshotTask implements Runnable {
    public final AtomicInteger progress;
    public final WebView webView;
    public final CountDownLatch latch;

    public ProgressSnapshotTask(AtomicInteger progress, WebView webView, CountDownLatch latch) {
        this.progress = progress;
        this.webView = webView;
        this.latch = latch;
    }

    @Override
    public final void run() {
        progress.set(webView.getProgress());
        // Counting down after the set makes the new value visible to the thread released from
        // await.
        latch.countDown();
    }
}

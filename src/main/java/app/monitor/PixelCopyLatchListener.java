/*
 * Releases a CountDownLatch once when a PixelCopy finishes, whatever its result code, so a thread
 * waiting on the latch can continue.
 */
package app.monitor;

import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;

public final class PixelCopyLatchListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final CountDownLatch mLatch;

    public PixelCopyLatchListener(final CountDownLatch latch) {
        mLatch = latch;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        mLatch.countDown();
    }
}

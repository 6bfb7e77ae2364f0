package measurement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Stand-in: the measurement SDK's one-shot answer box that a caller waits on. */
public final class ResultHolder {
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile String value;

    public void set(String value) {
        this.value = value;
        answered.countDown();
    }

    /** Returns the answer, or null when none came within the wait. */
    public String awaitString(long timeoutMillis) {
        try {
            answered.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}

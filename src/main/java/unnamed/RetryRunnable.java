package unnamed;

/**
 * Runs one delayed retry of the referrer connection for the given client.
 */
public final class RetryRunnable implements Runnable {
    @Override
    public void run() {
        RetryClient retryClient = this.client;
        ReferrerRetry referrerRetry = (ReferrerRetry) retryClient;
        int i = retryClient.attempts;
        int i2 = this.delayMillis;
        // Delay is logged in seconds; 2500 ms prints "2.5s".
        retryClient.logMessage("Retrying no." + i + " after delay " + (((double) i2) / 1000.0d) + "s");
        ReferrerStateListener referrerStateListener = referrerRetry.stateListener;
        // The connection starts only while this listener's lock is held.
        synchronized (referrerStateListener.tracker) {
            referrerStateListener.outer.referrerClient.startConnection(referrerStateListener.listener);
        }
    }

    public RetryRunnable(ReferrerRetry retryClient, int i) {
        this.client = retryClient;
        this.delayMillis = i;
    }

    public final RetryClient client;
    public final int delayMillis;
}

/*
 * Restarts a connection after a delay: when run, it logs the retry number and delay taken from its
 * ReferrerRetry, then calls startConnection on the outer referrerClient with the stored listener.
 */
package unnamed;

public final class RetryRunnable implements Runnable {
    @Override
    public void run() {
        ReferrerRetry retryClient = this.client;
        int attempt = retryClient.attempts;
        int delayMs = this.delayMillis;
        retryClient.logMessage("Retrying no." + attempt + " after delay " + (((double) delayMs) / 1000.0d) + "s");
        ReferrerStateListener referrerStateListener = retryClient.stateListener;
        // The lock excludes only code that synchronizes on the same tracker object.
        synchronized (referrerStateListener.tracker) {
            referrerStateListener.outer.referrerClient.startConnection(referrerStateListener.listener);
        }
    }

    public RetryRunnable(ReferrerRetry retryClient, int delayMillis) {
        this.client = retryClient;
        this.delayMillis = delayMillis;
    }

    public final ReferrerRetry client;
    public final int delayMillis;
}

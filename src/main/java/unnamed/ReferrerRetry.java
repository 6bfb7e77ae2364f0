/*
 * Pairs RetryClient's retry counters with the ReferrerStateListener whose reconnects they track.
 */
package unnamed;

public final class ReferrerRetry extends RetryClient {

    public final ReferrerStateListener stateListener;

    public ReferrerRetry(ReferrerStateListener stateListener) {
        super();
        this.stateListener = stateListener;
    }
}

/*
 * A one-method callback for an interstitial being closed.
 */
package rewards;

/** Hears that an interstitial ad was closed. */
public interface AdCallback {
    void onAdClosed();
}

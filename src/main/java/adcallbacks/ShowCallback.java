/*
 * A single-method listener that is given an AdError holding the finished request's fields.
 */
package adcallbacks;

/** Hears that an interstitial show ended, shown or not. */
public interface ShowCallback {
    void finishShowing(AdError error);
}

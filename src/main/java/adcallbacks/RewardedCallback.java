/*
 * A single-method listener; its result carries the request fields and the rewarded flag.
 */
package adcallbacks;

/** Hears that a rewarded show ended, with or without the reward. */
public interface RewardedCallback {
    void finishShowing(RewardResult result);
}

/*
 * rewarded starts false and is public and mutable, so it is set after construction.
 */
package adcallbacks;

/** The end of a rewarded show: the request, and whether the reward was earned. */
public class RewardResult extends AdError {
    public boolean rewarded;

    public RewardResult(String feature, String featureSource, String placement) {
        super(feature, featureSource, placement);
    }
}

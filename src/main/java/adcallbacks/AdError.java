/*
 * An immutable value that carries the three request fields interstitial show callbacks receive;
 * RewardResult extends it with the reward flag.
 */
package adcallbacks;

/** The request an ad show ended for: feature, feature source and placement. */
public class AdError {
    public final String feature;
    public final String featureSource;
    public final String placement;

    public AdError(String feature, String featureSource, String placement) {
        this.feature = feature;
        this.featureSource = featureSource;
        this.placement = placement;
    }
}

package ads;

/** Stand-in: the ad impression event. */
public interface AdImpressionEvents {
    void onImpression();
}

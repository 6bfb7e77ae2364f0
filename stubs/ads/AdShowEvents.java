package ads;

/** Stand-in: ad events: shown, started and stopped. */
public interface AdShowEvents {
    void onAdShown();

    void onAdStarted();

    void onAdStopped();
}

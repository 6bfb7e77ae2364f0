package ads;

/** Stand-in: the main ad listener that AdEventForwarder fans out to. */
public interface PrimaryAdListener extends ForwardTarget, AdOpenEvents, AdShowEvents, AdClickEvents {
    void onAdLoaded();
}

package ads;

/** Stand-in: the video ad listener that AdEventForwarder fans out to. */
public interface VideoAdListener extends ForwardTarget, AdShowEvents, AdImpressionEvents, AdRewardEvents {
    void onVideoStarted();

    void onVideoEnded();

    void onAdClosed();
}

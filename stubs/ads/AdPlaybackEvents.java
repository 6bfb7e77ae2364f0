package ads;

/** Stand-in: ad video playback events. */
public interface AdPlaybackEvents {
    void onVideoStarted();

    void onVideoEnded();

    void onPaused();

    void onResumed();
}

package ads.overlay;

/** Stand-in: the ad overlay's events. */
public interface OverlayListener {
    void onOverlayShown();

    void onOverlayHidden();

    void onOverlayPaused();

    void onOverlayResumed();

    void onDismissed(int reason);
}

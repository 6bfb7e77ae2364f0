package ads;

import ads.overlay.OverlayListener;

/** Stand-in: the overlay listener that AdEventForwarder fans out to. */
public interface RewardAdListener extends ForwardTarget, OverlayListener {
    void onAdClosed();
}

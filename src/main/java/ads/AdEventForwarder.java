/*
 * Fans ad lifecycle events out to up to four optional listeners, each event going to a fixed
 * subset of them. A listener left null is skipped, either by an inline check or through the static
 * forward helper. destroy clears all four fields, after which every event is dropped. Pause and
 * resume events are accepted but reach no listener.
 */
package ads;

import ads.client.Destroyable;
import ads.client.AdErrorParcel;
import ads.client.SdkVersionInfo;
import ads.overlay.OverlayListener;
import ads.relay.RelayCall;
import ads.tasks.DispatchCall;

public final class AdEventForwarder extends ForwarderBase implements AdOpenEvents, Destroyable, AdShowEvents, AdPlaybackEvents, AdRewardEvents, AdClickEvents, OverlayListener, AdImpressionEvents, ForwardTarget {
    public PrimaryAdListener primaryListener;
    public SecondaryAdListener secondaryListener;
    public RewardAdListener rewardListener;
    public VideoAdListener videoListener;
    public final EventHelper eventHelper = new EventHelper(8, this, 0);

    @Override
    public final void onAdOpened() {
        // Reading the field into a local before the null check means the call uses the same
        // reference that was checked, even if destroy() nulls the field in between.
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdOpened();
        }
        SecondaryAdListener secondary = this.secondaryListener;
        if (secondary != null) {
            secondary.onAdOpened();
        }
    }

    /**
     * Pause and resume are required by an implemented interface but are not passed on.
     */
    @Override
    public final void onPaused() {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onImpression() {
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onImpression();
        }
    }

    @Override
    public final void onVersionInfo(SdkVersionInfo sdkVersionInfo) {
        // Each listener gets its own action object built around the same version info, in the
        // order primary, video, reward. forward skips any of them that is null, and the secondary
        // listener never receives version info.
        forward(this.primaryListener, new ListenerCall(9, sdkVersionInfo));
        forward(this.videoListener, new DispatchCall(12, sdkVersionInfo));
        forward(this.rewardListener, new RelayCall(3, sdkVersionInfo));
    }

    @Override
    public final void onVideoEnded() {
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onVideoEnded();
        }
    }

    @Override
    public final void onAdError(AdErrorParcel adErrorParcel) {
        // Errors reach only the video listener and then the primary listener. The reward and
        // secondary listeners are not told.
        forward(this.videoListener, new ErrorCall(1, adErrorParcel));
        forward(this.primaryListener, new SharedCallback(8, adErrorParcel));
    }

    @Override
    public final void onOverlayShown() {
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            reward.onOverlayShown();
        }
    }

    @Override
    public final void onOverlayHidden() {
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            reward.onOverlayHidden();
        }
    }

    @Override
    public final void onReward(RewardData rewardData, String type, String amount) {
        VideoAdListener video = this.videoListener;
        if (video != null) {
            // The reward data and both strings are passed to the video listener unchanged.
            video.onReward(rewardData, type, amount);
        }
    }

    @Override
    public final void onNamedEvent(String name, String data) {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onNamedEvent(name, data);
        }
    }

    @Override
    public final void onVideoStarted() {
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onVideoStarted();
        }
    }

    @Override
    public final void onAdShown() {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdShown();
        }
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onAdShown();
        }
    }

    @Override
    public final void onAdClicked() {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdClicked();
        }
    }

    @Override
    public final void onOverlayPaused() {
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            reward.onOverlayPaused();
        }
    }

    @Override
    public final void onOverlayResumed() {
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            reward.onOverlayResumed();
        }
    }

    @Override
    public final void onAdStarted() {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdStarted();
        }
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onAdStarted();
        }
    }

    @Override
    public final void onAdStopped() {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdStopped();
        }
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onAdStopped();
        }
    }

    @Override
    public final void onAdClosed() {
        // This is the only event that reaches all four listeners, in the order primary, secondary,
        // video, reward. Other events reach at most two of them.
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdClosed();
        }
        SecondaryAdListener secondary = this.secondaryListener;
        if (secondary != null) {
            secondary.onAdClosed();
        }
        VideoAdListener video = this.videoListener;
        if (video != null) {
            video.onAdClosed();
        }
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            reward.onAdClosed();
        }
    }

    @Override
    public final void onAdLoaded() {
        PrimaryAdListener primary = this.primaryListener;
        if (primary != null) {
            primary.onAdLoaded();
        }
    }

    /**
     * Runs the action only when the target is non-null, so callers can pass listener fields
     * without checking them first. A null action with a non-null target would throw.
     */
    public static void forward(ForwardTarget target, ListenerAction action) {
        if (target != null) {
            action.applyTo(target);
        }
    }

    @Override
    public final void onDismissed(int reason) {
        RewardAdListener reward = this.rewardListener;
        if (reward != null) {
            // The dismissal reason is passed through unchanged, and only to the reward listener.
            reward.onDismissed(reason);
        }
    }

    @Override
    public final void destroy() {
        // Once the fields are null, every event method finds nothing to call. A call already
        // running keeps the local copy it read and still completes.
        this.primaryListener = null;
        this.secondaryListener = null;
        this.rewardListener = null;
        this.videoListener = null;
    }
}

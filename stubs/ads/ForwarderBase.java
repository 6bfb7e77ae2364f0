package ads;

/** Stand-in: the ad SDK's base of event forwarders: a forwarder hears of a loaded ad. */
public abstract class ForwarderBase {
    public abstract void onAdLoaded();
}

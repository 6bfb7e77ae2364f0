package ads.common;

/** Stand-in: the ad SDK's channel options; only named. */
public final class ChannelOptions {
}

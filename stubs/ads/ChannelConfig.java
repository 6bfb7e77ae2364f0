package ads;

/** Stand-in: the ad SDK's channel settings a channel module provides; only named. */
public final class ChannelConfig {
}

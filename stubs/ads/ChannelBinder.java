package ads;

import ads.common.ChannelOptions;

/** Stand-in: the ad SDK's channel settings bound to their options. */
public final class ChannelBinder {
    public final ChannelConfig config;
    public final ChannelOptions options;

    public ChannelBinder(ChannelConfig config, ChannelOptions options) {
        this.config = config;
        this.options = options;
    }
}

package ads;

import javax.inject.Provider;

/** Stand-in: the ad SDK's provider of its channel module's channel settings. */
public class ChannelHolder implements Provider<Object> {
    public static final class Module {
        public final ChannelConfig channelConfig;

        public Module(ChannelConfig channelConfig) {
            this.channelConfig = channelConfig;
        }
    }

    public final Module module;

    public ChannelHolder(Module module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.channelConfig;
    }
}

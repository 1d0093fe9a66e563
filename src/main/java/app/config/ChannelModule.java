package app.config;

import app.dispatch.Preconditions;
import logging.DefaultLogger;
import logging.Logger;
import channel.Channel;
import lazy.Lazy;
import sdk.SdkConfig;

public abstract class ChannelModule {
    public static final Logger LOGGER;
    public static final Lazy channelLazy;

    static {
        // The logger is fixed at class load. A config installed afterwards does not change it.
        SdkConfig config = ConfigHolder.config;
        LOGGER = config != null ? config.logger : new DefaultLogger("VkpnsClientSdk", 0);
        new Lazy(ServiceFactory.SECONDARY_CHANNEL);
        channelLazy = new Lazy(ServiceFactory.CHANNEL);
    }

    /**
     * This returns the value held by channelLazy, built from ServiceFactory.CHANNEL. Before init it
     * calls fail and may return null.
     */
    public static Channel getChannel() {
        if (ConfigHolder.config != null) {
            return (Channel) channelLazy.getValue();
        }
        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
        return null;
    }
}

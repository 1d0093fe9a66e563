/*
 * Holds one logger, taken from the SDK config if it is set at class load, else a default.
 */
package app.config;

import logging.DefaultLogger;
import logging.Logger;
import sdk.SdkConfig;

public abstract class LoggerHolder {
    public static final Logger LOGGER;

    static {
        SdkConfig config = ConfigHolder.config;
        LOGGER = config != null ? config.logger : new DefaultLogger("VkpnsClientSdk", 0);
    }
}

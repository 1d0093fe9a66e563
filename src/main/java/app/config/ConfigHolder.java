/*
 * Holds the SDK configuration in a public volatile field; getConfig returns it, or reports the
 * missing init through Preconditions when it is null.
 */
package app.config;

import app.dispatch.Preconditions;

import sdk.SdkConfig;

public final class ConfigHolder {
    public static volatile SdkConfig config;
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public static SdkConfig getConfig() {
        SdkConfig sdkConfig = config;
        if (sdkConfig != null) {
            return sdkConfig;
        }
        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
        // Reached only if Preconditions.fail returns.
        return null;
    }
}

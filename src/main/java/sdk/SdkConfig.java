package sdk;

import android.app.Application;

import camera.pipeline.NetworkConfig;

import logging.Logger;

import options.ClientOptions;

/** What PushSdk.init installs; the fields it does not set stay null and their readers use defaults. */
public final class SdkConfig {
    public final Application application;
    public final String appId;
    public final Logger logger;
    public String host;
    public String configId;
    public NetworkConfig networkConfig;
    public ClientOptions options;

    public SdkConfig(Application application, String appId, Logger logger) {
        this.application = application;
        this.appId = appId;
        this.logger = logger;
    }
}

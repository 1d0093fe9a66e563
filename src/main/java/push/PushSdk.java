package push;

import android.app.Application;

import app.config.ConfigHolder;

import client.ClientSdk;

import kotlin.Unit;

import logging.Logger;

import sdk.SdkConfig;

public final class PushSdk {
    /** Installs the config that every SDK service is built from. */
    public static void init(Application application, String projectId, Logger logger) {
        ConfigHolder.config = new SdkConfig(application, projectId, logger);
        ClientSdk.initSignal.complete(Unit.INSTANCE);
    }
}

/*
 * Holds what a token request draws on (API config, Android context, crash reporter and logger)
 * plus an integer kind; the constructor only stores them.
 */
package network;

import android.content.Context;

import diagnostics.CrashReporter;

import logging.Logger;

public final class TokenProvider {
    public final ApiConfig apiConfig;
    public final Context context;
    public final CrashReporter crashReporter;
    public final Logger logger;
    public final int kind;

    public TokenProvider(ApiConfig apiConfig, Context context, CrashReporter crashReporter, Logger logger, int kind) {
        this.apiConfig = apiConfig;
        this.context = context;
        this.crashReporter = crashReporter;
        this.logger = logger;
        this.kind = kind;
    }
}

/*
 * Groups a Context, token provider, crash reporter, diagnostics settings and notification channels
 * into one holder whose references are fixed at construction and exposed as public final fields;
 * it does no work itself.
 */
package cache;

import android.content.Context;

import diagnostics.CrashReporter;
import diagnostics.DiagnosticsSettings;

import network.TokenProvider;

import notifications.NotificationChannels;

public final class ConfigCache {
    public final Context context;
    public final TokenProvider tokenProvider;
    public final CrashReporter crashReporter;
    public final DiagnosticsSettings diagnosticsSettings;
    public final NotificationChannels notificationChannels;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public ConfigCache(Context context, TokenProvider tokenProvider, CrashReporter crashReporter,
            DiagnosticsSettings diagnosticsSettings, NotificationChannels notificationChannels) {
        this.context = context;
        this.tokenProvider = tokenProvider;
        this.crashReporter = crashReporter;
        this.diagnosticsSettings = diagnosticsSettings;
        this.notificationChannels = notificationChannels;
    }
}

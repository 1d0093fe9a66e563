/*
 * Groups the host source, client id source, preference reader, notification channels and config
 * cache in public final fields, set once by the constructor with no checks and no calls.
 */
package data;

import cache.ConfigCache;

import clientid.ClientIdSource;

import notifications.NotificationChannels;

import prefs.PreferenceReader;

import storage.HostSource;

public final class SessionRepository {
    /**
     * Of the same type as the single dependency UrlRepository holds.
     */
    public final HostSource hostSource;
    public final ClientIdSource clientIdSource;
    public final PreferenceReader preferenceReader;
    public final NotificationChannels notificationChannels;
    public final ConfigCache configCache;

    public SessionRepository(HostSource hostSource, ClientIdSource clientIdSource,
            PreferenceReader preferenceReader, NotificationChannels notificationChannels, ConfigCache configCache) {
        this.hostSource = hostSource;
        this.clientIdSource = clientIdSource;
        this.preferenceReader = preferenceReader;
        this.notificationChannels = notificationChannels;
        this.configCache = configCache;
    }
}

package cleanup;

import logging.Logger;

import settings.SettingsRepository;

import token.TokenRepository;

/** Deletes the push token when no host app installs: later through WorkManager, or at once (BackgroundTask kind 4). */
public final class TokenCleanup {
    public final TokenRepository repository;
    public final SettingsRepository configRepository;
    public final Logger logger;
    public final TokenRepository tokenDeleter;

    public TokenCleanup(TokenRepository repository, SettingsRepository configRepository, Logger logger) {
        this.repository = repository;
        this.configRepository = configRepository;
        this.logger = logger;
        this.tokenDeleter = repository;
    }
}

/*
 * Implements PushRepository by holding four collaborators: the push DAO, the session repository,
 * the region provider and the config cache. The constructor only stores them, and every field is
 * final.
 */
package push;

import cache.ConfigCache;

import dao.PushDao;

import data.SessionRepository;

import region.RegionProvider;

import repository.PushRepository;

public final class PushRepositoryImpl implements PushRepository {
    public final PushDao dao;
    public final SessionRepository sessionRepository;
    public final RegionProvider regionProvider;
    public final ConfigCache configCache;

    public PushRepositoryImpl(PushDao dao, SessionRepository sessionRepository, RegionProvider regionProvider,
            ConfigCache configCache) {
        this.dao = dao;
        this.sessionRepository = sessionRepository;
        this.regionProvider = regionProvider;
        this.configCache = configCache;
    }
}

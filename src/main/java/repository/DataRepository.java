package repository;

/**
 * What a fetcher reads and writes: dataStorage (the stored-config files) and validator (their
 * fetch times).
 */
public final class DataRepository {
    public Object dataStorage;
    public Object validator;
    public Object remote;
    public Object cachePolicy;
}

/*
 * Named loading strategies; RemoteConfig stores the chosen one as fetchMode.
 */
package config;

public enum FetchMode {
    WAIT_FOR_ACTUAL,
    CACHE_ONLY,
    DEFAULT
}

/*
 * Keeps the host source it is given in one final field.
 */
package data;

import storage.HostSource;

public final class UrlRepository {
    public final HostSource hostSource;

    public UrlRepository(HostSource hostSource) {
        this.hostSource = hostSource;
    }
}

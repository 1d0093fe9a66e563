/*
 * Holds the platform source it receives; the constructor only stores it.
 */
package data;

import platform.PlatformSource;

public final class TokenStoreRepository {
    public final PlatformSource source;

    public TokenStoreRepository(PlatformSource source) {
        this.source = source;
    }
}

/*
 * Keeps the platform source it is given in one final field.
 */
package data;

import platform.PlatformSource;

public final class LifecycleRepository {
    public final PlatformSource source;

    public LifecycleRepository(PlatformSource source) {
        this.source = source;
    }
}

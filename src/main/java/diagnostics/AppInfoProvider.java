/*
 * Holds a platform source, under the name packageSource, and the system info, assigning both once.
 */
package diagnostics;

import platform.PlatformSource;

import system.SystemInfo;

public final class AppInfoProvider {
    public final PlatformSource packageSource;
    public final SystemInfo systemInfo;

    public AppInfoProvider(PlatformSource packageSource, SystemInfo systemInfo) {
        this.packageSource = packageSource;
        this.systemInfo = systemInfo;
    }
}

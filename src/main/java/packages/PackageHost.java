/*
 * Holds the PackageManager that InstallLookup reaches through its host field.
 */
package packages;

import android.content.pm.PackageManager;

public final class PackageHost {
    public final PackageManager packageManager;

    public PackageHost(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}

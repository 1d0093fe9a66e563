package packages;

/** Looks packages up in its host's package manager. */
public final class InstallLookup {
    public final PackageHost host;

    public InstallLookup(PackageHost host) {
        this.host = host;
    }
}

package apps;

import packages.InstallLookup;

/** Answers whether packages are installed (TaskContinuation kind 9). */
public final class AppChecker {
    public final InstallLookup lookup;

    public AppChecker(InstallLookup lookup) {
        this.lookup = lookup;
    }
}

// Stand-in for androidx.work's ExistingWorkPolicy (not served).
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE
}

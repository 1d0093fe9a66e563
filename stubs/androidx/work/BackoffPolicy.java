// Stand-in for androidx.work's BackoffPolicy (not served).
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL
}

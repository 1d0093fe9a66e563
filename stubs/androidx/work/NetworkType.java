// Stand-in for androidx.work's NetworkType (not served).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED, CONNECTED
}

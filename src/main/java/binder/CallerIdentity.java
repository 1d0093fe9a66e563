package binder;

/** Who called over IPC: the package the binder call came from. */
public final class CallerIdentity {
    public final String packageName;

    public CallerIdentity(String packageName) {
        this.packageName = packageName;
    }
}

package diagnostics;

/** Used when the tracer library is not there. */
public final class StubCrashReporter implements CrashReporter {
    public final int defaults;

    public StubCrashReporter(int defaults) {
        this.defaults = defaults;
    }
}

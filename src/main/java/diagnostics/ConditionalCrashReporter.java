package diagnostics;

/** Sends to the reporter when the diagnostics settings allow it. */
public final class ConditionalCrashReporter implements CrashReporter {
    public final ReflectiveCrashReporter reporter;
    public final DiagnosticsSettings settings;

    public ConditionalCrashReporter(ReflectiveCrashReporter reporter, DiagnosticsSettings settings) {
        this.reporter = reporter;
        this.settings = settings;
    }
}

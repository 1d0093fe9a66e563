/*
 * Stores an error formatter, a reflected Method and a crash report object, all fixed at
 * construction.
 */
package diagnostics;

import formatting.ErrorFormatter;

import java.lang.reflect.Method;

/** Reports through the tracer library's report method, found by reflection. */
public final class ReflectiveCrashReporter implements CrashReporter {
    public final ErrorFormatter formatter;
    /**
     * Obtained by reflection, so its signature is not checked at compile time.
     */
    public final Method method;
    public final Object crashReport;

    public ReflectiveCrashReporter(ErrorFormatter formatter, Method method, Object crashReport) {
        this.formatter = formatter;
        this.method = method;
        this.crashReport = crashReport;
    }
}

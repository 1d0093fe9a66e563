// Stand-in for the tracer crash library's reporter; it records each report it is sent.
package ru.ok.tracer.lite.crash.report;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.ok.tracer.lite.TracerLite;

public final class TracerCrashReportLite {
    public final TracerLite tracer;
    public final List<Object[]> reports = new CopyOnWriteArrayList<>();

    public TracerCrashReportLite(TracerLite tracer) {
        this.tracer = tracer;
    }

    public void report(Throwable error, String issueKey) {
        reports.add(new Object[] {error, issueKey});
    }
}

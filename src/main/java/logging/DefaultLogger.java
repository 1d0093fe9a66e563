package logging;

import android.util.Log;

import data.LogSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Writes to the Android log and to every sink added; loggers made by withTag share the sinks. */
public final class DefaultLogger implements Logger {
    public final String tag;
    public final List<LogSink> sinks;

    // Bit 0 of defaults set: the tag argument is left out and the SDK tag is used.
    public DefaultLogger(String tag, int defaults) {
        this((defaults & 1) != 0 ? "VkpnsClientSdk" : tag, new CopyOnWriteArrayList<>());
    }

    public DefaultLogger() {
        this(null, 1);
    }

    private DefaultLogger(String tag, List<LogSink> sinks) {
        this.tag = tag;
        this.sinks = sinks;
    }

    @Override
    public Logger withTag(String tag) {
        return new DefaultLogger(tag, sinks);
    }

    @Override
    public void info(String message) {
        Log.i(tag, message);
        write(message);
    }

    @Override
    public void warning(String message, Throwable error) {
        Log.w(tag, message, error);
        write(error == null ? message : message + ": " + error.getMessage());
    }

    @Override
    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
        write(error == null ? message : message + ": " + error.getMessage());
    }

    private void write(String message) {
        for (LogSink sink : sinks) {
            sink.lines.add(tag + ": " + message);
        }
    }

    @Override
    public void debug(String message) {
        Log.d(tag, message);
        write(message);
    }

    @Override
    public void addSink(LogSink sink) {
        sinks.add(sink);
    }
}

/*
 * Logging contract with four levels, tag-derived loggers and added sinks.
 */
package logging;

import android.util.Log;

import data.LogSink;

public interface Logger {
    Logger withTag(String tag);

    void info(String message);

    void debug(String message);

    void warning(String message, Throwable error);

    void error(String message, Throwable error);

    void addSink(LogSink sink);

    /**
     * Writes straight to Log.e, needing no Logger instance.
     */
    static void error(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }
}

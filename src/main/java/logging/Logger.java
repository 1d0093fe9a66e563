package logging;

import android.util.Log;

import data.LogSink;

public interface Logger {
    static void error(String tag, Throwable error, String message) {
        Log.e(tag, message, error);
    }

    Logger withTag(String tag);

    void info(String message);

    void addSink(LogSink sink);
}

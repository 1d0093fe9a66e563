package logging;

import data.LogSink;

public interface Logger {
    Logger withTag(String tag);

    void info(String message);

    void d(String message);

    void warning(String message, Throwable error);

    void error(String message, Throwable error);

    void addSink(LogSink sink);
}

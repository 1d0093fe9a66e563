package logging;

import data.LogSink;

public interface Logger {
    Logger withTag(String tag);

    void info(String message);

    void d(String message);

    void addSink(LogSink sink);
}

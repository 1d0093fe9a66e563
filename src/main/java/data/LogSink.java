package data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the lines the logger it is added to writes. */
public final class LogSink {
    public final List<String> lines = new CopyOnWriteArrayList<>();
}

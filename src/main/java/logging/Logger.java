package logging;

public interface Logger {
    void warning(String message, Throwable error);

    void error(String message, Throwable error);
}

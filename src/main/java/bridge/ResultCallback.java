package bridge;

/** The engine's answer to one channel call; the engine side hands it in. */
public interface ResultCallback {
    void error(String code, String message, Object details);
}

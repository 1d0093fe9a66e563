package session;

/** A session config: its repeating request. */
public final class Info {
    public final Result repeating;

    public Info(Result repeating) {
        this.repeating = repeating;
    }
}

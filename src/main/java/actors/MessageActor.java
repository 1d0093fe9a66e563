package actors;

/**
 * An actor's parts: source (the scope it runs in, or what it reads from), target (what each message goes to),
 * queue (its message channel) and counter (the messages not yet handled).
 */
public final class MessageActor {
    public final Object source;
    public final Object target;
    public final Object queue;
    public final Object counter;

    public MessageActor(Object source, Object target, Object queue, Object counter) {
        this.source = source;
        this.target = target;
        this.queue = queue;
        this.counter = counter;
    }
}

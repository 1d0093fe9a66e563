package sink;

/** Holds the latest value it was given. */
public final class ValueSink {
    public volatile Object value;

    public void accept(Object value) {
        this.value = value;
    }
}

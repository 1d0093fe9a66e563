package pending;

/** An entry written to the buffer and not yet flushed. */
public final class PendingEntry {
    public final String key;
    public final Object value;

    public PendingEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}

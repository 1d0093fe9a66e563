package jobs;

// Kind 18: hands the listener the encoder's output format.
public final class ValueJob {
    public final int kind;
    public final Object value;

    public ValueJob(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}

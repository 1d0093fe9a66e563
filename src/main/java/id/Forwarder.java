package id;

// Forwards values to its sink.
public final class Forwarder {
    public interface Sink {
        void emit(Object value);
    }

    public final Sink sink;

    public Forwarder(Sink sink) {
        this.sink = sink;
    }
}

package flow;

public interface Emitter {
    /** Throws IllegalStateException once the receiving side is closed. */
    void emit(Object value);
}

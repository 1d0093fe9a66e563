package cameraimpl;

// A source's value as its live data holds it.
public final class DataResult {
    public final Object value;

    public DataResult(Object value) {
        this.value = value;
    }
}

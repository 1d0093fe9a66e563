package camera;

// A captured image; whoever ends up holding it closes it.
public final class CapturedImage implements AutoCloseable {
    public boolean closed;

    @Override
    public final void close() {
        closed = true;
    }
}

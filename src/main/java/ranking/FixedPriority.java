package ranking;

/** A priority that does not change with load. */
public final class FixedPriority extends Priority {
    public FixedPriority(int level) {
        super(level);
    }
}

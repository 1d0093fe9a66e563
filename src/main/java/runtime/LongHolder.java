package runtime;

/** A long that a block captures by reference. */
public final class LongHolder {
    public long value;
}

package runtime;

public final class EnumUtil {
    /** States are kept as ordinal + 1, so 0 is no state and gives -1. */
    public static int ordinal(int value) {
        return value - 1;
    }
}

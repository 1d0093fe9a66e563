package camera;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    // -1 for no state, so a switch on it takes its default branch.
    public static int ordinal(Enum value) {
        return value == null ? -1 : value.ordinal();
    }
}

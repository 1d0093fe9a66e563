package lang;

/** The value of a block that returns nothing. */
public final class Done {
    public static final Done VALUE = new Done();

    private Done() {
    }
}

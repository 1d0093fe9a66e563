package jobs;

public final class JobKeys {
    /** The key of the parent WorkHandle in a task context. */
    public static final String PARENT = "parent";

    private JobKeys() {
    }
}

package conditions;

/** A remote-config condition on the app: its context, or its session counter. */
public final class AppCondition {
    public final Object source;

    public AppCondition(Object source) {
        this.source = source;
    }
}

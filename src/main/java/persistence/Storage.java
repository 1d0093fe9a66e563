package persistence;

/**
 * The config's storage (cache) policy; kind is the policy the config is built with.
 */
public final class Storage {
    public final int kind;

    public Storage(int kind) {
        this.kind = kind;
    }
}

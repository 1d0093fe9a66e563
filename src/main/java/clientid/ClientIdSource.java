package clientid;

public final class ClientIdSource {
    public static final Object INSTANCE = new Object();

    public final int kind;

    public ClientIdSource(int kind) {
        this.kind = kind;
    }
}

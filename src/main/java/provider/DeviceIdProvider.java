package provider;

/** Gives the remote config's device condition the device id, through the initializer. */
public final class DeviceIdProvider {
    public final Object initializer;
    public final int kind;

    public DeviceIdProvider(Object initializer, int kind) {
        this.initializer = initializer;
        this.kind = kind;
    }
}

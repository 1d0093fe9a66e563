package camera;

// Keys a registry entry; entries are matched by camera id.
public final class TargetKey {
    public final String id;

    public TargetKey(String id) {
        this.id = id;
    }
}

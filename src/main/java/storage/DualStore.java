package storage;

import ke.j_2;

public final class DualStore {
    public final j_2 primary;
    public final j_2 secondary;

    public DualStore(j_2 primary, j_2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

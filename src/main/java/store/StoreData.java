package store;

/** A store's current value. */
public final class StoreData {
    public final Object value;

    public StoreData(Object value) {
        this.value = value;
    }
}

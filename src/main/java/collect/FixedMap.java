package collect;

import java.util.LinkedHashMap;

/** An unmodifiable map that keeps its keys in the order given. */
public final class FixedMap {
    public final LinkedHashMap map;

    FixedMap(LinkedHashMap map) {
        this.map = map;
    }

    /** Takes the first n key/value pairs of entries, laid out key, value, key, value. */
    public static FixedMap create(int n, Object[] entries, Object builder) {
        LinkedHashMap map = new LinkedHashMap();
        for (int i = 0; i < n; i++) {
            map.put(entries[2 * i], entries[2 * i + 1]);
        }
        return new FixedMap(map);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public FixedList keySet() {
        return new ArrayBackedList(map.keySet().toArray());
    }
}

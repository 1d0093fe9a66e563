package collect;

/** Maps each key to the list of its values. */
public final class MultiValueMap {
    public final FixedMap map;

    public MultiValueMap(FixedMap map) {
        this.map = map;
    }

    public FixedList get(Object key) {
        FixedList values = (FixedList) map.get(key);
        return values == null ? ArrayBackedList.EMPTY : values;
    }
}

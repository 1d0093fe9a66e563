package collections;

import base.Pair;

import java.util.LinkedHashMap;

public final class Maps {
    /** The pairs as a map, in their order. */
    public static LinkedHashMap mapOf(Pair... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}

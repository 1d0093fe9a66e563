/*
 * Builds an insertion-ordered map from pairs. A repeated first value keeps its original position
 * but takes the later second value, so pairs (a,1),(b,2),(a,3) give {a=3, b=2}.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import lang.ValuePair;

public final class MapOps {
    private MapOps() {
    }

    public static Map<Object, Object> fromPairs(ValuePair[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}

package collections;

import java.util.List;

/**
 * A list of enum constants that stand at their own ordinals.
 */
public interface IndexedEnumList extends List<Object> {
}

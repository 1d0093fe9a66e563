/*
 * An ArrayDeque of objects that adds no behaviour of its own.
 */
package collections;

import java.util.ArrayDeque;

public final class GrowableDeque extends ArrayDeque<Object> {
}

/*
 * Collects distinct observers in insertion order; register skips any observer the list already
 * contains, compared with equals.
 */
package core;

import java.util.ArrayList;

public final class ObserverList {
    public final ArrayList items = new ArrayList();

    /** Adds the observer once. */
    public void register(Object observer) {
        if (!items.contains(observer)) {
            items.add(observer);
        }
    }
}

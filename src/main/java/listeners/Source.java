/*
 * Looks names up in a HashMap; a name not present gives null.
 */
package listeners;

import java.util.HashMap;
import java.util.Map;

/** Values by name. */
public final class Source {
    public final Map<String, Object> entries = new HashMap<>();

    public Object lookup(String name) {
        return entries.get(name);
    }
}

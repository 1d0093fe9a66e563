/*
 * Copies the given list into its own list of strings, casting each element; a non-string element
 * throws ClassCastException.
 */
package results;

import java.util.ArrayList;
import java.util.List;

/** The host app packages found installed. */
public final class HostsResult {
    public final List<String> packages = new ArrayList<>();

    public HostsResult(List<?> packages) {
        for (Object name : packages) {
            this.packages.add((String) name);
        }
    }
}

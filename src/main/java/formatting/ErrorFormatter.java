/*
 * Holds an integer defaults value set at construction, and nothing else.
 */
package formatting;

public final class ErrorFormatter {
    public final int defaults;

    public ErrorFormatter(int defaults) {
        this.defaults = defaults;
    }
}

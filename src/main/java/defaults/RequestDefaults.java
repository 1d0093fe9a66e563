/*
 * Carries one integer of request defaults, fixed at construction.
 */
package defaults;

public final class RequestDefaults {
    public final int defaults;

    public RequestDefaults(int defaults) {
        this.defaults = defaults;
    }
}

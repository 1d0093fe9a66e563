/*
 * Wraps one untyped output value that is fixed at construction.
 */
package setup;

public final class SetupInfo {
    public final Object output;

    public SetupInfo(Object output) {
        this.output = output;
    }
}

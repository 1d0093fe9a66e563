/*
 * Holds one integer, defaults, fixed at construction; the class has no behavior.
 */
package options;

public final class ClientOptions {
    public final int defaults;

    public ClientOptions(int defaults) {
        this.defaults = defaults;
    }
}

/*
 * Holds a single int of network defaults, fixed when constructed.
 */
package camera.pipeline;

public final class NetworkConfig {
    public final int defaults;

    public NetworkConfig(int defaults) {
        this.defaults = defaults;
    }
}

/*
 * An empty final class that session processors receive as their configuration.
 */
package runtime;

public final class SessionConfig {
}

/*
 * An empty class whose instances serve only by their identity.
 */
package video;

public final class RegisteredObserver {
}

/*
 * An interface that declares no methods for implementers to provide.
 */
package runtime;

public interface StateListener {
}

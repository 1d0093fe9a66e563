/*
 * An empty marker class with no fields or behaviour.
 */
package state;

public final class StateSnapshot {
}

/*
 * Adds nothing to ObserverRegistry; it only gives that registry its own type.
 */
package core;

public final class StateObserverRegistry extends ObserverRegistry {
}

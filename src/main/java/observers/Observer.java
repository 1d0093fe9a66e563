/*
 * An empty interface with no methods, usable as a type marker.
 */
package observers;

public interface Observer {
}

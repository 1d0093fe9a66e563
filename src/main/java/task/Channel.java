/*
 * An empty marker interface that declares no methods.
 */
package task;

public interface Channel {
}

/*
 * An empty interface that serves as the argument type Task.execute receives.
 */
package task;

public interface Context {
}

/*
 * A single-method interface: execute runs the task against a Context.
 */
package task;

public interface Task {
    void execute(Context context);
}

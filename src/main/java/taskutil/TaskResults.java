/*
 * Makes a Task finished at once, failing with the given error.
 */
package taskutil;

import tasks.Task;

public final class TaskResults {
    public static Task failed(Exception error) {
        Task task = new Task();
        task.finish(null, error);
        return task;
    }
}

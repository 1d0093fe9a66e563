package jobs;

import continuations.TaskContext;

/** Where a task runs: its context. */
public final class Scope {
    public final TaskContext context;

    public Scope(TaskContext context) {
        this.context = context;
    }

    public TaskContext getContext() {
        return context;
    }
}

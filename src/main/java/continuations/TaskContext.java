package continuations;

import java.util.HashMap;
import java.util.Map;

/** The elements a task runs with, by key (such as jobs.JobKeys.PARENT). */
public final class TaskContext {
    public final Map<Object, Object> elements = new HashMap<>();

    public Object get(Object key) {
        return elements.get(key);
    }

    @Override
    public String toString() {
        return "TaskContext" + elements;
    }
}

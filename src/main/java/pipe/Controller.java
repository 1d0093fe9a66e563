package pipe;

import java.util.LinkedHashMap;
import java.util.Map;

import jobs.Flow;
import jobs.JobKey;

/** The camera's repeating request: submitted parameters are merged into it at once. */
public final class Controller {
    public final Map<Object, Object> parameters = new LinkedHashMap<>();

    public JobKey submit(Map<Object, Object> values, Session session, Config config) {
        Flow applied = new Flow();
        synchronized (parameters) {
            parameters.putAll(values);
        }
        applied.complete(null);
        return applied;
    }
}

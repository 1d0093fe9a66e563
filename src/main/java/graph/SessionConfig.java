package graph;

import java.util.List;
import java.util.Map;

/** The streams and session parameters of a capture session. */
public final class SessionConfig {
    public final List<StreamSpec> streams;
    public final Map<String, Object> sessionParameters;

    public SessionConfig(List<StreamSpec> streams, Map<String, Object> sessionParameters) {
        this.streams = streams;
        this.sessionParameters = sessionParameters;
    }
}

package graph;

import java.util.Set;

/** The camera's answer to a session config: supported when every output is of a format the camera offers. */
public final class FeatureQuery {
    public final Set<Integer> formats;

    public FeatureQuery(Set<Integer> formats) {
        this.formats = formats;
    }

    public QueryResult isSupported(SessionConfig config) {
        for (StreamSpec stream : config.streams) {
            for (OutputSpec output : stream.outputs) {
                if (!formats.contains(output.format)) {
                    return new QueryResult(2);
                }
            }
        }
        return new QueryResult(1);
    }
}

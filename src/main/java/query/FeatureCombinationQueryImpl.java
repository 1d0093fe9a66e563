package query;

import graph.GraphSession;

/** Answers feature-combination queries from its graph session (BackgroundTask kind 14). */
public final class FeatureCombinationQueryImpl {
    public final GraphSession graph;

    public FeatureCombinationQueryImpl(GraphSession graph) {
        this.graph = graph;
    }
}

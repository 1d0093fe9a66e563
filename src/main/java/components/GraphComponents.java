package components;

import graph.FeatureQuery;

/** The parts of a started camera graph; featureQuery is null where the camera offers none. */
public final class GraphComponents {
    public final FeatureQuery featureQuery;

    public GraphComponents(FeatureQuery featureQuery) {
        this.featureQuery = featureQuery;
    }
}

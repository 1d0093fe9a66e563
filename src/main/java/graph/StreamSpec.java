/*
 * A stream as the list of outputs that FeatureQuery checks.
 */
package graph;

import java.util.List;

public final class StreamSpec {
    public final List<OutputSpec> outputs;

    public StreamSpec(List<OutputSpec> outputs) {
        this.outputs = outputs;
    }
}

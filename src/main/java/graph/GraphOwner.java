package graph;

import java.util.function.Supplier;

/** Owns the camera graph; provider gives the graph's resource handle. */
public final class GraphOwner {
    public final Supplier provider;

    public GraphOwner(Supplier provider) {
        this.provider = provider;
    }
}

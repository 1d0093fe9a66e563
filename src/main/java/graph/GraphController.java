/*
 * Pairs a graph owner with a lock object and a closed flag.
 */
package graph;

public final class GraphController {
    public final Object lock = new Object();
    public final GraphOwner owner;
    public boolean closed;

    public GraphController(GraphOwner owner) {
        this.owner = owner;
    }
}

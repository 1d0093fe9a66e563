package graph;

/** A feature query's answer: 1 supported, 2 unsupported, other values unknown. */
public final class QueryResult {
    public final int status;

    public QueryResult(int status) {
        this.status = status;
    }
}

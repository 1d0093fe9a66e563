package executor;

import ke.j_2;

public final class ExecutorProvider {
    public final j_2 primaryStore;
    public final j_2 secondaryStore;

    public ExecutorProvider(j_2 primaryStore, j_2 secondaryStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }
}

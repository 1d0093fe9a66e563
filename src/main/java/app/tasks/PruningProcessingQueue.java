package app.tasks;

/** The queue as BackgroundTask reads it: kind 0 hands an item to its processor, kind 10 reads its cache storage. */
public final class PruningProcessingQueue {
    public final Object processor;
    public final Object storage;

    public PruningProcessingQueue(Object processor, Object storage) {
        this.processor = processor;
        this.storage = storage;
    }
}

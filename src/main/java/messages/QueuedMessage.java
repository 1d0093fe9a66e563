/*
 * Immutable holder for one payload, which EventProcessor.process unwraps and passes to its
 * handler.
 */
package messages;

public final class QueuedMessage {
    public final Object payload;

    public QueuedMessage(Object payload) {
        this.payload = payload;
    }
}
